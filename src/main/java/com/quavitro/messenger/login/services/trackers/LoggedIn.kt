/*
 * Analytics event with the fixed title "Logged in" and no parameters.
 */
package com.quavitro.messenger.login.services.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class LoggedIn : TrackedEvent() {
    init {
        setTitle("Logged in")
    }
}
