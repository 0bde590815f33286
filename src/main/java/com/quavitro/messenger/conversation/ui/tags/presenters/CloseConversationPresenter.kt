/*
 * Loads the tags and categories for a close-conversation screen, then closes the conversation,
 * tagging it first when tags are selected. load fetches suggested categories and the website's
 * tags in parallel on the IO dispatcher, orders them with getSortedTags and hands them to the view
 * on the main dispatcher. closeButtonClicked first creates any selected tags that have no id. Only
 * when every creation succeeds does it acknowledge the categories and send the tag ids, and only a
 * successful send leads to closeConversation posting a ConversationClose event. Both flows launch
 * in GlobalScope and add their job to the inherited jobs collection.
 */
package com.quavitro.messenger.conversation.ui.tags.presenters

import com.quavitro.messenger.conversation.services.tags.ConversationTag
import com.quavitro.messenger.conversation.services.tags.ConversationTagCategory
import com.quavitro.messenger.conversation.services.tags.ConversationTagsService
import com.quavitro.messenger.conversation.ui.tags.models.CloseConversationInformation
import com.quavitro.messenger.core.ConversationTagsQuery
import com.quavitro.messenger.core.authentication.services.utils.ApiCoroutinesClient
import com.quavitro.messenger.core.common.ui.presenters.BasePresenter
import com.quavitro.messenger.core.conversation.services.events.ConversationClose
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.utils.service.ServiceResult

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class CloseConversationPresenter(private val conversationTagsService: ConversationTagsService, val view: CloseConversationContract.View) : BasePresenter(), CloseConversationContract.Presenter {

    companion object {
        private const val TAG = "CloseConversationPresenter"
    }

    override fun load(closeConversationInformation: CloseConversationInformation) {
        // The view stays in the loading state until loadView or the error branch reverses it.
        view.showLoader()
        view.hideContent()

        jobs.add(GlobalScope.launch(Dispatchers.IO) {
            // Both requests run as children of the launch, so they overlap, and both are awaited
            // before the view is touched.
            val categoriesResultDeferred = async {
                // When the information carries no language, the device's default language is used.
                val language = closeConversationInformation.language ?: Locale.getDefault().language
                getTagCategories(Profile.instance.operatorId.toString(), language, closeConversationInformation.stringMessages)
            }
            val tagsResultDeferred = async { conversationTagsService.getConversationTags(closeConversationInformation.websiteId.toInt()) }

            // This await never carries a failure, because getTagCategories turns failures into an
            // empty list. Only the tags result decides which branch runs.
            val categories = categoriesResultDeferred.await()
            val tagsResult = tagsResultDeferred.await()

            withContext(Dispatchers.Main) {
                (tagsResult as? ServiceResult.Success)?.let { tagSuccess ->
                    val data = tagSuccess.value

                    // A missing project or missing tag settings makes both flags false.
                    val userCanCreateTag = data.project()?.tagSettings()?.userCanCreateTag() ?: false
                    val userMustTag = data.project()?.tagSettings()?.userMustTag() ?: false
                    val sortedConversationTags = getSortedTags(closeConversationInformation.websiteId.toInt(), categories, data.conversationTags()?.edges())

                    loadView(sortedConversationTags, userCanCreateTag, userMustTag)
                } ?: run {
                    view.hideLoader()
                    view.showLoadTagsError(closeConversationInformation)
                }
            }
        })
    }

    fun loadView(conversationTags: List<ConversationTag>, userCanCreateTag: Boolean, userMustTag: Boolean) {
        // Ends the loading state set by load. The flags are applied before the tag list is set and
        // the content is shown.
        view.hideLoader()
        view.setUserCanCreateATag(userCanCreateTag)
        view.setUserMustTag(userMustTag)
        view.setConversationTags(conversationTags)
        view.showContent()
    }

    private suspend fun getTagCategories(operatorId: String, language: String, stringMessages: List<String>): List<ConversationTagCategory> {
        // With no messages, no request is made. A failed request also gives an empty list, so the
        // tags still load and simply all end up uncategorized.
        if (stringMessages.isEmpty()) {
            return emptyList()
        }

        val result = conversationTagsService.getConversationTagCategories(operatorId, language, stringMessages)
        return when (result) {
            is ApiCoroutinesClient.Result.Success -> result.data
            is ApiCoroutinesClient.Result.Failure -> emptyList()
        }
    }

    // Tags of the website grouped in category order, then the uncategorized ones; each group sorted by name
    private fun getSortedTags(websiteId: Int, categories: List<ConversationTagCategory>, tagEdges: List<ConversationTagsQuery.Edge>?): List<ConversationTag> {
        val sortedTag = ArrayList<ConversationTag>()

        // Keeps only tags whose project id, parsed to Int, equals websiteId, so tags with no
        // project are dropped. The mutable copy lets matched tags be removed category by category.
        val tags = tagEdges?.filter { it.node().project()?.id()?.toInt() == websiteId }?.toMutableList()
        if (tags.isNullOrEmpty()) {
            return sortedTag
        }

        categories.forEach {
            // Example: categories [A, B] and tags x in B, w in A, z with no category give w(A),
            // x(B), z(null).
            val categoryTags = tags.filter { tag -> tag.node().category()?.id() == it.id }.toMutableList()
            if (categoryTags.size > 1) {
                categoryTags.sortBy { tag -> tag.node().name() }
            }
            sortedTag.addAll(categoryTags.map { tag -> ConversationTag(tag.node().id(), tag.node().name(), it) })
            // Removing the matched tags keeps a tag from appearing twice and leaves only the
            // unmatched ones for the final group.
            tags.removeAll(categoryTags)
        }

        if (tags.size > 1) {
            tags.sortBy { tag -> tag.node().name() }
        }

        // Tags whose category id matched none of the fetched categories end up here too, with a
        // null category.
        sortedTag.addAll(tags.map { tag -> ConversationTag(tag.node().id(), tag.node().name(), null) })

        return sortedTag
    }

    override fun closeButtonClicked(closeConversationInformation: CloseConversationInformation, selectedTags: List<ConversationTag>?) {
        // A null or empty selection closes the conversation at once, with no tag request.
        if (selectedTags.isNullOrEmpty()) {
            closeConversation(closeConversationInformation)
        } else {
            jobs.add(GlobalScope.launch(Dispatchers.IO) {
                // Tags without an id must be created before they can be sent.
                val tagsWithId = selectedTags.filter { it.id != null }.toMutableList()
                val tagsToCreate = selectedTags.filter { it.id == null }
                val tagsCreated = ArrayList<ConversationTag>()
                val tagsError = ArrayList<ConversationTag>()
                Logger.log(Logger.Level.DEBUG, TAG, "closeButtonClicked tagsWithId:${tagsWithId.joinToString("|")} tagsToCreate:${tagsToCreate.joinToString("|")}")
                // Tags are created one after another. Each success is pushed to the view straight
                // away, even if a later creation fails.
                tagsToCreate.forEach { tagToCreate ->
                    when (val result = conversationTagsService.addConversationTag(closeConversationInformation.websiteId.toInt(), tagToCreate.name)) {
                        is ServiceResult.Success -> {
                            val data = result.value
                            // The id can be null if the response lacks it. sendConversationTags
                            // then drops that tag through mapNotNull.
                            val id = data.conversationTagCreate()?.id()
                            val createdTag = ConversationTag(id, tagToCreate.name, null)
                            tagsCreated.add(createdTag)
                            withContext(Dispatchers.Main) {
                                view.replaceConversationTag(createdTag)
                            }
                        }
                        is ServiceResult.Error -> tagsError.add(tagToCreate)
                    }
                }
                Logger.log(Logger.Level.DEBUG, TAG, "Finish create tags -> tagsError:${tagsError.joinToString("|")} tagsCreated:${tagsCreated.joinToString("|")}")

                // Tags are sent only if every creation succeeded.
                if (tagsError.isEmpty()) {
                    tagsWithId.addAll(tagsCreated)
                    // Created tags have a null category, so only pre-existing categorized tags
                    // contribute hrefs. Duplicates are acknowledged once.
                    val idCategories = tagsWithId.map { it.category?.href }.filterNotNull()
                    idCategories.distinct().forEach {
                        // These acknowledgements are started without being awaited. Sending
                        // continues at once and their results are ignored.
                        async {
                            conversationTagsService.ackSelectedTagCategory(it)
                        }
                    }
                    Logger.log(Logger.Level.DEBUG, TAG, "sendConversationTags tagsWithId:${tagsWithId.joinToString("|")}")
                    sendConversationTags(closeConversationInformation, tagsWithId)
                } else {
                    // Ids of the tags that were created are written back into the caller's
                    // selectedTags, matched by first equal name. A later call then treats those
                    // tags as existing rather than creating them again.
                    tagsCreated.forEach { tagCreated ->
                        selectedTags.firstOrNull { it.name == tagCreated.name }?.let { it.id = tagCreated.id }
                    }
                    Logger.log(Logger.Level.DEBUG, TAG, "Try to create tags with error selectedTags:${selectedTags.joinToString("|")}")
                    withContext(Dispatchers.Main) {
                        showSendConversationTagsError(closeConversationInformation, selectedTags)
                    }
                }
            })
        }
    }

    private suspend fun sendConversationTags(closeConversationInformation: CloseConversationInformation, conversationTagToSend: List<ConversationTag>) {
        // Tags that still have no id are left out of the request.
        val idsTag = conversationTagToSend.mapNotNull { it.id }

        // The conversation is closed only after a successful send. A failure reports the tags that
        // were attempted.
        when (conversationTagsService.sendConversationTags(closeConversationInformation.conversationId, idsTag)) {
            is ApiCoroutinesClient.Result.Success -> {
                withContext(Dispatchers.Main) {
                    closeConversation(closeConversationInformation)
                }
            }
            is ApiCoroutinesClient.Result.Failure -> {
                withContext(Dispatchers.Main) {
                    showSendConversationTagsError(closeConversationInformation, conversationTagToSend)
                }
            }
        }
    }

    private fun showSendConversationTagsError(closeConversationInformation: CloseConversationInformation, conversationTagToSend: List<ConversationTag>) {
        // After reporting the error, the close button's clicked state is reset so the user can
        // press it again.
        view.showSendConversationTagsError(closeConversationInformation, conversationTagToSend)
        view.cancelCloseButtonClickedState()
    }

    override fun closeConversation(closeConversationInformation: CloseConversationInformation) {
        // Only posts the event carrying the conversation id and type. No service call is made
        // here.
        sendEvent(ConversationClose(closeConversationInformation.conversationId, closeConversationInformation.conversationType))
    }
}
