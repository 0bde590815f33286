/*
 * Title-only tracked event for the chatbox visitor's current page being opened, with no
 * parameters.
 */
package com.quavitro.messenger.conversation.services.mirroring.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class CurrentPageOpened : TrackedEvent() {

    init {
        title = "chatbox visitor current page opened"
    }
}
