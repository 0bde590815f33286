/*
 * Builds a VisitorEngagedEvent from the attributes of the stanza's event extension in the
 * VisitorEngagedEvent.NAME namespace; the user argument is not used.
 */
package com.quavitro.messenger.conversation.services.conversation.managers.onsite.events

import com.quavitro.messenger.conversation.services.conversation.managers.events.XMPPEventParser
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.packet.Stanza
import org.jxmpp.jid.EntityFullJid

object VisitorEngagedEventParser : XMPPEventParser<VisitorEngagedEvent>() {

    override fun parse(user: EntityFullJid, packet: Stanza): VisitorEngagedEvent {
        // The cast throws if the event extension is missing or was parsed into a type other than
        // StandardExtensionElement.
        val eventExtensionElement = packet.getExtension("event", VisitorEngagedEvent.NAME) as StandardExtensionElement

        // historyId must be a decimal integer, so "42" gives 42; a missing or non-numeric
        // attribute makes this line throw, and no event is built.
        val historyId = eventExtensionElement.getAttributeValue("historyId").toInt()
        val channel = eventExtensionElement.getAttributeValue("channel")
        val room = eventExtensionElement.getAttributeValue("room")
        val websiteId = eventExtensionElement.getAttributeValue("websiteId")
        return VisitorEngagedEvent(packet, historyId, channel, room, websiteId)
    }

}
