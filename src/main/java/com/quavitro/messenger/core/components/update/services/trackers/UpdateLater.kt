/*
 * Tracked event whose title is set to "Update later" when constructed.
 */
package com.quavitro.messenger.core.components.update.services.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class UpdateLater : TrackedEvent() {
    init {
        setTitle("Update later")
    }
}
