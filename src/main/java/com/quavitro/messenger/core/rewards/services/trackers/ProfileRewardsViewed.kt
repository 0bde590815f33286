/*
 * A tracked event with only a title, set through setTitle.
 */
package com.quavitro.messenger.core.rewards.services.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class ProfileRewardsViewed : TrackedEvent() {
    init {
        setTitle("Profile rewards viewed")
    }
}
