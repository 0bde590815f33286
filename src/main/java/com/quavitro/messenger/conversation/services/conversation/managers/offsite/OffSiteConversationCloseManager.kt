/*
 * Closes off-site conversations through the backend API and listens for XMPP stanzas that announce
 * a closed conversation. Both paths end in OffSiteConversationCloseCallbacks.conversationClosed,
 * posted to the supplied handler, so callers receive it on that handler's thread. Incoming stanzas
 * arrive through processStanza, and a social_conversation_closed event is parsed and forwarded.
 * closeConversation runs the API call on a new thread and keeps its subscription in
 * compositeDisposable from BaseService. When the call fails, the manager logs the error and sends
 * CloseFailedEvent on the event bus instead of calling back.
 */
package com.quavitro.messenger.conversation.services.conversation.managers.offsite

import android.os.Handler
import com.quavitro.messenger.conversation.services.conversation.ConversationApi
import com.quavitro.messenger.conversation.services.conversation.events.ConversationEvents
import com.quavitro.messenger.conversation.services.conversation.managers.events.isEvent
import com.quavitro.messenger.conversation.services.conversation.managers.offsite.events.SocialConversationClosedEvent
import com.quavitro.messenger.conversation.services.conversation.managers.offsite.events.SocialConversationClosedParser
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.utils.service.BaseService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.jivesoftware.smack.StanzaListener
import org.jivesoftware.smack.packet.Stanza
import org.jxmpp.jid.EntityFullJid

/**
 * Handle off-site conversation close (triggering them and parsing incoming events)
 *
 * @property conversationApi for performing requests to backend API
 *
 */
internal class OffSiteConversationCloseManager(
    private val conversationApi: ConversationApi,
    private val user: EntityFullJid,
    private val handler: Handler,
    private val offSiteConversationCloseCallbacks: OffSiteConversationCloseCallbacks
) : BaseService(), StanzaListener {

    override fun processStanza(packet: Stanza) {
        when {
            // isEvent matches only a Message with extensions whose sender, as reported by
            // MessageUtils.getUserName, differs from this user's bare JID and which carries an
            // "event" element in this namespace; a stanza that matches but fails to parse is
            // dropped silently.
            packet.isEvent(user, "http://quavitro.com/protocol/events#social_conversation_closed") ->
                SocialConversationClosedParser.parse(user, packet)?.let { conversationClosed(it) }
        }
    }

    private fun conversationClosed(event: SocialConversationClosedEvent) {
        // Posting moves the callback onto the handler's thread, since Smack calls processStanza on
        // its own thread.
        handler.post {
            offSiteConversationCloseCallbacks.conversationClosed(event.conversationId)
        }
    }

    /**
     * Close off-site conversation.
     *
     * It performs an API request and notifies the callbacks once it succeeded.
     *
     * @param conversationId Off-site conversation ID
     */
    fun closeConversation(conversationId: String) {
        // Logging the ID first lets a failed close be traced back to the request that started it.
        Logger.log(Logger.Level.DEBUG, TAG, "closeConversation $conversationId")
        compositeDisposable.add(
                conversationApi
                        .closeOffSiteConversation(conversationId)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    Logger.log(Logger.Level.DEBUG, TAG, "Off-site conversation closed")

                                    // A successful API close reports through the same callback as
                                    // an incoming close event, so listeners cannot tell which path
                                    // closed the conversation.
                                    handler
                                            .post {
                                                offSiteConversationCloseCallbacks.conversationClosed(conversationId)
                                            }
                                },
                                {
                                    // The error message is appended only when present: a message
                                    // of "timeout" logs "Error closing off-site conversation
                                    // (API): timeout", and a null message adds nothing.
                                    Logger.log(
                                            Logger.Level.ERROR,
                                            TAG,
                                            "Error closing off-site conversation (API)" + (it.message?.let { message -> ": $message" } ?: ""),
                                            "Conversation",
                                            mapOf(
                                                    "conversationId" to conversationId
                                            ),
                                            it
                                    )

                                    // On failure the callbacks are not called; listeners learn of
                                    // the failure only through CloseFailedEvent on the event bus.
                                    sendEvent(ConversationEvents.CloseFailedEvent())
                                }
                        )
        )
    }

    /**
     * Implemented by the owner of this manager, which is called once per close, whether the close
     * came from the API or from an event.
     */
    interface OffSiteConversationCloseCallbacks {
        fun conversationClosed(conversationId: String)
    }

    companion object {
        private const val TAG = "OffSiteConversationCloseManager"
    }
}
