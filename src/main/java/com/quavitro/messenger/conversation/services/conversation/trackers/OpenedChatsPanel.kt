/*
 * Tracked event with only the title "Opened chats panel" and no parameters.
 */
package com.quavitro.messenger.conversation.services.conversation.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class OpenedChatsPanel : TrackedEvent() {
    init {
        title = "Opened chats panel"
    }
}
