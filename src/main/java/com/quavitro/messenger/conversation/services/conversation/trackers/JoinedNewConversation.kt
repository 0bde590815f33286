/*
 * Tracked event titled "joined new conversation", carrying only that title and no parameters.
 */
package com.quavitro.messenger.conversation.services.conversation.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class JoinedNewConversation : TrackedEvent() {
    init {
        title = "joined new conversation"
    }
}
