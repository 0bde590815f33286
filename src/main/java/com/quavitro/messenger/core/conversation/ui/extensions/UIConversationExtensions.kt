/*
 * Derives summary facts from a conversation's message list: which message counts as the last one,
 * where the latest visitor and operator messages sit, how many trailing visitor messages still
 * await a reply, and which timestamp to show. The "last message" and unanswered count both skip
 * messages with no author and automatic-sent messages. The answer timestamp prefers the latest
 * operator message and falls back to the first message.
 */
package com.quavitro.messenger.core.conversation.ui.extensions

import com.quavitro.messenger.core.conversation.services.models.Author
import com.quavitro.messenger.core.conversation.ui.models.UIConversation
import com.quavitro.messenger.core.conversation.ui.models.UIMessage
import com.quavitro.messenger.core.conversation.ui.models.UIMessageType
import com.quavitro.messenger.core.conversation.ui.models.isOperatorMessage
import com.quavitro.messenger.core.conversation.ui.models.isVisitorMessage

/**
 * If the delimiter does not occur, the whole id is the first element; for example "abc_1" with "_"
 * gives "abc".
 */
internal fun UIConversation.getIdBeforeDelimiter(delimiter: String): String? {
    val delimiterSplit = id.split(delimiter)
    return if (delimiterSplit.isNotEmpty()) delimiterSplit[0] else null
}

/**
 * Returns null when no authored, non-automatic message exists.
 */
internal fun UIConversation.getLastMessage(): UIMessage? {
    return uiMessages
        .filter { it.author != null && it.type !is UIMessageType.AutomaticMessageSent }
        .run { if (isEmpty()) null else last() }
}

/**
 * Returns -1 when the conversation has no visitor message.
 */
internal fun UIConversation.getLastVisitorMessagePosition(): Int {
    return uiMessages.indexOfLast { it.isVisitorMessage() }
}

internal fun UIConversation.getLastOperatorMessagePosition(): Int {
    // Visitor preview messages are excluded even when they test as operator messages.
    return uiMessages.indexOfLast { it.isOperatorMessage() && it.type !is UIMessageType.VisitorPreviewMessage }
}

internal fun UIConversation.getUnansweredMessageCount(): Int {
    val authoredMessages = uiMessages
        .filter { it.author != null && it.type !is UIMessageType.AutomaticMessageSent }
    var unansweredMessageCount = 0
    // Walks backwards and stops at the first non-visitor message; for authored visitor, operator,
    // visitor, visitor this gives 2.
    authoredMessages.reversed().forEachIndexed { _, uiMessage ->
        if (uiMessage.author?.type == Author.MessageAuthorType.VISITOR) {
            unansweredMessageCount++
        } else {
            return unansweredMessageCount
        }
    }
    return unansweredMessageCount
}

internal fun UIConversation.getAnswerTimestamp(): Long? {
    // Returns null when there are no operator messages and the list is empty.
    return when {
        hasAnswers() -> getLastAnswer()?.createdAt?.time
        else -> getFirstMessage()?.createdAt?.time
    }
}

internal fun UIConversation.getFirstMessage(): UIMessage? {
    return uiMessages.firstOrNull()
}

internal fun UIConversation.hasAnswers(): Boolean {
    return uiMessages.any { it.isOperatorMessage() }
}

internal fun UIConversation.getLastAnswer(): UIMessage? {
    return uiMessages.filter { it.isOperatorMessage() }
        .run { if (isEmpty()) null else last() }
}

internal fun UIConversation.hasTypingMessage(): Boolean {
    return previewMessage != null
}
