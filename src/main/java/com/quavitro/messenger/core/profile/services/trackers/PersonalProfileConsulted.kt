/*
 * A tracked event with nothing beyond the title its init block assigns.
 */
package com.quavitro.messenger.core.profile.services.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class PersonalProfileConsulted : TrackedEvent() {
    init {
        title = "Personal profile consulted"
    }
}
