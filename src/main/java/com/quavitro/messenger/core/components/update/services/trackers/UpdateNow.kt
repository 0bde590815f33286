/*
 * Tracked event whose title is set to "Update now" when constructed.
 */
package com.quavitro.messenger.core.components.update.services.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class UpdateNow : TrackedEvent() {
    init {
        setTitle("Update now")
    }
}
