/*
 * Sends user messages into off-site conversations as XMPP chat stanzas and turns incoming social
 * events into callback calls. Smack delivers each stanza to processStanza, which sorts it by event
 * namespace. A received message has its JSON content parsed into a Message, and an operator
 * acknowledgement is forwarded as a conversation and message ID. sendMessage builds a stanza
 * tagged with a social_message_added event and sends it to the visitor's bare JID. Every callback
 * is posted to the supplied handler, so it runs on that handler's thread and never on Smack's
 * thread.
 */
package com.quavitro.messenger.conversation.services.conversation.managers.offsite

import android.os.Handler
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.quavitro.messenger.conversation.services.conversation.managers.events.isEvent
import com.quavitro.messenger.conversation.services.conversation.managers.offsite.events.AckSocialOperatorMessageEventParser
import com.quavitro.messenger.conversation.services.conversation.managers.offsite.events.SocialMessageReceivedEvent
import com.quavitro.messenger.conversation.services.conversation.managers.offsite.events.SocialMessageReceivedEventParser
import com.quavitro.messenger.conversation.services.conversation.models.OffSiteConversationMessageContainerPayload
import com.quavitro.messenger.conversation.services.conversation.models.OffSiteConversationPayload
import com.quavitro.messenger.core.conversation.services.models.Message
import com.quavitro.messenger.core.conversation.services.models.offsite.OffSiteConversation
import com.quavitro.messenger.core.logging.Logger
import org.jivesoftware.smack.StanzaListener
import org.jivesoftware.smack.XMPPConnection
import org.jivesoftware.smack.chat2.ChatManager
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.packet.Stanza
import org.jxmpp.jid.EntityFullJid
import org.jxmpp.jid.impl.JidCreate

/**
 * Handle off-site conversation messages (triggering them and parsing incoming events)
 *
 * @property offSiteConversationMessagesCallbacks To send back off-site conversation messages events
 *
 */
internal class OffSiteConversationMessagesManager(
    private val user: EntityFullJid,
    private val handler: Handler,
    private val offSiteConversationMessagesCallbacks: OffSiteConversationMessagesCallbacks
) : StanzaListener {
    override fun processStanza(packet: Stanza) {
        when {
            // The two namespaces are checked in order, and at most one branch runs for each
            // stanza; stanzas matching neither are ignored.
            packet.isEvent(user, "http://quavitro.com/protocol/events#social_message_received") ->
                SocialMessageReceivedEventParser.parse(user, packet)?.let { messageReceived(it) }
            packet.isEvent(user, "http://quavitro.com/protocol/events#ack_social_operator_message") ->
                AckSocialOperatorMessageEventParser.parse(user, packet)?.let { messageSent ->
                    handler.post {
                        // The acknowledgement only carries IDs, so the callback receives the
                        // conversation and message IDs without any message content.
                        offSiteConversationMessagesCallbacks.ackOperatorMessageReceived(messageSent.conversationId, messageSent.messageId)
                    }
                }
        }
    }

    private fun messageReceived(event: SocialMessageReceivedEvent) {
        Logger.log(Logger.Level.DEBUG, TAG, "messageReceived")

        try {
            // The event content is a JSON document; a new Gson instance maps it onto
            // OffSiteConversationPayload on each call.
            val payload = Gson().fromJson(event.content, OffSiteConversationPayload::class.java)
            // Only the first entry of messages is read; it is cast to the container payload, and
            // its inner message is converted to the app's Message model.
            val ocMessage = (payload.messages[0] as OffSiteConversationMessageContainerPayload).message.toMessage()
            handler.post {
                // The conversation ID comes from the parsed payload, not from the stanza.
                offSiteConversationMessagesCallbacks.messageReceived(payload.conversation_id, ocMessage)
            }
        } catch (e: JsonSyntaxException) {
            // Only JsonSyntaxException is caught here; the raw content is logged for diagnosis,
            // and no callback runs for that stanza.
            Logger.log(
                Logger.Level.ERROR,
                TAG,
                "JsonSyntaxException when parsing social_message_received " + e.message,
                "Conversation",
                mapOf(
                    "content" to event.content
                )
            )
        }
    }

    /**
     * Send a message to an off-site conversation.
     *
     * Sending messages uses an XMPP event.
     *
     * @param connection XMPP connection used to send an XMPP Message
     * @param conversation Off-site conversation used to send a message to correct user
     * @param offSiteMessage Off-site message sent to operator
     */
    fun sendMessage(connection: XMPPConnection, conversation: OffSiteConversation, operatorId: String, offSiteMessage: Message.UserMessage) {
        try {
            val stanza = org.jivesoftware.smack.packet.Message().apply {
                // The stanza ID is set to the local message ID, so the sent stanza carries the
                // same identifier as the Message passed in.
                stanzaId = offSiteMessage.id
                type = org.jivesoftware.smack.packet.Message.Type.chat
                body = offSiteMessage.text
                // The "event" element marks the chat message as a social_message_added event and
                // carries the operator and profile IDs as attributes.
                addExtension(
                    StandardExtensionElement.builder(
                        "event", "http://quavitro.com/protocol/events#social_message_added"
                    ).apply {
                        addAttribute("operatorId", operatorId)
                        addAttribute("profileId", conversation.offSiteProfile.profileId)
                    }.build()
                )
            }

            // JidCreate.entityBareFrom throws if visitorJid is not a valid bare JID, and send
            // throws if the connection is down; both cases land in the catch below.
            ChatManager.getInstanceFor(connection).chatWith(JidCreate.entityBareFrom(conversation.visitorJid)).send(stanza)

            // messageSent is posted only after send returns without throwing, so a failed send
            // never reports the message as sent.
            handler.post { offSiteConversationMessagesCallbacks.messageSent(conversation.id, offSiteMessage) }
        } catch (e: Exception) {
            // Any exception is logged with the visitor JID and message text, and it is not
            // rethrown, so the caller gets no signal that the send failed.
            Logger.log(
                Logger.Level.ERROR,
                TAG,
                "Error when sending ${offSiteMessage.text} to ${conversation.visitorJid}" + ": ${e.message}",
                "Conversation",
                mapOf(
                    "visitorJid" to conversation.visitorJid,
                    "messageContent" to offSiteMessage.text
                )
            )
        }
    }

    /**
     * Each call arrives on the handler's thread; messageReceived and ackOperatorMessageReceived
     * come from incoming stanzas, while messageSent follows a local sendMessage.
     */
    interface OffSiteConversationMessagesCallbacks {
        fun messageReceived(conversationId: String, message: Message)
        fun messageSent(conversationId: String, message: Message)
        fun ackOperatorMessageReceived(conversationId: String, messageId: String)
    }

    companion object {
        private const val TAG = "OffSiteConversationMessagesManager"
    }
}
