/*
 * Carries the conversation id and message id of an acknowledged social operator message; NAME is
 * the event namespace its parser looks up.
 */
package com.quavitro.messenger.conversation.services.conversation.managers.offsite.events

import com.quavitro.messenger.conversation.services.conversation.managers.events.XMPPEvent

class AckSocialOperatorMessageEvent(
        val conversationId: String,
        val messageId: String
) : XMPPEvent() {
    companion object {
        const val NAME = "http://quavitro.com/protocol/events#ack_social_operator_message"
    }
}
