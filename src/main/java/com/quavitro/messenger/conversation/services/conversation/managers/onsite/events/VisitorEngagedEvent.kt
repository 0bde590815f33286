/*
 * Event recording that a visitor was engaged, holding the original stanza together with the
 * history id, channel, room and website id read from its event element.
 */
package com.quavitro.messenger.conversation.services.conversation.managers.onsite.events

import com.quavitro.messenger.conversation.services.conversation.managers.events.XMPPEvent
import org.jivesoftware.smack.packet.Stanza

class VisitorEngagedEvent(
    val message: Stanza,
    val historyId: Int,
    val channel: String,
    val room: String,
    val websiteId: String,
) : XMPPEvent() {
    companion object {
        const val NAME = "http://quavitro.com/protocol/events#visitor_engaged"
    }
}
