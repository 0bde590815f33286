package com.quavitro.messenger.conversation.ui.tags.adapters

import androidx.recyclerview.widget.RecyclerView
import com.quavitro.messenger.conversation.databinding.ConversationTagItemBinding
import com.quavitro.messenger.conversation.services.tags.ConversationTag

/**
 * View holder used to display a conversation tag
 */
class ConversationTagViewHolder(
    val binding: ConversationTagItemBinding,
    private val callbacks: ConversationTagViewHolderCallback
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(conversationTag: ConversationTag) {
        // update displayed conversation tag item
        with(binding.conversationTagItem) {
            text = conversationTag.name
            // The listener is set again on every bind. A recycled holder then reports the tag it
            // shows now, not one it showed before.
            setOnClickListener {
                callbacks.conversationTagClicked(conversationTag)
            }
        }
    }

    /* -- Interface */

    interface ConversationTagViewHolderCallback {

        /** Called when the user clicks on a conversation tag */
        fun conversationTagClicked(conversationTag: ConversationTag)

    }

}
