/*
 * Tracked event for a sent livefeed post; it records the feed id and feed name.
 */
package com.quavitro.messenger.livefeed.services.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class LivefeedPostSent(feedId: String, feedName: String) : TrackedEvent() {
    init {
        setTitle("Livefeed post sent")
        setParams(mutableMapOf("feedId" to feedId, "feedName" to feedName))
    }
}
