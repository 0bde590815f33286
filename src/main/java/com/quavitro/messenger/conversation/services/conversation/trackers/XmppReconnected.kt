/*
 * Title-only tracked event, titled "xmpp reconnected", with no parameters.
 */
package com.quavitro.messenger.conversation.services.conversation.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class XmppReconnected : TrackedEvent() {
    init {
        title = "xmpp reconnected"
    }
}
