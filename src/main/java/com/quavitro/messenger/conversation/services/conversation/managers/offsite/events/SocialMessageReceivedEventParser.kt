/*
 * Builds a SocialMessageReceivedEvent from a social_message_received event extension, carrying the
 * text of its first child element. The websiteId attribute only gates parsing. When it is absent,
 * an error is logged with the sender, the recipient and, for Message stanzas, the body, and null
 * is returned.
 */
package com.quavitro.messenger.conversation.services.conversation.managers.offsite.events

import com.quavitro.messenger.conversation.services.conversation.managers.events.XMPPEventParser
import com.quavitro.messenger.core.conversation.services.utils.MessageUtils
import com.quavitro.messenger.core.logging.Logger
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.packet.Stanza
import org.jxmpp.jid.EntityFullJid

object SocialMessageReceivedEventParser : XMPPEventParser<SocialMessageReceivedEvent>() {

    private const val TAG = "SocialMessageReceivedParser"

    override fun parse(user: EntityFullJid, packet: Stanza): SocialMessageReceivedEvent? {
        val event: SocialMessageReceivedEvent?
        val eventExt = packet.getExtension("event", "http://quavitro.com/protocol/events#social_message_received") as StandardExtensionElement
        val websiteId = eventExt.attributes["websiteId"]
        // The sender's user name is computed up front for the error metadata; the built event does
        // not carry it.
        val visitorJid = MessageUtils.getUserName(packet)
        if (websiteId != null) {
            val parameter = eventExt.elements[0] as StandardExtensionElement
            // Neither websiteId nor the sender is stored; the event holds only the first child's
            // text.
            event = SocialMessageReceivedEvent(content = parameter.text)
        } else {
            val metadata = hashMapOf("from" to visitorJid, "to" to packet.to.toString())
            // Only Message stanzas have a body to add; other stanza types log just from and to.
            if (packet is Message) {
                metadata["body"] = packet.body
            }
            Logger.log(Logger.Level.ERROR, TAG, "http://quavitro.com/protocol/events#social_message_received event received without websiteId", "Conversation", metadata)
            event = null
        }
        return event
    }
}
