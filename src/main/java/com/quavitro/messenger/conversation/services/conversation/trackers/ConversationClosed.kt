/*
 * Tracked event titled "conversation closed", built from an on-site conversation whose website id
 * and conversation id become its two parameters.
 */
package com.quavitro.messenger.conversation.services.conversation.trackers

import com.quavitro.messenger.core.conversation.services.models.onsite.OnSiteConversation
import com.quavitro.messenger.core.tracking.TrackedEvent

class ConversationClosed(room: OnSiteConversation) : TrackedEvent() {
    init {
        title = "conversation closed"
        params = mutableMapOf("website id" to room.websiteId, "conversation id" to room.id)
    }
}
