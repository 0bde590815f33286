/*
 * Reads the conversation id from a social_conversation_closed event extension and wraps it in a
 * SocialConversationClosedEvent, or returns null when it is absent.
 */
package com.quavitro.messenger.conversation.services.conversation.managers.offsite.events

import com.quavitro.messenger.conversation.services.conversation.managers.events.XMPPEventParser
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.packet.Stanza
import org.jxmpp.jid.EntityFullJid

object SocialConversationClosedParser : XMPPEventParser<SocialConversationClosedEvent>() {

    override fun parse(user: EntityFullJid, packet: Stanza): SocialConversationClosedEvent? {
        var event: SocialConversationClosedEvent? = null
        val eventExt = packet.getExtension("event", "http://quavitro.com/protocol/events#social_conversation_closed") as StandardExtensionElement
        val param = eventExt.elements[0] as StandardExtensionElement
        // Only the first child of the first child is checked, so the conversationId entry must
        // come first; any other leading key yields null.
        val paramElement = param.elements[0]
        if (paramElement.attributes["key"] == "conversationId") {
            val conversationId = paramElement.attributes["value"]
            // A conversationId key with no value attribute also yields null.
            if (conversationId != null) {
                event = SocialConversationClosedEvent(
                    conversationId = conversationId
                )
            }
        }

        return event
    }
}
