/*
 * Chooses the first step of closing a conversation. It asks the tag service whether the user may
 * tag on the conversation's website, then shows either the tags view or a plain close
 * confirmation. Blocking a visitor needs no lookup and goes straight to its dialog.
 */
package com.quavitro.messenger.conversation.ui.tags.presenters

import com.quavitro.messenger.conversation.services.tags.ConversationTagsService
import com.quavitro.messenger.core.common.ui.presenters.BasePresenter
import com.quavitro.messenger.core.conversation.ui.models.UIConversation
import com.quavitro.messenger.core.utils.service.ServiceResult

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class CloseConversationSettingsPresenter(
    private val conversationTagsService: ConversationTagsService,
    val view: CloseConversationSettingsContract.View
) : BasePresenter(), CloseConversationSettingsContract.Presenter {

    override fun closeConversation(uiConversation: UIConversation) {
        // The service call runs on the IO dispatcher and the launched job is added to jobs from
        // BasePresenter. The view is touched only after the switch to Main.
        jobs.add(GlobalScope.launch(Dispatchers.IO) {
            val userCanTag = getConversationTagSettings(uiConversation.websiteId)
            withContext(Dispatchers.Main) {
                if (userCanTag) {
                    view.showTagsView(uiConversation)
                } else {
                    view.showCloseConfirmationDialog(uiConversation)
                }
            }
        })
    }

    override fun blockVisitor(uiConversation: UIConversation) {
        view.showBlockVisitorConfirmationDialog(uiConversation)
    }

    internal suspend fun getConversationTagSettings(websiteId: String): Boolean {
        // Any missing settings or a failed request means the user cannot tag
        return when (val result = conversationTagsService.getConversationTagSettings(websiteId.toInt())) {
            is ServiceResult.Success -> {
                result.value.project()?.tagSettings()?.userCanTag() ?: false
            }
            is ServiceResult.Error -> {
                false
            }
        }
    }
}
