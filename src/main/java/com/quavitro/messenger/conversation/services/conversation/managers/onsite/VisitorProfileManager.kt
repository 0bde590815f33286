/*
 * Exchanges visitor-profile events with multi-user chat rooms: a request goes to the room as an
 * event stanza, and replies arrive through processStanza. A reply is kept only if it passes
 * isEvent for this user and the profile-sent URI and parses into a VisitorProfileSentEvent. Its
 * sender and vuid then reach VisitorProfileCallbacks on the handler's thread. JID parsing failures
 * on the request side are logged with the room JID instead of being thrown.
 */
package com.quavitro.messenger.conversation.services.conversation.managers.onsite

import android.os.Handler
import com.quavitro.messenger.conversation.services.conversation.managers.events.isEvent
import com.quavitro.messenger.conversation.services.conversation.managers.onsite.events.VisitorProfileSentEvent
import com.quavitro.messenger.conversation.services.conversation.managers.onsite.events.VisitorProfileSentEventParser
import com.quavitro.messenger.conversation.services.conversation.utils.XMPPMessagesUtils
import com.quavitro.messenger.core.conversation.services.extensions.getOperator
import com.quavitro.messenger.core.conversation.services.models.onsite.OnSiteConversation
import com.quavitro.messenger.core.conversation.services.utils.MessageUtils
import com.quavitro.messenger.core.logging.Logger
import org.jivesoftware.smack.StanzaListener
import org.jivesoftware.smack.packet.Stanza
import org.jivesoftware.smackx.muc.MultiUserChatManager
import org.jxmpp.jid.EntityFullJid
import org.jxmpp.jid.Jid
import org.jxmpp.jid.impl.JidCreate
import org.jxmpp.stringprep.XmppStringprepException

class VisitorProfileManager(
    private val mucManager: MultiUserChatManager,
    private val user: EntityFullJid,
    private val handler: Handler,
    private val visitorProfileCallbacks: VisitorProfileCallbacks
) : StanzaListener {

    companion object {
        private const val TAG = "VisitorProfileManager"

        /**
         * This is static, so it works without a manager instance. roomJid is parsed here, and a
         * parse failure is caught and logged rather than passed to the caller.
         */
        fun requestVisitorProfile(
            mucManager: MultiUserChatManager,
            roomJid: String,
            from: Jid?,
            to: Jid?
        ) {
            Logger.log(Logger.Level.DEBUG, TAG, "requestVisitorProfile for $roomJid")

            try {
                XMPPMessagesUtils.sendXmppEvent(
                    mucManager,
                    JidCreate.from(roomJid),
                    from,
                    to,
                    "http://quavitro.com/protocol/events#visitor_profile_requested"
                )
            } catch (exception: XmppStringprepException) {
                // The message suffix is ": " plus the exception text, or empty when the exception
                // has no message.
                Logger.log(
                    Logger.Level.ERROR, TAG,
                    "Error asking for visitor profile${exception.message?.let { ": $it" }.orEmpty()}",
                    "Conversation",
                    hashMapOf("roomJid" to roomJid),
                    exception
                )
            }
        }
    }

    override fun processStanza(packet: Stanza) {
        // A stanza that fails isEvent, or that the parser returns null for, is dropped without
        // logging.
        packet.takeIf {
            it.isEvent(user, "http://quavitro.com/protocol/events#visitor_profile_sent")
        }?.let { _packet ->
            VisitorProfileSentEventParser.parse(user, _packet)?.let {
                handleVisitorProfile(it)
            }
        }
    }

    private fun handleVisitorProfile(event: VisitorProfileSentEvent) {
        Logger.log(Logger.Level.DEBUG, TAG, "handle visitor profile")

        handler.post {
            visitorProfileCallbacks.visitorProfileSent(event.from, event.vuid)
        }
    }

    /**
     * Sends the request from the JID built from getOperator() to the result of
     * MessageUtils.getBareJid for the room. The operator JID is parsed before the call, so a
     * failure there is caught below. A failure on roomJid is handled inside requestVisitorProfile.
     */
    fun visitorProfileRequested(chatRoom: OnSiteConversation) {
        Logger.log(Logger.Level.DEBUG, TAG, "onVisitorProfileRequested for ${chatRoom.roomJid}")

        try {
            requestVisitorProfile(
                mucManager,
                chatRoom.roomJid,
                JidCreate.from(chatRoom.getOperator()),
                MessageUtils.getBareJid(chatRoom.roomJid)
            )
        } catch (exception: XmppStringprepException) {
            Logger.log(
                Logger.Level.ERROR, TAG,
                "Error when visitor profile is requested${exception.message?.let { ": $it" }.orEmpty()}",
                "Conversation",
                hashMapOf("roomJid" to chatRoom.roomJid),
                exception
            )
        }

    }

    /**
     * Called on the handler's thread, once for each parsed profile-sent event.
     */
    interface VisitorProfileCallbacks {
        fun visitorProfileSent(from: Jid, vuid: String)
    }
}
