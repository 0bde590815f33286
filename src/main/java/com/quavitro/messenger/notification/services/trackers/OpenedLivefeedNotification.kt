/*
 * Analytics event for opening a livefeed notification, with the notificationInApp flag under the
 * "in app" key.
 */
package com.quavitro.messenger.notification.services.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class OpenedLivefeedNotification(notificationInApp: Boolean) : TrackedEvent() {
    init {
        title = "Opened livefeed notification"
        params = mutableMapOf("in app" to notificationInApp)
    }
}
