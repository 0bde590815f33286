package com.quavitro.messenger.livefeed.services.events

import com.quavitro.messenger.livefeed.services.models.Publication

/**
 * Published when publications have been successfully retrieved
 */
class RetrievePublicationsSucceeded(val publications: ArrayList<Publication>)
