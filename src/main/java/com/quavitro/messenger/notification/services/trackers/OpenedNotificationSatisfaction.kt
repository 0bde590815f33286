/*
 * Analytics event for opening a satisfaction notification, with the notificationInApp flag under
 * the "in app" key.
 */
package com.quavitro.messenger.notification.services.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class OpenedNotificationSatisfaction(notificationInApp: Boolean) : TrackedEvent() {
    init {
        title = "Opened notification satisfaction"
        params = mutableMapOf("in app" to notificationInApp)
    }
}
