/*
 * Tracked event for a view of the livefeed, with a title only.
 */
package com.quavitro.messenger.livefeed.services.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class LivefeedViewed : TrackedEvent() {
    init {
        setTitle("Livefeed viewed")
    }
}
