/*
 * Tracked event for a click on a feed, recording that feed's id and name as parameters.
 */
package com.quavitro.messenger.livefeed.services.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class LivefeedFeedClicked(feedId: String, feedName: String) : TrackedEvent() {
    init {
        setTitle("Livefeed feed clicked")
        setParams(mutableMapOf("feedId" to feedId, "feedName" to feedName))
    }
}
