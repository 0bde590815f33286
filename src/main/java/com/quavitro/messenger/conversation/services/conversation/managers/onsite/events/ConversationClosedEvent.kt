/*
 * Event carrying the room JID of a closed conversation; NAME is the namespace URI that identifies
 * this event type.
 */
package com.quavitro.messenger.conversation.services.conversation.managers.onsite.events

import com.quavitro.messenger.conversation.services.conversation.managers.events.XMPPEvent

class ConversationClosedEvent(val roomJid: String) : XMPPEvent() {
    companion object {
        const val NAME = "http://quavitro.com/protocol/events#conversation_closed"
    }
}
