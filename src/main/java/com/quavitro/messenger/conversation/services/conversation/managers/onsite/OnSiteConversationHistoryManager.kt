/*
 * Fetches the user's on-going conversations from the conversation API on an IO coroutine, then
 * handles the result on the main thread. On success it asks the owner, through a callback posted
 * to the handler, to clear its rooms. It then passes each returned conversation to the invitation
 * manager to be fetched and joined. The launched job is added to the inherited jobs collection.
 */
package com.quavitro.messenger.conversation.services.conversation.managers.onsite

import android.os.Handler
import com.quavitro.messenger.conversation.services.conversation.ConversationApi
import com.quavitro.messenger.core.authentication.services.utils.ApiCoroutinesClient
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.logging.Logger.Level.DEBUG
import com.quavitro.messenger.core.utils.service.BaseService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OnSiteConversationHistoryManager(
    private val apiCoroutinesClient: ApiCoroutinesClient,
    private val conversationApi: ConversationApi,
    private val handler: Handler,
    private val onSiteConversationInvitationManager: OnSiteConversationInvitationManager,
    private val onSiteConversationHistoryCallbacks: OnSiteConversationHistoryCallbacks
) : BaseService() {

    companion object {
        private const val TAG = "OnSiteConversationHistoryManager"
    }

    /**
     * Implemented by the owner of this manager; clearRooms is requested once per successful
     * retrieval.
     */
    interface OnSiteConversationHistoryCallbacks {
        fun clearRooms()
    }

    /**
     * Returns immediately; the network call and all result handling happen later on the launched
     * coroutine.
     */
    fun retrieveOnGoingConversations() {
        Logger.log(
            DEBUG,
            TAG,
            "retrieveOnGoingConversations"
        )

        // The coroutine uses GlobalScope, so it is not bound to any caller's lifecycle; keeping
        // the Job in jobs is the only handle on it.
        jobs.add(GlobalScope.launch(Dispatchers.IO) {
            val result = apiCoroutinesClient.call(
                { conversationApi.getOnGoingConversations() },
                "Conversation",
                "Error getting on going conversations"
            )
            // Results are handled on the main thread
            withContext(Dispatchers.Main) {
                when (result) {
                    is ApiCoroutinesClient.Result.Success -> {
                        Logger.log(
                            DEBUG,
                            TAG,
                            "On going conversations retrieved"
                        )
                        // This is posted through the handler rather than called directly, so it
                        // runs whenever the handler's thread processes it.
                        handler.post { onSiteConversationHistoryCallbacks.clearRooms() }

                        // open onGoing conversations
                        result.data.conversations.forEach {
                            // Each conversation is mapped field by field into
                            // ConversationInitInfo, with websiteId converted to a String, null as
                            // the last argument and true as the flag.
                            onSiteConversationInvitationManager.getConversationAndJoinRoom(
                                OnSiteConversationInvitationManager.ConversationInitInfo(
                                    it.websiteId.toString(),
                                    it.conversationId,
                                    it.roomJid,
                                    it.id,
                                    it.chatJid,
                                    it.visitorUid,
                                    null
                                ), true
                            )
                        }
                    }
                    is ApiCoroutinesClient.Result.Failure -> {
                    }
                }
            }
        })
    }
}
