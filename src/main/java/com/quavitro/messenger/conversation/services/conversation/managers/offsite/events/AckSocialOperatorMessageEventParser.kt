/*
 * Turns a stanza's ack_social_operator_message event extension into an
 * AckSocialOperatorMessageEvent. It reads the key/value child elements of the extension's first
 * child, but only when that child is named params.
 */
package com.quavitro.messenger.conversation.services.conversation.managers.offsite.events

import com.quavitro.messenger.conversation.services.conversation.managers.events.XMPPEventParser
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.packet.Stanza
import org.jxmpp.jid.EntityFullJid

object AckSocialOperatorMessageEventParser : XMPPEventParser<AckSocialOperatorMessageEvent>() {

    override fun parse(user: EntityFullJid, packet: Stanza): AckSocialOperatorMessageEvent? {
        var temporaryId: String? = null
        var conversationId: String? = null
        val eventExt: StandardExtensionElement = packet.getExtension("event", AckSocialOperatorMessageEvent.NAME) as StandardExtensionElement
        // Assumes the extension has at least one child element and that it is a
        // StandardExtensionElement.
        val parameter: StandardExtensionElement = eventExt.elements[0] as StandardExtensionElement
        if (parameter.elementName == "params") {
            val params: StandardExtensionElement = eventExt.elements[0] as StandardExtensionElement
            for (element in params.elements) {
                if (element.attributes.containsKey("key") && element.attributes.containsKey("value")) {
                    // Keys other than temporaryId and conversationId are ignored, and a repeated
                    // key keeps its last value. temporaryId later becomes the event's messageId.
                    when (element.attributes["key"]) {
                        "temporaryId" -> temporaryId = element.attributes["value"]
                        "conversationId" -> conversationId = element.attributes["value"]
                    }
                }
            }
        }
        // Both keys must be found. For example, params holding only conversationId yields null,
        // and so does a first child not named params.
        return if (temporaryId != null && conversationId != null) {
            AckSocialOperatorMessageEvent(
                conversationId = conversationId,
                messageId = temporaryId
            )
        } else {
            null
        }
    }
}
