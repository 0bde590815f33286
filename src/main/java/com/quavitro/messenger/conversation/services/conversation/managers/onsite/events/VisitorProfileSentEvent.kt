/*
 * Event carrying the sender's JID and the visitor's vuid taken from a visitor-profile element;
 * NAME is its namespace URI.
 */
package com.quavitro.messenger.conversation.services.conversation.managers.onsite.events

import com.quavitro.messenger.conversation.services.conversation.managers.events.XMPPEvent
import org.jxmpp.jid.Jid

class VisitorProfileSentEvent(val from: Jid, val vuid: String) : XMPPEvent() {
    companion object {
        const val NAME = "http://quavitro.com/protocol/events#visitor_profile_sent"
    }
}
