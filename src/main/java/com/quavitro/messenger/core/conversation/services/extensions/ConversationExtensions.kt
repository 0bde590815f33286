/*
 * Read-only queries over a Conversation's message list and past conversations. They classify
 * messages with isOperatorMessage, isTransferredMessage and isVisitor. getAnswerDelay builds on
 * hasAnswers, getLastAnswer and getFirstMessage to give the wait in milliseconds, and the room
 * ordering uses it together with the unanswered count.
 */
package com.quavitro.messenger.core.conversation.services.extensions

import com.quavitro.messenger.core.conversation.services.models.Conversation
import com.quavitro.messenger.core.conversation.services.models.Message
import com.quavitro.messenger.core.conversation.services.models.PastConversation
import com.quavitro.messenger.core.conversation.services.models.isOperatorMessage
import com.quavitro.messenger.core.conversation.services.models.isTransferredMessage
import com.quavitro.messenger.core.conversation.services.models.isVisitor

import java.util.Calendar

// Counts the trailing user messages written by the visitor.
fun Conversation.getUnansweredMessageCount(): Int {
    // Only user messages are kept, newest first, so any other message types between them are
    // skipped during the count.
    val messages = messages.filterIsInstance<Message.UserMessage>().reversed()
    var num = 0

    for (message: Message in messages) {
        // Stops at the first newer user message that a non-visitor wrote. For example, user
        // messages written by operator, visitor, visitor give 2.
        if (message !is Message.UserMessage || !message.author.isVisitor()) {
            return num
        } else {
            ++num
        }
    }

    return num
}

/**
 * Returns milliseconds from now back to the last operator message, or back to the first message if
 * no operator message exists. Returns -1 when there is no message or it has no createdAt.
 */
fun Conversation.getAnswerDelay(): Long {
    val message: Message? = if (hasAnswers()) getLastAnswer() else getFirstMessage()
    val time: Long = message?.createdAt?.time ?: return -1L
    val calendar = Calendar.getInstance()
    return calendar.timeInMillis - time
}

fun Conversation.getFirstMessage(): Message? {
    return messages.firstOrNull()
}

fun Conversation.hasAnswers(): Boolean {
    return messages.any { message -> message.isOperatorMessage() }
}

fun Conversation.isTransferredConversation(): Boolean {
    return messages.any { message -> message.isTransferredMessage() }
}

/**
 * last() throws NoSuchElementException on an empty message list, so callers need at least one
 * message.
 */
fun Conversation.lastMessageIsTransferred(): Boolean {
    return this.messages.last().isTransferredMessage()
}

fun Conversation.getLastAnswer(): Message? {
    // Keeps the newest operator message, or null if there is none.
    return messages.filter { message -> message.isOperatorMessage() }.lastOrNull()
}

fun Conversation.getPastConversation(pastConversationId: String): PastConversation? {
    return this.pastConversations.find { it.id == pastConversationId }
}
