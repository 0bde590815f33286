/*
 * Title-only tracked event, titled "xmpp disconnected", with no parameters.
 */
package com.quavitro.messenger.conversation.services.conversation.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class XmppDisconnected : TrackedEvent() {
    init {
        title = "xmpp disconnected"
    }
}
