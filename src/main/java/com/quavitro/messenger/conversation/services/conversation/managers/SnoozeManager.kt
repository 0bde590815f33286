/*
 * Asks the server to snooze a conversation until a given date and reports the outcome.
 * snoozeConversation turns the date into a count of seconds from now and sends it through
 * ConversationApi on a new thread. It handles the reply on the Android main thread. On success it
 * posts an event on the bus and then notifies the SnoozeCallbacks owner. On failure it logs and
 * posts a failure event carrying the requested date, and the callback is not called. Each
 * subscription is added to the inherited compositeDisposable.
 */
package com.quavitro.messenger.conversation.services.conversation.managers

import com.quavitro.messenger.conversation.services.conversation.ConversationApi
import com.quavitro.messenger.conversation.services.conversation.events.ConversationEvents.SnoozeConversationFailed
import com.quavitro.messenger.conversation.services.conversation.events.ConversationEvents.SnoozeConversationSucceededEvent
import com.quavitro.messenger.conversation.services.conversation.models.SnoozeConversationPayload
import com.quavitro.messenger.core.conversation.services.models.Conversation
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.utils.service.BaseService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Date
import java.util.concurrent.TimeUnit

import org.jivesoftware.smack.SmackException
import org.jxmpp.stringprep.XmppStringprepException

internal class SnoozeManager(
    private val conversationApi: ConversationApi,
    private val callback: SnoozeCallbacks
) : BaseService() {

    /**
     * Snooze a conversation
     * @param conversation
     * @param untilDate
     * @param keepConversation
     */
    fun snoozeConversation(conversation: Conversation, untilDate: Date, keepConversation: Boolean) {
        Logger.log(Logger.Level.DEBUG, TAG, "conversationSnoozed")
        // Milliseconds from now to the target; a date already past gives a negative value, which
        // is passed on as is.
        val diff: Long = untilDate.time - Date().time
        // Truncates to whole seconds, e.g. a target 90,500 ms ahead becomes 90.
        val snoozeTime = TimeUnit.MILLISECONDS.toSeconds(diff).toInt()
        val payload = SnoozeConversationPayload(snoozeTime, keepConversation)

        val disposable: Disposable = conversationApi.snoozeConversation(conversation.id, payload)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Logger.log(Logger.Level.DEBUG, TAG, "Conversation snoozed")
                sendEvent(SnoozeConversationSucceededEvent())
                // Runs only after the success event has been posted, on the main thread.
                callback.conversationSnoozed(conversation.id)
            }, { throwable ->
                Logger.log(
                    Logger.Level.ERROR, TAG,
                    "Error snoozing the conversation" + if (throwable.message != null) ": " + throwable.message else "",
                    "Conversation", hashMapOf(
                        Pair("websiteId", conversation.websiteId),
                        Pair("conversationId", conversation.id)
                    ), throwable
                )
                // The failure event carries websiteId, id and the requested untilDate; the error
                // log appends ": message" only when the throwable has a message.
                sendEvent(
                    SnoozeConversationFailed(
                        conversation.websiteId,
                        conversation.id,
                        untilDate
                    )
                )
            })
        compositeDisposable.add(disposable)
    }

    /**
     * Callbacks related to snooze
     */
    interface SnoozeCallbacks {
        /**
         * When a conversation is snoozed
         * @param conversationId
         */
        @Throws(
            InterruptedException::class,
            SmackException.NotConnectedException::class,
            XmppStringprepException::class
        )
        fun conversationSnoozed(conversationId: String)
    }

    companion object {
        private const val TAG = "SnoozeManager"
    }

}
