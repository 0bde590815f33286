/*
 * A tracked event that carries only a title, set on creation.
 */
package com.quavitro.messenger.core.profile.services.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class OpenedLicensesPanel : TrackedEvent() {
    init {
        title = "Opened licenses panel"
    }
}
