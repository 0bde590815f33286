/*
 * Analytics event for a reset-password attempt, with its outcome under the "success" key.
 */
package com.quavitro.messenger.login.services.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class ResetPassword(success: Boolean) : TrackedEvent() {
    init {
        title = "Reset password"
        params = mutableMapOf("success" to success)
    }
}
