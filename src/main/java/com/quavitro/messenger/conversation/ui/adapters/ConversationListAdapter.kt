package com.quavitro.messenger.conversation.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavitro.messenger.conversation.databinding.ConversationItemBinding
import com.quavitro.messenger.conversation.ui.viewholders.ConversationViewHolder
import com.quavitro.messenger.core.conversation.services.events.ConversationOpen
import com.quavitro.messenger.core.conversation.services.models.CannedAnswer
import com.quavitro.messenger.core.conversation.services.models.ConversationType
import com.quavitro.messenger.core.conversation.services.models.Screenshot
import com.quavitro.messenger.core.conversation.ui.extensions.getConversation
import com.quavitro.messenger.core.conversation.ui.models.UIConversation
import com.quavitro.messenger.core.conversation.ui.models.UIConversationModel
import com.quavitro.messenger.core.event.bus.sendEvent

/**
 * The ongoing conversations, one ConversationViewHolder row each. A row click opens its
 * conversation.
 */
class ConversationListAdapter : RecyclerView.Adapter<ConversationViewHolder>() {

    var model: UIConversationModel = UIConversationModel(emptyList())
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = model.uiConversations.size

    fun getOnSiteConversationCount(): Int = model.uiConversations.count { it.type is ConversationType.OnSite }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConversationViewHolder =
        ConversationViewHolder(ConversationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ConversationViewHolder, position: Int) {
        val conversation = model.uiConversations[position]
        holder.bind(conversation)
        holder.itemView.setOnClickListener { sendEvent(ConversationOpen(conversation, false)) }
    }

    override fun onViewRecycled(holder: ConversationViewHolder) {
        holder.recycle()
        super.onViewRecycled(holder)
    }

    /**
     * Puts the conversation in the place of the one with its id and redraws that row.
     */
    fun notifyConversationChanged(conversation: UIConversation) {
        val position = model.uiConversations.indexOfFirst { it.id == conversation.id }
        if (position >= 0) {
            model.uiConversations = model.uiConversations.toMutableList().apply { set(position, conversation) }
            notifyItemChanged(position)
        }
    }

    /**
     * The rows show no screenshot: it is kept on the conversation that a row opens.
     */
    fun screenshotChanged(conversationId: String, screenshot: Screenshot?) {
        model.getConversation(conversationId)?.screenshot = screenshot
    }

    fun cannedAnswersChanged(conversationId: String, cannedAnswers: ArrayList<CannedAnswer>) {
        model.getConversation(conversationId)?.cannedAnswers = cannedAnswers
    }

    /**
     * Keeps the compose field's draft on the conversation, so that opening it again restores it.
     */
    fun saveInputMessage(conversationId: String, inputMessage: String) {
        model.getConversation(conversationId)?.inputMessage = inputMessage
    }
}
