/*
 * Closed set of update kinds, each carrying the id of the conversation it affects and sometimes
 * extra detail. Code that receives an update can use a when over the subclasses to react per kind.
 * The base property is nullable, but only ModelChanged actually allows a null id.
 */
package com.quavitro.messenger.core.conversation.services.events

sealed class ConversationUpdateType(open val updatedConversationId: String?) {
    class NewMessageAdded(override val updatedConversationId: String) : ConversationUpdateType(updatedConversationId)
    class MessageUpdated(override val updatedConversationId: String, val messageId: String) : ConversationUpdateType(updatedConversationId)
    class VisitorPreviewChanged(override val updatedConversationId: String) : ConversationUpdateType(updatedConversationId)
    /**
     * Only this kind accepts a null id, for changes that may not belong to one conversation.
     */
    class ModelChanged(override val updatedConversationId: String?) : ConversationUpdateType(updatedConversationId)
    class ConversationLogoChanged(override val updatedConversationId: String) : ConversationUpdateType(updatedConversationId)
    class ScreenshotChanged(override val updatedConversationId: String) : ConversationUpdateType(updatedConversationId)
    class CannedAnswersChanged(override val updatedConversationId: String) : ConversationUpdateType(updatedConversationId)
    /**
     * withSystemMessage defaults to false when callers omit it.
     */
    class VisitorPresenceChanged(override val updatedConversationId: String, val withSystemMessage: Boolean = false) : ConversationUpdateType(updatedConversationId)
    class VideoCallStateChanged(override val updatedConversationId: String, val isActiveVideoCall: Boolean) : ConversationUpdateType(updatedConversationId)
    /**
     * pastMessagesAddedCount gives how many older messages were added in one batch.
     */
    class PastMessagesAdded(override val updatedConversationId: String, val pastMessagesAddedCount: Int) : ConversationUpdateType(updatedConversationId)
}
