/*
 * Transfers a conversation either to a specific user or to a routing rule through TransferApi.
 * Both public methods build a payload from the target and reason, subscribe on a new thread and
 * observe on the Android main thread. Each adds its subscription to the inherited
 * compositeDisposable. On success each logs, posts TransferConversationSucceededEvent and then
 * calls TransferCallbacks.conversationTransferred with the conversation id. On error each hands
 * off to its own private helper, which logs the failure with a data map naming the conversation
 * and target and posts TransferConversationFailedEvent; the callback is not called on that path.
 */
package com.quavitro.messenger.conversation.services.conversation.managers

import com.quavitro.messenger.conversation.services.conversation.events.ConversationEvents.TransferConversationFailedEvent
import com.quavitro.messenger.conversation.services.conversation.events.ConversationEvents.TransferConversationSucceededEvent
import com.quavitro.messenger.conversation.services.transfer.TransferApi
import com.quavitro.messenger.conversation.services.transfer.models.TransferRoutingRuleAsyncPayload
import com.quavitro.messenger.conversation.services.transfer.models.TransferUserAsyncPayload
import com.quavitro.messenger.core.conversation.services.models.Conversation
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.utils.service.BaseService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

import org.jxmpp.stringprep.XmppStringprepException

internal class TransferManager(
    private val transferApi: TransferApi,
    private val callback: TransferCallbacks
) :
    BaseService() {

    /**
     * When an agent is transferring a conversation
     * @param conversation
     * @param userId
     * @param reason
     */
    fun transferToUser(conversation: Conversation, userId: Int, reason: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "transferToUser id=" + conversation.id)

        // The conversation id goes in the API call, not the payload; the payload holds only the
        // target user and the reason.
        val payload = TransferUserAsyncPayload(userId, reason)

        val disposable: Disposable =
            transferApi.transferToUser(conversation.id, payload)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Logger.log(
                        Logger.Level.DEBUG,
                        TAG,
                        "Transfer: Success transferring to user"
                    )
                    sendEvent(TransferConversationSucceededEvent())
                    // Called after the success event is posted, so the event is sent before the
                    // callback runs.
                    callback.conversationTransferred(conversation.id)
                }, { throwable -> transferToUserFailed(conversation.id, userId, throwable) })

        // Registers the subscription with the set shared by every request of this service.
        compositeDisposable.add(disposable)
    }

    /**
     * Format error log and send event that transfer has failed
     */
    private fun transferToUserFailed(
        conversationId: String,
        targetUserId: Int,
        throwable: Throwable
    ) {
        // Context for the error log: the conversation and the user it was meant to go to.
        val data: HashMap<String, Any> = HashMap()
        data["conversationId"] = conversationId
        data["userId"] = targetUserId
        // A throwable without a message logs "Unknown error", giving "Transfer: Error transferring
        // to user: Unknown error".
        val errorMessage: String = throwable.message ?: "Unknown error"

        Logger.log(
            Logger.Level.ERROR, TAG,
            "Transfer: Error transferring to user: $errorMessage", "Conversation",
            data, throwable
        )
        // The failure event carries no fields, so listeners cannot tell from it alone which
        // conversation or target failed.
        sendEvent(TransferConversationFailedEvent())
    }

    /**
     * When an agent is transferring a conversation
     * @param conversation
     * @param routingRuleId
     * @param reason
     */
    fun transferToRoutingRule(
        conversation: Conversation, routingRuleId: String,
        reason: String
    ) {
        Logger.log(
            Logger.Level.DEBUG,
            TAG,
            "transferToRoutingRule id=" + conversation.id
        )

        // Same shape as the user transfer, but the target is a string routing rule id.
        val payload = TransferRoutingRuleAsyncPayload(
            routingRuleId,
            reason
        )

        val disposable: Disposable =
            transferApi.transferToRoutingRule(conversation.id, payload)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Logger.log(
                        Logger.Level.DEBUG,
                        TAG,
                        "Transfer: Success transferring to routing rule"
                    )
                    sendEvent(TransferConversationSucceededEvent())
                    // Both transfer kinds report through the same callback, passing only the
                    // conversation id.
                    callback.conversationTransferred(conversation.id)
                }, { throwable ->
                    transferToRoutingRuleFailed(
                        conversation.id,
                        routingRuleId, throwable
                    )
                })

        compositeDisposable.add(disposable)
    }

    /**
     * Format error log and send event that transfer has failed
     */
    private fun transferToRoutingRuleFailed(
        conversationId: String,
        routingRuleId: String,
        throwable: Throwable
    ) {
        // Same log context as the user case, keyed routingRuleId instead of userId.
        val data: HashMap<String, Any> = HashMap()
        data["conversationId"] = conversationId
        data["routingRuleId"] = routingRuleId
        // Equivalent to the elvis fallback in transferToUserFailed: the message if present, else
        // "Unknown error".
        val errorMessage: String = if (throwable.message != null) throwable.message!! else "Unknown error"

        Logger.log(
            Logger.Level.ERROR, TAG,
            "Transfer: Error transferring to routing rule: $errorMessage",
            "Conversation", data, throwable
        )
        sendEvent(TransferConversationFailedEvent())
    }

    /**
     * Callbacks related to transfer
     */
    interface TransferCallbacks {
        /**
         * When a conversation is transferred
         * @param conversationId
         */
        @Throws(XmppStringprepException::class)
        fun conversationTransferred(conversationId: String)
    }

    companion object {
        private const val TAG = "TransferManager"
    }

}
