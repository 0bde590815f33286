/*
 * Tracked event for a sent livefeed comment; its parameters are the feed id and feed name.
 */
package com.quavitro.messenger.livefeed.services.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class LivefeedCommentSent(feedId: String, feedName: String) : TrackedEvent() {
    init {
        setTitle("Livefeed comment sent")
        setParams(mutableMapOf("feedId" to feedId, "feedName" to feedName))
    }
}
