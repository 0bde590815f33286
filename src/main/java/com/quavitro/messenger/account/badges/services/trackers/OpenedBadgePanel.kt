/*
 * A tracked event that sets only its title, with no parameters.
 */
package com.quavitro.messenger.account.badges.services.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class OpenedBadgePanel : TrackedEvent() {
    init {
        title = "Opened badge panel"
    }
}
