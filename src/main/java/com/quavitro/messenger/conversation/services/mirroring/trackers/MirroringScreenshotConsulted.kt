/*
 * Title-only tracked event for the chatbox mirroring screenshot being consulted, with no
 * parameters.
 */
package com.quavitro.messenger.conversation.services.mirroring.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class MirroringScreenshotConsulted : TrackedEvent() {

    init {
        title = "chatbox mirroring screenshot consulted"
    }
}
