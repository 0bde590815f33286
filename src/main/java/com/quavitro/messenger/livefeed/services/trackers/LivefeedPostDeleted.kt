/*
 * Tracked event for a deleted livefeed post, carrying the id and name of its feed.
 */
package com.quavitro.messenger.livefeed.services.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class LivefeedPostDeleted(feedId: String, feedName: String) : TrackedEvent() {
    init {
        setTitle("Livefeed post deleted")
        setParams(mutableMapOf("feedId" to feedId, "feedName" to feedName))
    }
}
