package com.quavitro.messenger.livefeed.services.events

import com.quavitro.messenger.livefeed.services.models.Publication

/**
 * Published when a publication has been added
 */
class AddPublicationSucceededEvent(val publication: Publication)
