/*
 * Builds an analytics event with no parameters, recorded when the user switches between canned
 * responses.
 */
package com.quavitro.messenger.conversation.services.conversation.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class SwitchedCannedResponse : TrackedEvent() {

    init {
        title = "Switched canned response"
    }
}
