/*
 * Tracked event for an edited livefeed post, with the feed's id and name as its parameters.
 */
package com.quavitro.messenger.livefeed.services.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class LivefeedPostEdited(feedId: String, feedName: String) : TrackedEvent() {
    init {
        setTitle("Livefeed post edited")
        setParams(mutableMapOf("feedId" to feedId, "feedName" to feedName))
    }
}
