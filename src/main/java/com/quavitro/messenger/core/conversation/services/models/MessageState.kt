/*
 * Message states: sending, received, and failed to send.
 */
package com.quavitro.messenger.core.conversation.services.models

enum class MessageState {
    SENDING,
    RECEIVED,
    FAIL_SENDING
}
