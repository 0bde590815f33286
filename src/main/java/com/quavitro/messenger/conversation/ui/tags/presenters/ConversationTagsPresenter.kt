/*
 * Keeps no tag state of its own. Each call gets what it needs as arguments and turns it into view
 * calls for the add button, the tag list and the add dialog.
 */
package com.quavitro.messenger.conversation.ui.tags.presenters

import com.quavitro.messenger.conversation.services.tags.ConversationTag
import com.quavitro.messenger.core.common.ui.presenters.BasePresenter

class ConversationTagsPresenter(
    private val view: ConversationTagsContract.View
) : BasePresenter(), ConversationTagsContract.Presenter {

    override fun load(conversationTags: List<ConversationTag>, userCanCreateATag: Boolean) {
        if (userCanCreateATag) {
            view.showAddConversationTagButton()
        } else {
            view.hideAddConversationTagButton()
        }
        view.showConversationTagList(conversationTags)
    }

    override fun addConversationTagClicked() {
        view.showAddConversationTagDialog()
    }

    override fun addConversationTagDialogTextChanged(
        addableConversationTagName: String?,
        conversationTags: List<ConversationTag>
    ) {
        // Trimming first means " vip " is compared as "vip", and a name made only of spaces
        // becomes empty.
        val trimmedName = addableConversationTagName?.trim()
        val conversationTagAlreadyExist = conversationTags.firstOrNull {
            it.nameEquals(trimmedName.toString())
        } != null

        if (conversationTagAlreadyExist) {
            view.showAddConversationTagDialogError()
            view.setAddConversationTagDialogButtonEnable(false)
        } else {
            view.hideAddConversationTagDialogError()
            // When there is no duplicate, the button is enabled only for a non-empty trimmed name,
            // so typing "  " leaves it disabled. A duplicate always disables it in the branch
            // above.
            view.setAddConversationTagDialogButtonEnable(!trimmedName.isNullOrEmpty())
        }
    }

    override fun addConversationTagPositiveButtonClicked(addableConversationTagName: String) {
        // No duplicate or emptiness check happens here. Those checks are in
        // addConversationTagDialogTextChanged, which sets whether the button is enabled.
        val conversationTag = ConversationTag(addableConversationTagName.trim())
        view.addConversationTag(conversationTag)
    }
}
