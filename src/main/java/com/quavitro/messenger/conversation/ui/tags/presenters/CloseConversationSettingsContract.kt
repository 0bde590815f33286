/*
 * Pairs a presenter that decides how closing or blocking starts with a view that shows either the
 * tag screen or a confirmation dialog for the given UIConversation.
 */
package com.quavitro.messenger.conversation.ui.tags.presenters

import com.quavitro.messenger.core.conversation.ui.models.UIConversation

class CloseConversationSettingsContract {

    interface View {
        fun showTagsView(uiConversation: UIConversation)
        fun showCloseConfirmationDialog(uiConversation: UIConversation)
        fun showBlockVisitorConfirmationDialog(uiConversation: UIConversation)
    }

    interface Presenter {
        fun closeConversation(uiConversation: UIConversation)
        fun blockVisitor(uiConversation: UIConversation)
    }

}
