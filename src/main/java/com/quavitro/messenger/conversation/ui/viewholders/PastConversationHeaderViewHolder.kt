package com.quavitro.messenger.conversation.ui.viewholders

import androidx.recyclerview.widget.RecyclerView
import com.quavitro.messenger.conversation.R
import com.quavitro.messenger.conversation.databinding.ConversationHeaderItemBinding
import com.quavitro.messenger.conversation.services.conversation.events.ConversationEvents
import com.quavitro.messenger.core.conversation.ui.models.UIConversation
import com.quavitro.messenger.core.event.bus.sendEvent

/**
 * The header above the messages while the visitor has past conversations: a tap loads the
 * messages of the first one that has any in front of the current ones.
 */
class PastConversationHeaderViewHolder(val binding: ConversationHeaderItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(uiConversation: UIConversation) {
        binding.conversationHeaderItemButton.apply {
            // A rebind follows the model update that the previous tap asked for.
            cancelClickedState()
            text = context.getString(R.string.conversation_header_item_past_conversation)
            // The button shows its loader from the tap on. The header only shows while a past
            // conversation has messages.
            setOnSubmitButtonClickListener {
                val pastConversation = uiConversation.uiPastConversation.first { it.uiMessages.isNotEmpty() }
                sendEvent(
                    ConversationEvents.LoadPastConversationMessages(uiConversation.id, uiConversation.type, pastConversation.id)
                )
            }
        }
    }
}
