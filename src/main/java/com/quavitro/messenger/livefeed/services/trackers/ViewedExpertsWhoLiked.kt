/*
 * Tracked event for opening the list of likers, with a title only.
 */
package com.quavitro.messenger.livefeed.services.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class ViewedExpertsWhoLiked : TrackedEvent() {
    init {
        setTitle("Viewed experts who liked")
    }
}
