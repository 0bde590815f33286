/*
 * Tracked event for opening a livefeed comment, parameterised by the id and name of its feed.
 */
package com.quavitro.messenger.livefeed.services.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class LivefeedCommentOpened(feedId: String, feedName: String) : TrackedEvent() {
    init {
        setTitle("Livefeed comment opened")
        setParams(mutableMapOf("feedId" to feedId, "feedName" to feedName))
    }
}
