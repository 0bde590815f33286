/*
 * Builds a tracking event for a notification switch turned ON or OFF, with the affected preference
 * keys joined into one "type" string.
 */
package com.quavitro.messenger.account.notification.preferences.services.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class ChangeNotificationSettings(state: Boolean, preferences: ArrayList<String>) : TrackedEvent() {

    init {
        title = "Change Notification Settings"

        // Keys are joined with ", " and dots become spaces, so ["push.chat", "email"] gives "push
        // chat, email"; an empty list gives an empty type.
        var notificationType = ""
        for (preference in preferences) {
            if (notificationType.isNotEmpty()) {
                notificationType += ", "
            }
            notificationType += preference
        }
        notificationType = notificationType.replace(".", " ")

        params = mutableMapOf(
            "state" to if (state) "ON" else "OFF",
            "type" to notificationType
        )
    }
}
