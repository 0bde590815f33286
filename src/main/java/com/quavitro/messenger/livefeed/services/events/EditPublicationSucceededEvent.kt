package com.quavitro.messenger.livefeed.services.events

import com.quavitro.messenger.livefeed.services.models.Publication

/**
 * Published when a publication edition succeeded
 */
class EditPublicationSucceededEvent(val publication: Publication)
