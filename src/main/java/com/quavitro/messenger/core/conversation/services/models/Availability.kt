package com.quavitro.messenger.core.conversation.services.models

/**
 * One channel's availability: available is the operator's switch, busy the platform's state, which
 * holds only while the channel is available (a channel switched off is not busy).
 */
class Availability(private var available: Boolean, private val busy: Boolean = false) {
    val isAvailable: Boolean
        get() = available

    val isBusy: Boolean
        get() = available && busy

    fun setAvailable(isAvailable: Boolean) {
        available = isAvailable
    }
}
