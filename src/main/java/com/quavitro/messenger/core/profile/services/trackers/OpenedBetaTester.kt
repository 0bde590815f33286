/*
 * A tracked event holding just its title, assigned in init.
 */
package com.quavitro.messenger.core.profile.services.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class OpenedBetaTester : TrackedEvent() {
    init {
        title = "Opened beta tester"
    }
}
