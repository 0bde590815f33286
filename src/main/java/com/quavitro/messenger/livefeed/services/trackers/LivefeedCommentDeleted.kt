/*
 * Tracked event for a deleted livefeed comment, carrying the feed's id and name as parameters.
 */
package com.quavitro.messenger.livefeed.services.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class LivefeedCommentDeleted(feedId: String, feedName: String) : TrackedEvent() {
    init {
        setTitle("Livefeed comment deleted")
        setParams(mutableMapOf("feedId" to feedId, "feedName" to feedName))
    }
}
