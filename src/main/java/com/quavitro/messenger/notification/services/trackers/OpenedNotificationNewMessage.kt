/*
 * Analytics event for opening a new-message notification, with the notificationInApp flag under
 * the "in app" key.
 */
package com.quavitro.messenger.notification.services.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class OpenedNotificationNewMessage(notificationInApp: Boolean) : TrackedEvent() {
    init {
        title = "Opened notification new message"
        params = mutableMapOf("in app" to notificationInApp)
    }
}
