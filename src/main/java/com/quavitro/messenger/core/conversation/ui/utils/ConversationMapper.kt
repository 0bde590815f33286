/*
 * Converts conversation service models into UI models, and converts one UI conversation back into
 * a service model without its messages. Each conversation gets one avatar, built from its logo
 * URL, a color from AvatarColorManager and the visitor presence. That avatar is shared by its
 * messages and its past conversations. User messages are typed by translation, by their first
 * attachment or by a URL in their text, and system messages by their first attachment. Unsupported
 * types are dropped from mapped lists, and getUIMessageCount applies the same rule.
 */
package com.quavitro.messenger.core.conversation.ui.utils

import android.content.Context
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.conversation.services.models.Conversation
import com.quavitro.messenger.core.conversation.services.models.Message
import com.quavitro.messenger.core.conversation.services.models.MessageAttachment
import com.quavitro.messenger.core.conversation.services.models.MessageState
import com.quavitro.messenger.core.conversation.services.models.PastConversation
import com.quavitro.messenger.core.conversation.services.models.SystemMessageAttachment
import com.quavitro.messenger.core.conversation.services.models.VisitorPresence
import com.quavitro.messenger.core.conversation.services.utils.AvatarColorManager
import com.quavitro.messenger.core.conversation.ui.models.UIConversation
import com.quavitro.messenger.core.conversation.ui.models.UIConversationModel
import com.quavitro.messenger.core.conversation.ui.models.UIMessage
import com.quavitro.messenger.core.conversation.ui.models.UIMessageAvatar
import com.quavitro.messenger.core.conversation.ui.models.UIMessageType
import com.quavitro.messenger.core.conversation.ui.models.UIPastConversation
import com.quavitro.messenger.core.utils.text.containsUrl
import java.util.ArrayList

/**
 * Maps each conversation separately with the same color manager and keeps the input order.
 */
fun map(context: Context,
        conversations: List<Conversation>,
        avatarColorManager: AvatarColorManager):
        UIConversationModel {
    val result = conversations.map { conversation ->
        map(context, conversation, avatarColorManager)
    }.toList()
    return UIConversationModel(result)
}

fun map(context: Context,
        conversation: Conversation,
        avatarColorManager: AvatarColorManager):
        UIConversation {
    // The color is keyed by the conversation id and goes into both the avatar and the
    // UIConversation itself.
    val uiMessageAvatarColor = avatarColorManager.pull(conversation.id)
    // Presence becomes a three-state value: AVAILABLE gives true, UNAVAILABLE gives false, and
    // UNKNOWN or a missing presence gives null.
    val availability: Boolean? = with(conversation.visitorPresence) {
        when (this) {
            VisitorPresence.AVAILABLE -> true
            VisitorPresence.UNAVAILABLE -> false
            VisitorPresence.UNKNOWN -> null
            null -> null
        }
    }
    val avatar = UIMessageAvatar(conversation.campaignLogoUrl, uiMessageAvatarColor, availability)

    with(conversation) {
        // Preview text is used twice: it is appended to the message list here and also passed as
        // the separate preview argument below.
        val uiMessages = map(context, messages, previewMessage, avatar)

        // Past conversations reuse the avatar of the current conversation.
        val pastConversations = map(context, conversation.pastConversations, avatar)
        // Arguments are positional, so their order must match the UIConversation constructor.
        // toMutableList gives the UI model its own mutable copies of the lists.
        val uiConversation = UIConversation(
            id,
            websiteId,
            campaignLogoUrl,
            uiMessageAvatarColor,
            type,
            uiMessages.toMutableList(),
            visitorPreviewState,
            cannedAnswers,
            isAsync,
            channel,
            createdAt,
            fromHistory,
            routingRuleId,
            routingGroupId,
            language,
            languageSettings,
            pastConversations.toMutableList(),
            previewMessage?.let { map(it) },
            visitorPresence,
            screenshot,
            isActiveVideoCall
        )

        return uiConversation
    }
}

/**
 * Messages become an empty list, and null is passed in the slot after languageSettings. The UI
 * message list, the past conversations and the preview message are not carried back.
 */
fun mapWithoutMessages(uiConversation: UIConversation): Conversation {
    return Conversation(
            uiConversation.id,
            ArrayList(),
            uiConversation.websiteId,
            uiConversation.type,
            uiConversation.campaignLogoUrl,
            uiConversation.visitorPreviewState,
            uiConversation.cannedAnswers,
            uiConversation.isAsync,
            uiConversation.channel,
            uiConversation.createdAt,
            uiConversation.fromHistory,
            uiConversation.routingRuleId,
            uiConversation.routingGroupId,
            uiConversation.language,
            uiConversation.languageSettings,
            null,
            uiConversation.visitorPresence,
            uiConversation.screenshot,
            uiConversation.isActiveVideoCall
    )
}



/**
 * Maps the stored messages in order, appends the preview text last if it is non-null, then removes
 * every Unsupported entry. Example: three messages, one with an unknown attachment kind, plus a
 * preview text give three UI messages, with the preview last.
 */
fun map(context: Context,
        messages: List<Message>,
        previewMessage: String?,
        avatar: UIMessageAvatar
): List<UIMessage> {

    val uiMessages = buildList {
        // map is used only to call add for each message, and its resulting list is discarded.
        messages.map { message -> add(map(context, message, avatar)) }
        previewMessage?.let { add(map(previewMessage)) }
    }

    return uiMessages.filter { uiMessage -> uiMessage.type !is UIMessageType.Unsupported }
}

/**
 * Uses the same classification as the list mapping but builds no UIMessage. For the same messages
 * it equals the mapped list size when no preview text is added.
 */
fun getUIMessageCount(messages: List<Message>): Int {
    return messages
            .map { message -> getUIMessageType(message) }
            .filter { uiMessageType -> uiMessageType !is UIMessageType.Unsupported }
            .count()
}

/**
 * System messages are typed by their first attachment only, and first() throws if that list is
 * empty.
 */
private fun getUIMessageType(message: Message): UIMessageType {
    return when (message) {
        is Message.UserMessage -> getUserMessageType(message)
        is Message.SystemMessage -> getSystemMessageType(message.systemMessageAttachments.first())
    }
}

/**
 * Only user messages receive the avatar, and system messages are built without one.
 */
private fun map(context: Context, message: Message, avatar: UIMessageAvatar? = null): UIMessage {
    return when (message) {
        is Message.UserMessage -> map(message, avatar)
        is Message.SystemMessage -> map(context, message)
    }
}

private fun map(message: Message.UserMessage, avatar: UIMessageAvatar? = null): UIMessage {
    with(message) {
        // The avatar may be null here, which is the default of this overload.
        return UIMessage(id, getUserMessageType(this), createdAt, messageState, text, author, avatar)
    }
}

/**
 * A translated message is typed as translated before its attachments are checked. Otherwise only
 * the first attachment decides the type, and an empty attachment list falls back to plain text.
 */
private fun getUserMessageType(userMessage: Message.UserMessage): UIMessageType {
    return if (userMessage is Message.TranslatedMessage) {
        UIMessageType.TranslatedMessage(userMessage.translation)
    } else {
        with(userMessage.messageAttachments) {
            if (isEmpty()) {
                // Non-empty text containing a URL becomes a link preview. Empty text skips the URL
                // check.
                if (userMessage.text.isNotEmpty() && userMessage.text.containsUrl()) UIMessageType.PreviewLinkMessage()
                else UIMessageType.Message()
            } else {
                val messageAttachment = first()
                // Attachment kinds not matched below become Unsupported and are later filtered
                // out.
                when {
                    messageAttachment is MessageAttachment.Image -> {
                        UIMessageType.ImageMessage(messageAttachment)
                    }
                    // A File that reports isImage is shown as an image. This branch must stay
                    // above the plain File branch, which would otherwise catch it.
                    messageAttachment is MessageAttachment.File && messageAttachment.isImage() -> {
                        UIMessageType.ImageMessage(messageAttachment)
                    }
                    messageAttachment is MessageAttachment.File -> {
                        UIMessageType.FileMessage(messageAttachment)
                    }
                    messageAttachment is MessageAttachment.QuickReplyMenu -> {
                        UIMessageType.QuickReplyMessage(
                                messageAttachment.message,
                                messageAttachment.choices
                        )
                    }
                    messageAttachment is MessageAttachment.Card -> {
                        with(messageAttachment) {
                            UIMessageType.Card(image, title, text, actions)
                        }
                    }
                    // Each card in a bundle becomes a Card type with the same four fields as a
                    // single card attachment.
                    messageAttachment is MessageAttachment.CardBundle -> {
                        UIMessageType.CardBundle(messageAttachment.cards.map { card ->
                            with(card) {
                                UIMessageType.Card(
                                        image,
                                        title,
                                        text,
                                        actions
                                )
                            }
                        })
                    }
                    messageAttachment is MessageAttachment.ProductOffer -> {
                        with(messageAttachment) {
                            UIMessageType.ProductOffer(image, name, price, offerPrice, availability, description, actions)
                        }
                    }
                    // Each offer in a bundle is built the same way as a single ProductOffer.
                    messageAttachment is MessageAttachment.ProductOfferBundle -> {
                        UIMessageType.ProductOfferBundle(
                                messageAttachment.productOffers.map { productOffer ->
                                    with(productOffer) {
                                        UIMessageType.ProductOffer(
                                                image,
                                                name,
                                                price,
                                                offerPrice,
                                                availability,
                                                description,
                                                actions
                                        )
                                    }
                                })
                    }
                    else -> UIMessageType.Unsupported()
                }
            }
        }
    }
}

/**
 * A transfer keeps a string resource id, the formatted name of the participant it came from and
 * the reason. Returned, closed and left share the generic system type, and any other attachment is
 * Unsupported.
 */
private fun getSystemMessageType(systemMessageAttachment: SystemMessageAttachment): UIMessageType {
    return when (systemMessageAttachment) {
        is SystemMessageAttachment.TransferredToParticipant -> {
            UIMessageType.TransferMessage(
                    R.string.chat_transfer_message,
                    systemMessageAttachment.fromParticipant.getFormattedName(),
                    systemMessageAttachment.reason
            )
        }
        is SystemMessageAttachment.ParticipantReturned,
        is SystemMessageAttachment.VisitorChatClosed,
        is SystemMessageAttachment.ParticipantLeft -> {
            UIMessageType.SystemMessage()
        }
        is SystemMessageAttachment.ConversationSnoozed -> {
            UIMessageType.SnoozeMessage(systemMessageAttachment.participant.getFormattedName())
        }
        is SystemMessageAttachment.AutomaticMessageSent -> {
            UIMessageType.AutomaticMessageSent()
        }
        else -> UIMessageType.Unsupported()
    }
}

/**
 * Text comes from a string resource for returned, closed and left, and from the attachment for
 * automatic messages. It is empty for all others, including transfer and snooze, whose details are
 * in their type. The state is always RECEIVED.
 */
private fun map(context: Context, message: Message.SystemMessage): UIMessage {
    val systemMessageAttachment = message.systemMessageAttachments.first()
    val messageType = getSystemMessageType(systemMessageAttachment)
    val text = when (systemMessageAttachment) {
        is SystemMessageAttachment.ParticipantReturned -> {
            context.getString(systemMessageAttachment.resId)
        }
        is SystemMessageAttachment.VisitorChatClosed -> {
            context.getString(systemMessageAttachment.resId)
        }
        is SystemMessageAttachment.ParticipantLeft -> {
            context.getString(systemMessageAttachment.resId)
        }
        is SystemMessageAttachment.AutomaticMessageSent -> {
            systemMessageAttachment.text
        }
        else -> ""
    }
    // Only automatic messages carry an author, which is the participant of the attachment.
    val author =
        if (systemMessageAttachment is SystemMessageAttachment.AutomaticMessageSent)
            systemMessageAttachment.participant else null
    return UIMessage(message.id, messageType, message.createdAt, MessageState.RECEIVED, text, author)
}

private fun map(previewMessage: String): UIMessage {
    // The preview text is passed as the first UIMessage argument, typed as a visitor preview.
    return UIMessage(previewMessage, UIMessageType.VisitorPreviewMessage())
}



/**
 * A missing message list becomes empty. The null preview means no preview message is appended to
 * past conversations.
 */
private fun map(
        context: Context,
        pastConversation: List<PastConversation>,
        uiMessageAvatar: UIMessageAvatar
    ) : List<UIPastConversation> =
        pastConversation.map {
            UIPastConversation(
                it.id,
                it.createdAt,
                map(context, (it.messages ?: emptyList()),  null, uiMessageAvatar)
            )
        }
