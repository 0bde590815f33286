/*
 * Pairs a UI conversation model with the kind of update it received.
 */
package com.quavitro.messenger.core.conversation.services.events

import com.quavitro.messenger.core.conversation.ui.models.UIConversationModel

data class ConversationListUpdate(val model: UIConversationModel, val type: ConversationUpdateType)
