/*
 * Lookups and a total over the model's conversation list: the index is -1 when the id is missing,
 * the lookup yields the first match or null, and the total sums each conversation's unanswered
 * count.
 */
package com.quavitro.messenger.core.conversation.ui.extensions

import com.quavitro.messenger.core.conversation.ui.models.UIConversationModel

internal fun UIConversationModel.getConversationIndex(id: String) =
    uiConversations.indexOfFirst { id == it.id }

internal fun UIConversationModel.getConversation(id: String) =
    uiConversations.filter { id == it.id }.run {
        if (isEmpty()) null else get(0)
    }

internal fun UIConversationModel.getUnansweredMessages() =
    uiConversations.fold(0) { acc, uiConversation ->
        acc + uiConversation.getUnansweredMessageCount()
    }
