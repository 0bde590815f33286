/*
 * Closes on-site conversations in two directions. Incoming: as a Smack StanzaListener it picks out
 * conversation_closed events addressed to user, parses the room JID, and posts
 * conversationClosedMessageReceived through handler. Outgoing: closeConversation first calls the
 * leaveRoom API, and only if that succeeds runs conversationClosed on an IO thread. That method
 * tracks the close, sends conversation_closed into the room, posts the conversationClosed callback
 * and leaves the multi-user chat. Callbacks are always delivered through handler.post, so they run
 * on the handler's thread whichever thread detected the close, while bus events are sent on the
 * main thread.
 */
package com.quavitro.messenger.conversation.services.conversation.managers.onsite

import android.os.Handler

import com.quavitro.messenger.conversation.services.conversation.ConversationApi
import com.quavitro.messenger.conversation.services.conversation.events.ConversationEvents
import com.quavitro.messenger.conversation.services.conversation.managers.events.isEvent
import com.quavitro.messenger.conversation.services.conversation.managers.onsite.events.ConversationClosedEventParser
import com.quavitro.messenger.conversation.services.conversation.models.LeaveRoomPayload
import com.quavitro.messenger.conversation.services.conversation.trackers.ConversationClosed
import com.quavitro.messenger.conversation.services.conversation.utils.XMPPMessagesUtils
import com.quavitro.messenger.core.conversation.services.extensions.getOperator
import com.quavitro.messenger.core.conversation.services.models.onsite.OnSiteConversation
import com.quavitro.messenger.core.conversation.services.utils.MessageUtils
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.logging.Logger.Level.DEBUG
import com.quavitro.messenger.core.logging.Logger.Level.ERROR
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.tracking.trackEvent
import com.quavitro.messenger.core.utils.service.BaseService

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.jivesoftware.smack.StanzaListener
import org.jivesoftware.smack.packet.Stanza
import org.jivesoftware.smackx.muc.MultiUserChatManager
import org.jxmpp.jid.EntityFullJid
import org.jxmpp.jid.impl.JidCreate

class OnSiteConversationCloseManager(
        private val conversationApi: ConversationApi,
        private val mucManager: MultiUserChatManager,
        private val user: EntityFullJid,
        private val handler: Handler,
        private val onSiteConversationCloseCallbacks: OnSiteConversationCloseCallbacks
        ): BaseService(), StanzaListener {

    /**
     * Implemented by the owner of this manager. conversationClosedMessageReceived reports a close
     * announced by another party; conversationClosed reports this client's own close once the API
     * has accepted it.
     */
    interface OnSiteConversationCloseCallbacks {
        fun conversationClosedMessageReceived(roomJid: String)
        fun conversationClosed(conversation: OnSiteConversation)
    }

    companion object {
        private const val TAG = "OnSiteConversationCloseManager"
    }

    /**
     * Stanzas that are not this event, or that the parser turns into null, are ignored.
     */
    override fun processStanza(packet: Stanza) {
        if (packet.isEvent(user, "http://quavitro.com/protocol/events#conversation_closed")) {
            ConversationClosedEventParser.parse(user, packet)?.let { handleConversationClosed(it.roomJid) }
        }
    }

    private fun handleConversationClosed(roomJid: String) {
        Logger.log(DEBUG, TAG, "handle conversation closed")
        // The stanza arrives on a Smack thread, so the callback is moved onto handler's thread.
        handler.post {
            onSiteConversationCloseCallbacks.conversationClosedMessageReceived(roomJid)
        }
    }

    fun closeConversation(conversation: OnSiteConversation) {
        Logger.log(DEBUG, TAG, "closeConversation ${conversation.roomJid}")

        // The leave request is identified by historyId and the operator id from Profile; an API
        // error ends the flow here, and no XMPP event or room leave happens.
        compositeDisposable.add(conversationApi
                .leaveRoom(conversation.historyId, LeaveRoomPayload(Profile.instance.operatorId))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( {
                    Logger.log(DEBUG, TAG,"Leave Conversation API : success")
                    // The XMPP work runs on the IO scheduler as a second subscription in the same
                    // compositeDisposable, started only after the API success.
                    compositeDisposable.add(Completable.fromAction { conversationClosed(conversation) }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                sendEvent(ConversationEvents.CloseSucceededEvent(conversation.id))
                            }, { xmppError ->
                                Logger.log(ERROR, TAG,"Error leaving conversation (XMPP)"+(xmppError.message?.let { ": $it" } ?: ""), "Conversation", hashMapOf("roomJid" to conversation.roomJid, "historyId" to conversation.historyId) )
                                // Any exception thrown by conversationClosed ends up here,
                                // including one from leave(). In that case the conversationClosed
                                // callback has already been queued, so the owner can see both that
                                // callback and CloseFailedEvent.
                                sendEvent(ConversationEvents.CloseFailedEvent())
                            }))

                }, { e ->
                    Logger.log(ERROR, TAG,"Error leaving conversation (API)"+(e.message?.let { ": $it" } ?: ""), "Conversation", hashMapOf("roomJid" to conversation.roomJid, "historyId" to conversation.historyId) )
                    sendEvent(ConversationEvents.CloseFailedEvent())

                }))
    }

    /**
     * The order matters: the conversation_closed event is sent to the room before leave() is
     * called, while this user is still in the room.
     */
    private fun conversationClosed(room: OnSiteConversation) {
        Logger.log(DEBUG, TAG,"conversationClosed")
        trackEvent(ConversationClosed(room))

        XMPPMessagesUtils.sendXmppEvent(mucManager,
                JidCreate.from(room.roomJid),
                JidCreate.from(room.getOperator()),
                MessageUtils.getBareJid(room.roomJid),
                "http://quavitro.com/protocol/events#conversation_closed")

        // The callback is queued before leave() runs, so it is still delivered if the leave step
        // then fails.
        handler.post { onSiteConversationCloseCallbacks.conversationClosed(room) }
        // asEntityBareJidOrThrow throws if roomJid is not a bare entity JID. The Completable in
        // closeConversation catches it and sends CloseFailedEvent.
        mucManager.getMultiUserChat(JidCreate.from(room.roomJid).asEntityBareJidOrThrow()).leave()
    }

}
