/*
 * Decides how each message bubble stacks with its neighbours. Adjacent messages share a group when
 * they share an origin, fall on the same day and are at most five minutes apart.
 * getVerticalPosition then maps this to ALONE, START, END or MIDDLE. Callers pass the neighbours
 * in display order, and a null neighbour marks an edge of the list.
 */
package com.quavitro.messenger.core.conversation.ui.extensions

import com.quavitro.messenger.core.conversation.services.models.Author
import com.quavitro.messenger.core.conversation.services.models.isVisitor
import com.quavitro.messenger.core.conversation.ui.models.UIMessage
import com.quavitro.messenger.core.conversation.ui.views.Position
import com.quavitro.messenger.core.utils.date.sameDay

/**
 * In milliseconds: 300000.
 */
private const val GROUPING_DELAY = 5 * 60 * 1000 // 5 minutes

internal fun UIMessage.isSameDays(previousMessage: UIMessage?): Boolean {
    return previousMessage?.let { createdAt.sameDay(previousMessage.createdAt) } ?: false
}

internal fun UIMessage.isAloneOnGroup(previousMessage: UIMessage?, nextMessage: UIMessage?): Boolean {
    // forceToBeAloneOnItsGroup overrides every neighbour check.
    return forceToBeAloneOnItsGroup || (isFirstMessageOfGroup(previousMessage) && isLastMessageOfGroup(nextMessage))
}

internal fun UIMessage.isFirstMessageOfGroup(previousMessage: UIMessage?): Boolean {
    return previousMessage == null
            || !equalsChatMessageOrigin(previousMessage.author)
            || !isSameDays(previousMessage)
            || (createdAt.time - previousMessage.createdAt.time) > GROUPING_DELAY
}

internal fun UIMessage.isLastMessageOfGroup(nextMessage: UIMessage?): Boolean {
    return nextMessage == null
            || !equalsChatMessageOrigin(nextMessage.author)
            || !isSameDays(nextMessage)
            || (nextMessage.createdAt.time - createdAt.time) > GROUPING_DELAY
}

/**
 * Any visitor matches any other visitor, while non-visitor authors must share an id; a missing
 * author on either side never matches.
 */
private fun UIMessage.equalsChatMessageOrigin(otherMessageAuthor: Author?): Boolean {
    val author = author
    return if (author != null && otherMessageAuthor != null) {
        if (author.isVisitor()) {
            otherMessageAuthor.isVisitor()
        } else {
            if (otherMessageAuthor.isVisitor()) false else otherMessageAuthor.id == author.id
        }
    } else false
}

internal fun UIMessage.getVerticalPosition(previousMessage: UIMessage?, nextMessage: UIMessage?): Position {
    // ALONE is tested first, because a message that is both first and last would otherwise be
    // reported as START.
    return when {
        isAloneOnGroup(previousMessage, nextMessage) -> Position.ALONE
        isFirstMessageOfGroup(previousMessage) -> Position.START
        isLastMessageOfGroup(nextMessage) -> Position.END
        else -> Position.MIDDLE
    }
}
