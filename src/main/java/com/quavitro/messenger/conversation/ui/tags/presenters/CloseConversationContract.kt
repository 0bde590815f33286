/*
 * Declares the view and presenter sides of the close-conversation screen. The presenter receives
 * the CloseConversationInformation in each call and answers through View callbacks that control
 * the content, the loader, the tag list and the two error cases.
 */
package com.quavitro.messenger.conversation.ui.tags.presenters

import com.quavitro.messenger.conversation.services.tags.ConversationTag
import com.quavitro.messenger.conversation.ui.tags.models.CloseConversationInformation

class CloseConversationContract {

    interface View {
        fun showContent()
        fun hideContent()
        fun showLoader()
        fun hideLoader()
        fun setUserCanCreateATag(userCanCreateATag: Boolean)
        fun setConversationTags(conversationTags: List<ConversationTag>)
        fun replaceConversationTag(conversationTag: ConversationTag)
        fun setUserMustTag(userMustTag: Boolean)
        fun showLoadTagsError(closeConversationInformation: CloseConversationInformation)
        /**
         * Both error callbacks return the CloseConversationInformation that the failed call used,
         * and the send error also returns the tags that were being sent.
         */
        fun showSendConversationTagsError(closeConversationInformation: CloseConversationInformation, conversationTags: List<ConversationTag>)
        fun cancelCloseButtonClickedState()
    }

    interface Presenter {
        fun load(closeConversationInformation: CloseConversationInformation)
        fun closeConversation(closeConversationInformation: CloseConversationInformation)
        fun closeButtonClicked(closeConversationInformation: CloseConversationInformation, selectedConversationTags: List<ConversationTag>?)
    }

}
