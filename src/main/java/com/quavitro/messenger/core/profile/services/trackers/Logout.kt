/*
 * A tracked event that carries only its title, set on creation.
 */
package com.quavitro.messenger.core.profile.services.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class Logout : TrackedEvent() {
    init {
        title = "Logout"
    }
}
