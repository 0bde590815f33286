/*
 * Wraps the conversation list in a mutable data-class holder that starts empty.
 */
package com.quavitro.messenger.core.conversation.services.models

data class ConversationModel(
    var conversations: ArrayList<Conversation> = ArrayList(),
)
