package com.quavitro.messenger.livefeed.services.events

import com.quavitro.messenger.livefeed.services.models.Feed

/**
 * Published when feeds have been successfully retrieved
 */
class RetrieveFeedsSucceededEvent(val feeds: ArrayList<Feed>)
