/*
 * Analytics event for opening an application notification, with the notificationInApp flag under
 * the "in app" key.
 */
package com.quavitro.messenger.notification.services.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class OpenedNotificationApplication(notificationInApp: Boolean) : TrackedEvent() {
    init {
        title = "Opened notification application"
        params = mutableMapOf("in app" to notificationInApp)
    }
}
