/*
 * Builds the analytics event for picking a canned answer from auto-complete. Only the status
 * parameter varies, between personal and global.
 */
package com.quavitro.messenger.conversation.services.conversation.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class RecommendedAnswerSelected(isPersonalCannedAnswer : Boolean) : TrackedEvent() {

    init {
        title = "chatbox recommended answer selected"
        // If isPersonalCannedAnswer is false, the status is reported as global.
        params =
            mutableMapOf(
                "recommended answer type" to "canned answer",
                "event origin" to "auto-complete",
                "recommended answer status" to if (isPersonalCannedAnswer) "personal" else "global"
                )
    }
}
