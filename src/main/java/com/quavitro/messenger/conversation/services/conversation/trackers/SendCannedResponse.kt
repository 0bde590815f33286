/*
 * Builds the analytics event for sending a canned response, recording whether its text was changed
 * before it was sent.
 */
package com.quavitro.messenger.conversation.services.conversation.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class SendCannedResponse(modified: Boolean) : TrackedEvent() {

    init {
        title = "Send a canned response"
        params =
            mutableMapOf(
                "isModified" to modified)
    }
}
