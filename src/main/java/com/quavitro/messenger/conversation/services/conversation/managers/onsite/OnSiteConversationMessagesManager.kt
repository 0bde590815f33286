/*
 * Keeps an on-site conversation's message list in step with its XMPP multi-user chat room.
 * Incoming room messages, and user or system messages added locally, are handed to
 * OnSiteConversationMessagesCallbacks through the Handler, so the callbacks run on that Handler's
 * thread. An outgoing user message is shown locally first and then sent to the room on a new
 * thread. A system message is shown locally and stored through ConversationApi. Send results are
 * only logged, so the callbacks never learn whether a send failed. Subscriptions go into the
 * compositeDisposable inherited from BaseService.
 */
package com.quavitro.messenger.conversation.services.conversation.managers.onsite

import android.os.Handler
import com.quavitro.messenger.conversation.services.conversation.ConversationApi
import com.quavitro.messenger.core.conversation.services.models.SystemMessageAttachment
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.utils.service.BaseService
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.jivesoftware.smack.MessageListener
import org.jivesoftware.smack.SmackException
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smackx.muc.MultiUserChatManager
import org.jxmpp.jid.impl.JidCreate
import org.jxmpp.stringprep.XmppStringprepException
import com.quavitro.messenger.core.conversation.services.models.Message as ConversationMessage

internal class OnSiteConversationMessagesManager(
    private val conversationApi: ConversationApi,
    private val mucManager: MultiUserChatManager,
    private val handler: Handler,
    private val onSiteConversationMessagesCallbacks: OnSiteConversationMessagesCallbacks
) : BaseService(), MessageListener {

    companion object {
        private const val TAG = "OnSiteConversationMessagesManager"
    }

    /**
     * Smack MessageListener entry point. The packet is forwarded unchanged through the handler, so
     * the callback does not run on Smack's listener thread.
     */
    override fun processMessage(message: Message) {
        Logger.log(Logger.Level.DEBUG, TAG, "processMessage [${message.body}]")

        handler.post {
            onSiteConversationMessagesCallbacks.messageReceived(message)
        }
    }

    fun sendMessage(historyId: Int, roomJid: String, message: ConversationMessage.UserMessage) {
        Logger.log(Logger.Level.DEBUG, TAG, "sendMessage [${message.text}] to roomJid $roomJid")

        // This is posted before the network send starts, so the message shows up locally even if
        // the send fails later.
        handler.post {
            onSiteConversationMessagesCallbacks.addNewMessage(roomJid = roomJid, message = message)
        }

        // The emitter-based Observable runs sendXmppUserMessage on a fresh thread, keeping
        // blocking XMPP I/O off the main thread. The outcome is delivered on the main thread.
        compositeDisposable.add(Observable.create<ConversationMessage.UserMessage> { subscriber ->
            sendXmppUserMessage(subscriber, roomJid, message)
        }
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    Logger.log(Logger.Level.DEBUG, TAG, "Send XMPP Message: success")
                },
                { error ->
                    val context = hashMapOf<String, Any>(
                        "historyId" to historyId,
                        "roomJid" to roomJid,
                        "messageToSend" to message.text
                    )
                    val errorMessage = "Error sending XMPP message"
                    // An error whose message is "timeout" logs "Error sending XMPP message:
                    // timeout". A null message logs the bare prefix.
                    Logger.log(Logger.Level.ERROR, TAG, "$errorMessage${error.message?.let { ": $it" } ?: ""}", "Conversation", context, error)
                }
            )
        )
    }

    // Runs on the subscription thread and reports the result through the emitter
    private fun sendXmppUserMessage(
        subscriber: ObservableEmitter<in ConversationMessage.UserMessage>,
        roomJid: String,
        messageToSend: ConversationMessage.UserMessage
    ) {
        Logger.log(Logger.Level.DEBUG, TAG, "sendMessage")

        try {
            // JidCreate.from throws XmppStringprepException for a string it cannot prepare. The
            // converted message is addressed to the chat's own room JID rather than to the raw
            // roomJid string.
            val chat = mucManager.getMultiUserChat(JidCreate.from(roomJid).asEntityBareJidOrThrow())
            chat.sendMessage(messageToSend.toXMPPMessage(chat.room))
            // One onNext followed by onComplete reports a single successful send. Only the three
            // exception types caught below are turned into onError here.
            subscriber.onNext(messageToSend)
            subscriber.onComplete()
        } catch (e: InterruptedException) {
            subscriber.onError(e)
        } catch (e: SmackException.NotConnectedException) {
            subscriber.onError(e)
        } catch (e: XmppStringprepException) {
            subscriber.onError(e)
        }
    }

    fun addAndSaveSystemMessage(historyId: Int, roomJid: String, systemMessageAttachment: SystemMessageAttachment) {
        Logger.log(Logger.Level.DEBUG, TAG, "addAndSaveSystemMessage")
        val systemMessage = ConversationMessage.SystemMessage(systemMessageAttachment)

        handler.post {
            onSiteConversationMessagesCallbacks.addNewMessage(roomJid = roomJid, message = systemMessage)
        }

        // System messages are not sent to the XMPP room. They are stored through ConversationApi
        // in legacy form, stamped with the current profile's operatorId.
        compositeDisposable.add(conversationApi.sendMessage(historyId, systemMessage.toLegacyMessage(Profile.instance.operatorId))
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    Logger.log(Logger.Level.DEBUG, TAG, "Send System Message API : success")
                },
                { error ->
                    val context = hashMapOf<String, Any>(
                        "historyId" to historyId.toString(),
                        "roomJid" to roomJid,
                        "systemMessageToSend" to (systemMessage.systemMessageAttachments.firstOrNull()?.toLegacyContent() ?: "")
                    )
                    val errorMessage = "Error sending system message"
                    Logger.log(Logger.Level.ERROR, TAG, "$errorMessage${error.message?.let { ": $it" } ?: ""}", "Conversation", context, error)
                }
            )
        )
    }

    /**
     * Both methods are invoked only from Runnables posted to the handler, never directly from
     * Smack or Rx threads.
     */
    internal interface OnSiteConversationMessagesCallbacks {
        fun addNewMessage(roomJid: String, message: ConversationMessage)
        fun messageReceived(message: Message)
    }
}
