/*
 * Models the system events that can appear in a conversation as a sealed hierarchy. Each subclass
 * carries only the data its event needs, and all of them except Unsupported declare a TYPE_NAME
 * constant. The three visitor-status events take a default string resource id and override
 * toLegacyContent with a legacy code. Every other subclass inherits the null default.
 */
package com.quavitro.messenger.core.conversation.services.models

import androidx.annotation.StringRes
import com.quavitro.messenger.core.R

sealed class SystemMessageAttachment {
    /**
     * A null result means the event has no legacy string form.
     */
    open fun toLegacyContent() : String? = null

    class TransferredToParticipant(val fromParticipant: Author, val reason: String?) : SystemMessageAttachment() {
        companion object {
            const val TYPE_NAME = "TRANSFERRED_TO_PARTICIPANT"
            /**
             * This second type name is declared on the same subclass as TYPE_NAME.
             */
            const val ROUTING_RULE_TYPE_NAME = "TRANSFERRED_TO_ROUTING_RULE"
        }
    }

    class ConversationSnoozed(val participant: Author) : SystemMessageAttachment() {
        companion object {
            const val TYPE_NAME = "CONVERSATION_SNOOZED"
        }
    }

    class VisitorChatClosed(
        @StringRes val resId: Int = R.string.chat_item_system_user_chat_close,
    ) : SystemMessageAttachment() {
        companion object {
            const val TYPE_NAME = "VISITOR_CHATBOX_CLOSED"
        }
        /**
         * The legacy code differs from TYPE_NAME: this returns VISITOR_CHAT_CLOSED, while
         * TYPE_NAME is VISITOR_CHATBOX_CLOSED.
         */
        override fun toLegacyContent(): String = "VISITOR_CHAT_CLOSED"
    }

    class ParticipantReturned(
        @StringRes val resId: Int = R.string.chat_item_system_user_back,
    ) : SystemMessageAttachment() {
        companion object {
            const val TYPE_NAME = "PARTICIPANT_RETURNED"
        }
        override fun toLegacyContent(): String = "VISITOR_BACK"
    }

    class ParticipantLeft(
        @StringRes val resId: Int = R.string.chat_item_system_user_left,
    ) : SystemMessageAttachment() {
        companion object {
            const val TYPE_NAME = "PARTICIPANT_LEFT"
        }
        override fun toLegacyContent(): String = "VISITOR_QUIT"
    }

    class AutomaticMessageSent(val participant: Author, val text: String) : SystemMessageAttachment() {
        companion object {
            const val TYPE_NAME = "AUTOMATIC_MESSAGE_SENT"
        }
    }

    /**
     * Has no fields and no TYPE_NAME, and its toLegacyContent returns null.
     */
    class Unsupported : SystemMessageAttachment()
}
