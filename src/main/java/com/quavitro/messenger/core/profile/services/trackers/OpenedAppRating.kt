package com.quavitro.messenger.core.profile.services.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

/**
 * A tracked event with nothing but a title, set on creation.
 */
class OpenedAppRating : TrackedEvent() {
    init {
        title = "Opened app rating"
    }
}
