/*
 * Hands an on-site conversation over to another user or to a routing rule through TransferApi, and
 * after a successful transfer takes this client out of the conversation's XMPP room. Each request
 * runs on a new thread and its result is handled on the main thread. On success,
 * TransferConversationSucceededEvent fires first. Then leaveRoom fires CloseSucceededEvent, leaves
 * the multi-user chat and, only when leaving did not throw, posts conversationTransferred through
 * the Handler. On failure, the error is logged with the conversation and target ids,
 * TransferConversationFailedEvent fires, and the room is left joined.
 */
package com.quavitro.messenger.conversation.services.conversation.managers.onsite

import android.os.Handler
import com.quavitro.messenger.conversation.services.conversation.events.ConversationEvents
import com.quavitro.messenger.conversation.services.transfer.TransferApi
import com.quavitro.messenger.conversation.services.transfer.models.TransferRoutingRuleAsyncPayload
import com.quavitro.messenger.conversation.services.transfer.models.TransferUserAsyncPayload
import com.quavitro.messenger.core.conversation.services.models.onsite.OnSiteConversation
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.utils.service.BaseService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.jivesoftware.smackx.muc.MultiUserChatManager
import org.jxmpp.jid.impl.JidCreate

internal class OnSiteConversationTransferManager(
    private val mucManager: MultiUserChatManager,
    private val transferApi: TransferApi,
    private val handler: Handler,
    private val onSiteConversationTransferCallbacks: OnSiteConversationTransferCallbacks
) : BaseService() {

    companion object {
        private const val TAG = "OnSiteConversationTransferManager"
    }

    /**
     * The userId and reason travel in the request payload. The conversation object is kept so the
     * success path can leave its room.
     */
    fun transferToUser(conversation: OnSiteConversation, userId: Int, reason: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "transferToUser id=${conversation.id}")

        compositeDisposable.add(transferApi.transferToUser(
            conversation.id,
            TransferUserAsyncPayload(userId, reason))
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Runs on the main thread because of observeOn, so sendEvent and the room
                    // leave happen there.
                    transferToUserSucceeded(conversation)
                },
                { error ->
                    transferToUserFailed(conversation.id, userId, error)
                }
            )
        )
    }

    private fun transferToUserSucceeded(conversation: OnSiteConversation) {
        Logger.log(Logger.Level.DEBUG, TAG, "Transfer: Success transferring to user")

        sendEvent(ConversationEvents.TransferConversationSucceededEvent())
        leaveRoom(conversation)
    }

    private fun transferToUserFailed(conversationId: String, userId: Int, error: Throwable) {
        val context = hashMapOf<String, Any>(
            "conversationId" to conversationId,
            "userId" to userId
        )
        // A null error message is logged as "Unknown error".
        Logger.log(Logger.Level.ERROR, TAG, "Transfer: Error transferring to user: ${error.message ?: "Unknown error"}", "Conversation", context, error)

        sendEvent(ConversationEvents.TransferConversationFailedEvent())
    }

    /**
     * Same flow as transferToUser, with the routing rule id in the payload instead of a user id.
     */
    fun transferToRoutingRule(conversation: OnSiteConversation, routingRuleId: String, reason: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "transferToRoutingRule id=${conversation.id}")

        compositeDisposable.add(transferApi.transferToRoutingRule(
            conversation.id,
            TransferRoutingRuleAsyncPayload(routingRuleId, reason))
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // This inlines the same steps as transferToUserSucceeded: log, succeeded
                    // event, then leave the room.
                    Logger.log(Logger.Level.DEBUG, TAG, "Transfer: Success transferring to routing rule")

                    sendEvent(ConversationEvents.TransferConversationSucceededEvent())
                    leaveRoom(conversation)
                },
                { error ->
                    transferToRoutingRuleFailed(conversation.id, routingRuleId, error)
                }
            )
        )
    }

    private fun transferToRoutingRuleFailed(conversationId: String, routingRuleId: String, error: Throwable) {
        val context = hashMapOf<String, Any>(
            "conversationId" to conversationId,
            "routingRuleId" to routingRuleId
        )
        Logger.log(Logger.Level.ERROR, TAG, "Transfer: Error transferring to routing rule: ${error.message ?: "Unknown error"}", "Conversation", context, error)

        sendEvent(ConversationEvents.TransferConversationFailedEvent())
    }

    private fun leaveRoom(conversation: OnSiteConversation) {
        // This fires before the leave attempt, so listeners see the conversation closed even when
        // leaving the room throws.
        sendEvent(ConversationEvents.CloseSucceededEvent(conversation.id))
        try {
            // Any exception from JID parsing or from leaving the room is caught below.
            mucManager.getMultiUserChat(JidCreate.from(conversation.roomJid).asEntityBareJidOrThrow()).leave()
        } catch (e: Exception) {
            Logger.log(Logger.Level.ERROR, TAG, "Transfer: Error leaving room: ${e.message ?: "Unknown error"}", "Conversation", hashMapOf<String, Any>("conversationId" to conversation.id), e)
            // Returning here skips the conversationTransferred callback.
            return
        }
        // The callback is reached only after a successful leave and runs on the handler's thread.
        handler.post {
            onSiteConversationTransferCallbacks.conversationTransferred(conversation)
        }
    }

    /**
     * Called once per successful transfer, after the room has been left.
     */
    internal interface OnSiteConversationTransferCallbacks {
        fun conversationTransferred(conversation: OnSiteConversation)
    }
}
