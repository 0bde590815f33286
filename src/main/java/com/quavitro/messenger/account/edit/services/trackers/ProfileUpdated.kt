/*
 * A tracked event with a fixed title; items are joined with ", ", so ["a","b"] gives "a, b",
 * beside rewardsCount.
 */
package com.quavitro.messenger.account.edit.services.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class ProfileUpdated(items: Array<String>, rewardsCount: Int) : TrackedEvent() {
    init {
        title = "Profile updated"
        params = mutableMapOf("items" to items.joinToString(", "), "rewardsCount" to rewardsCount)
    }
}
