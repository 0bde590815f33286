/*
 * Title-only tracked event for a translated operator message in the chatbox, with no parameters.
 */
package com.quavitro.messenger.conversation.services.translation.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class OperatorMessageTranslated : TrackedEvent() {

    init {
        title = "chatbox operator message translated"
    }
}
