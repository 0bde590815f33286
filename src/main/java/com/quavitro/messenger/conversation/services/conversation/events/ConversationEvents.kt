/*
 * Holds the requests and results for conversation actions as nested classes under one enclosing
 * class. Requests carry the conversation id and, for most, its type. Blocking, snoozing and
 * transferring each have separate succeeded and failed classes, and closing has a pair of its own.
 * Most of these outcome classes have no fields, so a receiver can tell them apart only by their
 * class. Data classes compare by value, while plain classes compare by identity, so two field-less
 * instances are never equal.
 */
package com.quavitro.messenger.conversation.services.conversation.events

import android.content.Context
import androidx.annotation.StringRes
import com.quavitro.messenger.conversation.R
import com.quavitro.messenger.conversation.services.transfer.models.Transferable
import com.quavitro.messenger.conversation.services.translation.models.MessageToUpdate
import com.quavitro.messenger.core.common.ui.activities.UploadFile
import com.quavitro.messenger.core.conversation.services.models.ConversationType
import com.quavitro.messenger.core.conversation.services.models.LanguageSettings
import com.quavitro.messenger.core.conversation.services.models.RichContentIQ
import com.quavitro.messenger.core.conversation.services.models.Translation
import com.quavitro.messenger.core.conversation.ui.models.UIConversationModel
import java.util.Date

/**
 * The enclosing class has no members of its own. The nested classes are not marked inner, so they
 * are built without an outer instance.
 */
class ConversationEvents {
    /**
     * translation defaults to null, so a message can be sent with content alone.
     */
    data class SendMessage(
        val conversationId: String,
        val conversationType: ConversationType,
        val content: String,
        val translation: Translation? = null
    )

    /**
     * There are no fields, so the class type is the only signal it carries.
     */
    class RequestListUpdate

    data class BlockVisitor(
        val conversationId: String
    )

    class BlockVisitorSucceededEvent

    class BlockVisitorFailedEvent

    /**
     * Event to trigger snooze conversations
     *
     * @param conversationId id of the conversation
     * @param conversationType type of the conversation to snooze
     * @param untilDate date until which the conversation is snoozed
     * @param keepConversation whether the conversation is kept
     */
    data class SnoozeConversation(
        val conversationId: String,
        val conversationType: ConversationType,
        val untilDate: Date,
        val keepConversation: Boolean
    )

    class SnoozeConversationSucceededEvent

    /**
     * Unlike the request, the failure carries websiteId and leaves out conversationType and
     * keepConversation.
     */
    class SnoozeConversationFailed(
        val websiteId: String,
        val conversationId: String,
        val untilDate: Date
    )

    data class TransferConversation(
        val conversationId: String,
        val conversationType: ConversationType,
        val transferable: Transferable,
        val reason: String
    )

    class TransferConversationSucceededEvent

    class TransferConversationFailedEvent

    /**
     * Success carries the closed conversation's id, but failure carries nothing.
     */
    class CloseSucceededEvent(
        val conversationId: String
    )

    class CloseFailedEvent

    class RichContentReceivedEvent(
        val iq: RichContentIQ
    )

    /**
     * As a data class, its equals and hashCode include the Android Context. That Context stays
     * referenced for as long as the event does.
     */
    data class Update(
        val type: Type,
        val model: UIConversationModel,
        val id: String,
        val context: Context
    ) {
        /**
         * resId is a string resource. contentResId is an optional second string resource, and only
         * NEW_TRANSFERRED_CONVERSATION sets it.
         */
        enum class Type(@StringRes val resId: Int, @StringRes val contentResId: Int? = null) {
            NEW_CHAT(
                R.string.notification_new_chat,
                null
            ),
            NEW_CHAT_MESSAGE(
                R.string.notification_new_chat_message,
                null
            ),
            NEW_TRANSFERRED_CONVERSATION(
                R.string.notification_transferred_conversation_title,
                R.string.notification_transferred_conversation_body
            )
        }
    }

    class UploadRequestedEvent(
        val conversationId: String,
        val uploadFile: UploadFile
    )

    /**
     * Its fields match the request's, so a failure can be paired with its request by
     * conversationId and uploadFile.
     */
    class UploadFailedEvent(
        val conversationId: String,
        val uploadFile: UploadFile
    )

    /**
     * The SDK requests the Past Messages of a previous conversation.
     */
    class LoadPastConversationMessages(
        val conversationId: String,
        val conversationType: ConversationType,
        val pastConversationId: String
    )

    /**
     * The SDK has its [LanguageSettings] updated
     */
    class LanguageSettingsUpdated(
        val conversationId: String,
        val conversationType: ConversationType,
        val languageSettings: LanguageSettings
    )

    /**
     * A visitor message needs to be updated with its translation.
     */
    class VisitorMessageTranslated(
        val conversationId: String,
        val conversationType: ConversationType,
        val messageToUpdate: MessageToUpdate
    )
}
