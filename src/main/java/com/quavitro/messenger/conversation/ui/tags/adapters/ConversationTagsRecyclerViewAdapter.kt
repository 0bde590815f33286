package com.quavitro.messenger.conversation.ui.tags.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavitro.messenger.conversation.databinding.ConversationTagItemBinding
import com.quavitro.messenger.conversation.services.tags.ConversationTag
import com.quavitro.messenger.core.utils.text.contains

/**
 * Adapter used to display a list of conversation tags
 */
class ConversationTagsRecyclerViewAdapter(
    private var conversationTags: List<ConversationTag>,
    private val callback: ConversationTagsRecyclerViewAdapterCallback
) : RecyclerView.Adapter<ConversationTagViewHolder>(), ConversationTagViewHolder.ConversationTagViewHolderCallback {

    /* -- Properties */

    private var filteredConversationTags: MutableList<ConversationTag> = ArrayList()

    /**
     * Empty means no filter. The full list is shown and filteredConversationTags is ignored.
     */
    private var currentSearch = ""

    /* -- RecyclerView override methods */

    /** Inflate a new view holder [ConversationTagViewHolder] for the given item view type */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConversationTagViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ConversationTagItemBinding.inflate(inflater, parent, false)
        return ConversationTagViewHolder(binding, this)
    }

    /** Bind a [ConversationTag] to a [ConversationTagViewHolder] */
    override fun onBindViewHolder(holder: ConversationTagViewHolder, position: Int) {
        // This must pick the same list as getItemCount, or position can fall outside the list
        // being read.
        if (currentSearch.isNotEmpty()) {
            holder.bind(filteredConversationTags[position])
        } else {
            holder.bind(conversationTags[position])
        }
    }

    /** Get the size of the displayed conversation tag list */
    override fun getItemCount(): Int {
        return if (currentSearch.isNotEmpty()) {
            filteredConversationTags.size
        } else {
            conversationTags.size
        }
    }

    /* -- Interfaces overrides */

    /** Call parent when a conversation tag item is clicked */
    override fun conversationTagClicked(conversationTag: ConversationTag) {
        callback.conversationTagClicked(conversationTag)
    }

    /* -- Public API */

    /**
     * Set a filter about conversation tag list
     *
     * @param query Search entered by the user
     */
    fun setFilter(query: String) {
        // An empty query still shows the full list through currentSearch, even though every tag is
        // also copied into filteredConversationTags.
        currentSearch = query

        filteredConversationTags.clear()
        // Matching ignores case and replaces accents, per the flags passed to contains.
        filteredConversationTags.addAll(conversationTags.filter {
            it.name.contains(query, ignoreCase = true, removeAccents = true)
        })

        notifyDataSetChanged()
    }

    /**
     * Cancel a previous filter on conversation tag list
     */
    fun cancelFilter() {
        // Skips the clear and refresh when no filter is active.
        if (currentSearch.isNotEmpty()) {
            currentSearch = ""
            filteredConversationTags.clear()

            notifyDataSetChanged()
        }
    }

    /**
     * Update the conversation tag list displayed
     *
     * @param conversationTags New list of conversationTags
     */
    fun setConversationTags(conversationTags: List<ConversationTag>) {
        // The qualified this is needed because the parameter shadows the property.
        this@ConversationTagsRecyclerViewAdapter.conversationTags = conversationTags

        // Reapplies the current search so filtered results reflect the new tags. With no search
        // this only fills the unused filtered list.
        setFilter(currentSearch)

        notifyDataSetChanged()
    }

    /* -- Interface */

    /** Interface used to communicate with parent */
    interface ConversationTagsRecyclerViewAdapterCallback {

        /** Call when a conversation tag item is clicked
         *
         * @param conversationTag Clicked conversationTag
         * @param isNewConversationTag Whether the clicked conversation tag is a new one
         */
        fun conversationTagClicked(conversationTag: ConversationTag, isNewConversationTag: Boolean = false)
    }

}
