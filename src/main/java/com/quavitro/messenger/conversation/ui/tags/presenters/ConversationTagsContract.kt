/*
 * Declares the tag-picking contract. load fills the list and sets up the add button, text changes
 * in the add dialog control its error text and button state, and the positive button passes a new
 * tag to the view.
 */
package com.quavitro.messenger.conversation.ui.tags.presenters

import com.quavitro.messenger.conversation.services.tags.ConversationTag

class ConversationTagsContract {

    interface View {
        fun showAddConversationTagButton()
        fun showAddConversationTagDialog()
        fun hideAddConversationTagButton()
        fun showConversationTagList(conversationTags: List<ConversationTag>)
        fun addConversationTag(conversationTag: ConversationTag)
        fun showAddConversationTagDialogError()
        fun hideAddConversationTagDialogError()
        fun setAddConversationTagDialogButtonEnable(state: Boolean)
    }

    interface Presenter {
        fun load(conversationTags: List<ConversationTag>, userCanCreateATag: Boolean)
        fun addConversationTagClicked()
        /**
         * The current tag list is passed in with each text change so the presenter can check for a
         * duplicate name without keeping the list itself.
         */
        fun addConversationTagDialogTextChanged(addableConversationTagName: String?, conversationTags: List<ConversationTag>)
        fun addConversationTagPositiveButtonClicked(addableConversationTagName: String)
    }
}
