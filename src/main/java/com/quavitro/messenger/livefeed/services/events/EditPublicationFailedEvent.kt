package com.quavitro.messenger.livefeed.services.events

import com.quavitro.messenger.livefeed.services.models.Publication

/**
 * Published when a publication edition failed
 * @param publication Updated publication
 */
class EditPublicationFailedEvent(val publication: Publication)
