package com.quavitro.messenger.livefeed.services.events

import com.quavitro.messenger.livefeed.services.models.Publication

/**
 * Published when a publication has been successfully retrieved
 */
class RetrievePublicationSucceededEvent(val publication: Publication)
