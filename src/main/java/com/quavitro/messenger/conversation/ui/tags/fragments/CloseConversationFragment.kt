/*
 * Shows the tags picked for a conversation as removable chips and a submit button that asks the
 * host to close the conversation. The arguments supply the starting tag list and whether tagging
 * is mandatory, and onViewCreated turns them into chips, the title text and the submit button's
 * enabled state. The fragment only reports add, remove and close events through the callbacks and
 * keeps its own tag list in step when a chip is removed. The host calls the public methods to
 * change the mandatory flag, fill in a tag's id or drive the submit button's clicked state.
 */
package com.quavitro.messenger.conversation.ui.tags.fragments

import android.os.Bundle
import android.view.View
import com.google.android.material.chip.Chip
import com.quavitro.messenger.conversation.R
import com.quavitro.messenger.conversation.databinding.CloseConversationFragmentBinding
import com.quavitro.messenger.conversation.services.tags.ConversationTag
import com.quavitro.messenger.core.common.ui.fragments.BaseFragment
import com.quavitro.messenger.core.logging.Logger

class CloseConversationFragment : BaseFragment<CloseConversationFragmentBinding>() {
    companion object {
        const val TAG = "CloseConversationFragment"
        const val SELECTED_CONVERSATION_TAGS_EXTRA =
            "${TAG}_SELECTED_CONVERSATION_TAGS_EXTRA"
        const val USER_MUST_TAG_EXTRA =
            "${TAG}_USER_MUST_TAG_EXTRA"
    }

    /**
     * The host implements these to handle the events; the fragment does no saving or closing
     * itself.
     */
    interface ConversationTagsFragmentCallbacks {
        fun addATagButtonClicked()
        fun removeTagClicked(conversationTag: ConversationTag)
        fun closeConversationButtonClicked(selectedConversationTags: List<ConversationTag>?)
    }

    private var callbacks: ConversationTagsFragmentCallbacks? = null
    fun getCallbacks(): ConversationTagsFragmentCallbacks? = callbacks
    fun setCallbacks(callbacks: ConversationTagsFragmentCallbacks?) {
        this.callbacks = callbacks
    }

    /**
     * Stays null when no arguments or no list were supplied. Chips hold the same objects, so edits
     * made through this list are seen on the chips too.
     */
    private var selectedConversationTags: MutableList<ConversationTag>? = null
    private var userMustTag: Boolean = false

    override fun getViewBinding(): CloseConversationFragmentBinding =
        CloseConversationFragmentBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger.log(Logger.Level.DEBUG, TAG, "onViewCreated")

        super.onViewCreated(view, savedInstanceState)

        // Read the selected tags and the mandatory flag from the arguments
        arguments?.let { bundle ->
            @Suppress("UNCHECKED_CAST")
            selectedConversationTags = bundle.getParcelableArrayList(SELECTED_CONVERSATION_TAGS_EXTRA)
            userMustTag = bundle.getBoolean(USER_MUST_TAG_EXTRA)
        }

        // Add selected conversation tags
        selectedConversationTags?.let(::addConversationTags)
        // Runs after the chips are added, so the button state reflects the loaded tags.
        setUserMustTag(userMustTag)

        // Listener to add a tag
        binding.closeConversationFragmentTagsChipAdd.setOnClickListener {
            callbacks?.addATagButtonClicked()
        }

        // Listener to close a conversation
        binding.closeConversationFragmentSubmitButton.setOnSubmitButtonClickListener {
            // Sends the live list, which can be null or empty.
            callbacks?.closeConversationButtonClicked(selectedConversationTags)
        }
    }

    fun setUserMustTag(userMustTag: Boolean) {
        this.userMustTag = userMustTag
        if (userMustTag) {
            binding.closeConversationFragmentTagsTitle.setText(R.string.conversation_tags_title_mandatory)
        } else {
            binding.closeConversationFragmentTagsTitle.setText(R.string.conversation_tags_title)
        }
        reloadSubmitButtonState(userMustTag)
    }

    private fun addConversationTags(conversationTags: List<ConversationTag>) {
        conversationTags
            .map { conversationTag ->
                (layoutInflater.inflate(
                    R.layout.conversation_tag,
                    binding.closeConversationFragmentTagsChipGroup,
                    false
                ) as Chip).apply {
                    text = conversationTag.name
                    // Keep the tag model on the Chip view
                    tag = conversationTag

                    // Remove the tag and its chip when the close icon is clicked
                    setOnCloseIconClickListener {
                        // Drops the first entry equal to this tag.
                        selectedConversationTags?.remove(conversationTag)
                        callbacks?.removeTagClicked(conversationTag)
                        binding.closeConversationFragmentTagsChipGroup.removeView(it)
                        reloadSubmitButtonState(userMustTag)
                    }
                }
            }
            .forEach {
                // Inserts each chip before the group's last child, keeping that child at the end.
                // For a group with 1 child the index is 0. For an empty group the index is -1,
                // which appends.
                binding.closeConversationFragmentTagsChipGroup.addView(
                    it,
                    binding.closeConversationFragmentTagsChipGroup.childCount - 1
                )
            }
    }

    fun replaceConversationTag(conversationTag: ConversationTag) {
        // Finds the first tag with no id and the same name, then sets its id. Nothing changes when
        // there is no match or the list is null.
        selectedConversationTags?.firstOrNull { it.id == null && it.name == conversationTag.name }?.id = conversationTag.id
    }

    internal fun reloadSubmitButtonState(userMustTag: Boolean) {
        // With mandatory tagging, the button is enabled only when at least 1 tag remains. For
        // example, removing the last chip disables it. Without mandatory tagging it is always
        // enabled.
        binding.closeConversationFragmentSubmitButton.isEnabled =
            if (userMustTag) userMustTag && !selectedConversationTags.isNullOrEmpty() else true
    }

    fun cancelCloseButtonClickedState() {
        // Pairs with setCloseButtonClickedState, so the host can undo the clicked state after a
        // failed close.
        binding.closeConversationFragmentSubmitButton.cancelClickedState()
    }

    fun setCloseButtonClickedState() {
        binding.closeConversationFragmentSubmitButton.setClickedState()
    }
}
