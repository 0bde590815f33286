/*
 * Loads a visitor's earlier conversations and their messages through ConversationApi, with each
 * request wrapped by ApiCoroutinesClient. getPastConversations is a suspend function that follows
 * paging cursors by calling itself, joins the pages, and removes the active conversation. A failed
 * request gives an empty list. getPastConversationMessages runs its request on the IO dispatcher,
 * then switches to Main to pass the messages to the callbacks. A failure there is dropped without
 * a callback.
 */
package com.quavitro.messenger.conversation.services.conversation.managers

import com.quavitro.messenger.conversation.services.conversation.ConversationApi
import com.quavitro.messenger.core.authentication.services.utils.ApiCoroutinesClient
import com.quavitro.messenger.core.conversation.services.models.Message
import com.quavitro.messenger.core.conversation.services.models.PastConversation
import com.quavitro.messenger.core.conversation.services.models.payloads.ConversationHistoryPayload
import com.quavitro.messenger.core.conversation.services.models.payloads.ConversationPayload
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.logging.Logger.Level.DEBUG
import com.quavitro.messenger.core.utils.service.BaseService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PastConversationManager(private val apiCoroutinesClient: ApiCoroutinesClient,
                              private val conversationApi: ConversationApi,
                              private val pastConversationManagerCallbacks: PastConversationManagerCallbacks)
    : BaseService()
{
    interface PastConversationManagerCallbacks
    {
        // Called on the main thread with the messages of one past conversation, tagged with both
        // ids so the receiver can tell which request they answer.
        fun addPastMessages(conversationId: String, pastConversationId: String, pastMessages: List<Message>)
    }

    companion object
    {
        private const val TAG = "PastConversationManager"
    }


    suspend fun getPastConversations(
        conversationId: String?, visitorId: String?, websiteId: String?, after: String? = null
    ): MutableList<PastConversation>
    {
        // conversationId is not sent to the API; it is used only to filter the result. A failure
        // on a later page returns an empty list, so pages that were already loaded are kept.
        return when(val result = apiCoroutinesClient.call({ conversationApi.getPastConversations(visitorId, websiteId, after) },
                                                          "Conversation", "Error getting past conversations"))
        {
            is ApiCoroutinesClient.Result.Success ->
            {
                Logger.log(DEBUG, TAG, "Success getting past conversations")

                // The cast throws if the success data is not a ConversationHistoryPayload.
                val payload = result.data as ConversationHistoryPayload

                val pastConversations: MutableList<PastConversation> =
                    payload.conversations.map { it.asPastConversation() }.toMutableList()

                // If a page has an after cursor, the next page is fetched the same way and
                // appended. With three pages the result is page1 + (page2 + page3), and the
                // recursion stops at the page with no cursor.
                payload.paging?.cursors?.after?.let { newAfter ->
                    pastConversations.addAll(getPastConversations(conversationId, visitorId, websiteId, newAfter))
                }

                // Remove the active conversation id
                pastConversations.filter { pastConversation -> pastConversation.id != conversationId }.toMutableList()
            }
            is ApiCoroutinesClient.Result.Failure -> mutableListOf()
        }
    }

    fun getPastConversationMessages(conversationId: String, pastConversationId: String)
    {
        // The job is launched in GlobalScope, so it is not tied to the caller, and it is kept in
        // the jobs list inherited from BaseService.
        jobs.add(GlobalScope.launch(Dispatchers.IO)
        {
            // The "messages" argument is passed with the past conversation id to ask for that
            // conversation's messages.
            val result = apiCoroutinesClient.call({ conversationApi.getConversation(pastConversationId, "messages") },
                                                  "Conversation", "Error getting past conversation messages")

            // The callback runs on the main thread, so receivers can update UI state directly.
            withContext(Dispatchers.Main)
            {
                when(result)
                {
                    is ApiCoroutinesClient.Result.Success ->
                    {
                        Logger.log(DEBUG, TAG, "Success getting past conversation messages")

                        val payload = result.data as ConversationPayload

                        pastConversationManagerCallbacks.addPastMessages(conversationId, pastConversationId, payload.messages)
                    }
                    is ApiCoroutinesClient.Result.Failure -> Unit
                }
            }
        })
    }
}
