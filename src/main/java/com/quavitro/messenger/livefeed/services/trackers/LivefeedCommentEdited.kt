/*
 * Tracked event for an edited livefeed comment, with the feed's id and name as its parameters.
 */
package com.quavitro.messenger.livefeed.services.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class LivefeedCommentEdited(feedId: String, feedName: String) : TrackedEvent() {
    init {
        setTitle("Livefeed comment edited")
        setParams(mutableMapOf("feedId" to feedId, "feedName" to feedName))
    }
}
