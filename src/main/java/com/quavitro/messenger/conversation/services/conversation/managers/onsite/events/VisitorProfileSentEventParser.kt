/*
 * Reads the vuid text from the visitor-profile element nested in the stanza's event extension and
 * pairs it with the stanza's sender address.
 */
package com.quavitro.messenger.conversation.services.conversation.managers.onsite.events

import com.quavitro.messenger.conversation.services.conversation.managers.events.XMPPEventParser
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.packet.Stanza
import org.jxmpp.jid.EntityFullJid

object VisitorProfileSentEventParser : XMPPEventParser<VisitorProfileSentEvent>() {

    override fun parse(user: EntityFullJid, packet: Stanza): VisitorProfileSentEvent {
        val profileExtensionElement = packet.getExtension("event", VisitorProfileSentEvent.NAME) as StandardExtensionElement

        // Takes the first visitor-profile child and then its first vuid child; if either is
        // absent, the chain throws before the event is built.
        val vuid = profileExtensionElement.getFirstElement("visitor-profile").getFirstElement("vuid")
        return VisitorProfileSentEvent(packet.from, vuid.text)
    }

}
