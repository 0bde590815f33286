/*
 * Tracked event titled "visitor blocked", with the conversation id as its single parameter.
 */
package com.quavitro.messenger.conversation.services.conversation.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class VisitorBlocked(conversationId: String) : TrackedEvent() {
    init {
        title = "visitor blocked"
        params = mutableMapOf("conversation id" to conversationId)
    }
}
