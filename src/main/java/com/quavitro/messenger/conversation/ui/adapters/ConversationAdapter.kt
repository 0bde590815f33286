/*
 * Extends the base chat message adapter with an optional header row at position 0. The header is
 * shown whenever any past conversation has messages, and while it is shown every message position
 * moves down by one. The adapter keeps uiConversation and a copied messages list together: the
 * notify methods replace both and redraw everything. updateMessage instead changes one message in
 * place and redraws only its row.
 */
package com.quavitro.messenger.conversation.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quavitro.messenger.conversation.databinding.ConversationHeaderItemBinding
import com.quavitro.messenger.conversation.services.translation.models.MessageToUpdate
import com.quavitro.messenger.conversation.ui.viewholders.PastConversationHeaderViewHolder
import com.quavitro.messenger.core.conversation.ui.adapters.ChatMessageRecyclerViewAdapter
import com.quavitro.messenger.core.conversation.ui.extensions.hasTypingMessage
import com.quavitro.messenger.core.conversation.ui.models.UIConversation
import com.quavitro.messenger.core.conversation.ui.models.UIMessage
import com.quavitro.messenger.core.conversation.ui.models.UIMessageType
import com.quavitro.messenger.core.logging.Logger

internal class ConversationAdapter(
    val context: Context,
    parentWith: Int,
    var uiConversation: UIConversation
) :
    ChatMessageRecyclerViewAdapter(
        uiConversation.uiMessages.toMutableList(),
        parentWith,
        uiConversation.visitorPreviewState
    ) {

    companion object {
        private const val TAG = "ConversationAdapter"

        /**
         * This view type must differ from every type the base adapter returns, or header and
         * message rows would be confused.
         */
        private const val TYPE_PAST_CONVERSATION_HEADER = 11111
    }

    fun notifyVisitorPreviewChanged(conversation: UIConversation) {
        Logger.log(
            Logger.Level.DEBUG,
            TAG,
            "notifyVisitorPreviewMessage ${conversation.hasTypingMessage()} ${conversation.visitorPreviewState.name}"
        )

        uiConversation = conversation
        // toMutableList gives the adapter its own list, but the UIMessage objects inside it are
        // shared with the conversation.
        messages = conversation.uiMessages.toMutableList()
        visitorPreviewState = uiConversation.visitorPreviewState
        notifyDataSetChanged()
    }

    /**
     * Unlike notifyVisitorPreviewChanged, this leaves visitorPreviewState unchanged.
     */
    fun notifyAll(room: UIConversation) {
        Logger.log(Logger.Level.DEBUG, TAG, "notifyAll")
        uiConversation = room
        messages = room.uiMessages.toMutableList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_PAST_CONVERSATION_HEADER -> {
                val binding = ConversationHeaderItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                PastConversationHeaderViewHolder(binding)
            }
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_PAST_CONVERSATION_HEADER -> {
                // This holder came from the header branch of onCreateViewHolder, so the cast
                // matches that view type.
                val pastConversationHeaderViewHolder = holder as PastConversationHeaderViewHolder
                pastConversationHeaderViewHolder.bind(uiConversation)
            }
            else -> super.onBindViewHolder(holder, position)
        }
    }

    /**
     * This is checked again on every call, so the header appears or disappears as soon as
     * uiConversation changes. An empty past-conversation list gives false.
     */
    private fun headerMustBeDisplayed(): Boolean {
        return uiConversation.uiPastConversation.any { uiPastConversation ->
            uiPastConversation.uiMessages.isNotEmpty()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (headerMustBeDisplayed()) {
            if (position == 0) {
                TYPE_PAST_CONVERSATION_HEADER
            } else {
                // Shifts back to a message index, so adapter position 1 asks the base for message
                // 0.
                super.getItemViewType(position - 1)
            }
        } else {
            super.getItemViewType(position)
        }
    }

    /**
     * With the header and 3 messages, positions 1 to 3 map to messages 0 to 2, while 0 and 4 or
     * more give null. Without the header, 0 to 2 map directly and 3 gives null.
     */
    override fun getItem(position: Int): UIMessage? {
        return when {
            (!headerMustBeDisplayed() && messages.size <= position) -> null
            position < 0 -> null
            headerMustBeDisplayed() && position - 1 < 0 -> null
            headerMustBeDisplayed() && messages.size + 1 <= position -> null
            else -> {
                if (headerMustBeDisplayed()) {
                    messages[position - 1]
                } else {
                    messages[position]
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return if (headerMustBeDisplayed()) {
            // Adds the header row to the base count.
            super.getItemCount() + 1
        } else {
            super.getItemCount()
        }
    }

    fun updateMessage(messageToUpdate: MessageToUpdate) {
        // Uses the first message with the id. An unknown id changes nothing.
        val messagePosition = messages.indexOfFirst { it.id == messageToUpdate.messageId }
        if (messagePosition >= 0) {
            val message = messages[messagePosition]
            message.type = UIMessageType.TranslatedMessage(messageToUpdate.translation)
            message.content = messageToUpdate.translatedText
            // Converts the list index to an adapter position: message index 2 is row 3 when the
            // header is shown.
            notifyItemChanged(if (headerMustBeDisplayed()) messagePosition + 1 else messagePosition)
        }
    }
}
