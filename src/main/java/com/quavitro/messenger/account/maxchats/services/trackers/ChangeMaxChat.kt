/*
 * A tracked event with a fixed title and the given value under key maxChats.
 */
package com.quavitro.messenger.account.maxchats.services.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class ChangeMaxChat(maxChats: Int) : TrackedEvent() {
    init {
        title = "Change max chat"
        params = mutableMapOf("maxChats" to maxChats)
    }
}
