/*
 * Tracked event titled "chatbox conversation displayed", with three parameters: the time to answer
 * in seconds, the number of unanswered messages, and whether a notification led to the display.
 */
package com.quavitro.messenger.conversation.services.conversation.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class DisplayedConversation(timeToAnswerSec: Int, unansweredCount: Int, fromNotif: Boolean) : TrackedEvent() {

    init {
        title = "chatbox conversation displayed"
        params = mutableMapOf(
            "time to answer" to timeToAnswerSec,
            "unanswered messages" to unansweredCount,
            "from notification" to fromNotif
        )
    }
}
