/*
 * Turns a visitor_social_engaged event extension into a VisitorEngagedSocialEvent holding the text
 * of its first child, the sender's user name and a website id. Without a websiteId attribute it
 * logs an error with from, to and, for Message stanzas, the body, then returns null.
 */
package com.quavitro.messenger.conversation.services.conversation.managers.offsite.events

import com.quavitro.messenger.conversation.services.conversation.managers.events.XMPPEventParser
import com.quavitro.messenger.core.conversation.services.utils.MessageUtils
import com.quavitro.messenger.core.logging.Logger
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.packet.Stanza
import org.jxmpp.jid.EntityFullJid

object VisitorEngagedSocialEventParser : XMPPEventParser<VisitorEngagedSocialEvent>() {

    private const val TAG = "VisitorEngagedSocialEventParser"

    override fun parse(user: EntityFullJid, packet: Stanza): VisitorEngagedSocialEvent? {
        val event: VisitorEngagedSocialEvent?
        val eventExt = packet.getExtension("event", VisitorEngagedSocialEvent.NAME) as StandardExtensionElement
        // Only the part after the last "-" of the websiteId attribute is kept
        val websiteId = eventExt.attributes["websiteId"]?.split("-")?.lastOrNull()
        val visitorJid = MessageUtils.getUserName(packet)
        // split always yields at least one piece, so websiteId is null here only when the
        // attribute is missing. For example, "site-abc-42" becomes "42" and "abc" stays "abc".
        if (websiteId != null) {
            // Assumes the extension has at least one child element of StandardExtensionElement
            // type.
            val parameter = eventExt.elements[0] as StandardExtensionElement
            event = VisitorEngagedSocialEvent(parameter.text, visitorJid, websiteId)
        } else {
            val metadata = hashMapOf("from" to visitorJid, "to" to packet.to.toString())
            if (packet is Message) {
                metadata["body"] = packet.body
            }
            Logger.log(Logger.Level.ERROR, TAG, "http://quavitro.com/protocol/events#visitor_social_engaged event received without websiteId", "Conversation", metadata)
            event = null
        }
        return event
    }
}
