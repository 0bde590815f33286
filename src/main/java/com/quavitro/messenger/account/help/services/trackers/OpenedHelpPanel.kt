/*
 * A tracked event that sets only its fixed title.
 */
package com.quavitro.messenger.account.help.services.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class OpenedHelpPanel : TrackedEvent() {
    init {
        title = "Opened help panel"
    }
}
