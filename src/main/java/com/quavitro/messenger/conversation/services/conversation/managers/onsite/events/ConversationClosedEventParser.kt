/*
 * Turns an incoming stanza into a ConversationClosedEvent using only the stanza's sender address;
 * the user argument and the stanza body are not read.
 */
package com.quavitro.messenger.conversation.services.conversation.managers.onsite.events

import com.quavitro.messenger.conversation.services.conversation.managers.events.XMPPEventParser
import com.quavitro.messenger.core.conversation.services.utils.MessageUtils
import org.jivesoftware.smack.packet.Stanza
import org.jxmpp.jid.EntityFullJid

object ConversationClosedEventParser : XMPPEventParser<ConversationClosedEvent>() {

    override fun parse(user: EntityFullJid, packet: Stanza): ConversationClosedEvent {
        // The room JID comes from the stanza's sender, passed through MessageUtils.getJid.
        val roomJid = MessageUtils.getJid(packet.from.toString())
        return ConversationClosedEvent(roomJid)
    }

}
