/*
 * Sorts a model's conversations in place. Each answer delay is computed once before sorting, so
 * every comparison uses the same clock reading. The unanswered count decides the group first, and
 * the delay orders conversations within a group.
 */
package com.quavitro.messenger.core.conversation.services.extensions

import com.quavitro.messenger.core.conversation.services.models.ConversationModel
import com.quavitro.messenger.core.logging.Logger

fun ConversationModel.orderRooms() {
    Logger.log(
        Logger.Level.DEBUG,
        "OnSiteConversationModel",
        "orderRooms"
    )

    // Conversations awaiting an answer come first, then the longest waiting ones.
    val answerDelays = conversations.associateWith { it.getAnswerDelay() }
    conversations.sortWith { lhs, rhs ->
        val lhsUnanswered: Int = lhs.getUnansweredMessageCount()
        val rhsUnanswered: Int = rhs.getUnansweredMessageCount()
        // A conversation counts as unanswered when its trailing visitor count is nonzero.
        val lhsNoAnswer = lhsUnanswered != 0
        val rhsNoAnswer = rhsUnanswered != 0
        if (lhsNoAnswer != rhsNoAnswer) {
            if (lhsNoAnswer) -1 else 1
        } else {
            // Subtracting lhs from rhs puts the larger delay first. For example, rhs 5000 and lhs
            // 2000 give 3000, so rhs sorts ahead. A delay of -1 sorts after any positive delay in
            // its group.
            Math.round((answerDelays.getValue(rhs) - answerDelays.getValue(lhs)).toFloat())
        }
    }
}
