/*
 * Holds the message text, visitor user name and trimmed website id of a visitor_social_engaged
 * event; NAME is the namespace its parser reads.
 */
package com.quavitro.messenger.conversation.services.conversation.managers.offsite.events

import com.quavitro.messenger.conversation.services.conversation.managers.events.XMPPEvent

class VisitorEngagedSocialEvent(
        val content: String,
        val visitorJid: String,
        val websiteId: String
) : XMPPEvent() {

    companion object {
        const val NAME = "http://quavitro.com/protocol/events#visitor_social_engaged"
    }
}
