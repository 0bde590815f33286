/*
 * A tracked event with a fixed title and one parameter, "badge", holding the given badge's id.
 */
package com.quavitro.messenger.account.badges.services.trackers

import com.quavitro.messenger.core.profile.services.models.Badge
import com.quavitro.messenger.core.tracking.TrackedEvent

class UnlockedBadge(badge: Badge) : TrackedEvent() {
    init {
        title = "Unlocked badge"
        params = mutableMapOf("badge" to badge.id)
    }
}
