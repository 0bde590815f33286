/*
 * The four channels that availability requests and updates refer to.
 */
package com.quavitro.messenger.core.conversation.services.models

enum class AvailabilityChannel {
    CHAT,
    SOCIAL,
    VIDEO,
    CALL
}
