package com.quavitro.messenger.core.conversation.services.models

/**
 * One channel's availability: busy is the platform's state, available is the operator's switch.
 */
class Availability(private var available: Boolean, val isBusy: Boolean = false) {
    val isAvailable: Boolean
        get() = available

    fun setAvailable(isAvailable: Boolean) {
        available = isAvailable
    }
}
