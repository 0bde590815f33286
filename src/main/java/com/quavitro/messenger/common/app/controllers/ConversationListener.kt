/*
 * Callbacks for a conversation's timer being set, cancelled or updated with text, its model
 * changing, and a conversation being opened.
 */
package com.quavitro.messenger.common.app.controllers

import com.quavitro.messenger.core.conversation.services.events.ConversationOpen
import com.quavitro.messenger.core.conversation.ui.models.UIConversationModel

interface ConversationListener {
    fun timerSet()
    fun timerCancelled()
    fun timerUpdated(text: String)
    fun modelUpdated(model: UIConversationModel)
    fun conversationOpened(event: ConversationOpen)
}
