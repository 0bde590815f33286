package com.quavitro.messenger.core.tracking

import com.quavitro.messenger.core.logging.Logger

/**
 * Firebase Analytics is not part of this build: this object is a plain stand-in for the analytics
 * calls. It only writes each call to the debug log and sends nothing.
 */
object FirebaseAnalyticsManager {
    private const val TAG = "FirebaseAnalyticsManager"

    fun trackEvent(analyticsEvent: FirebaseAnalyticsEvent) {
        Logger.log(Logger.Level.DEBUG, TAG, "trackEvent ${analyticsEvent.name} ${analyticsEvent.bundle}")
    }

    fun setUserProperties(userId: String, email: String, role: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "setUserProperties $userId $email $role")
    }

    fun resetAnalyticsData() {
        Logger.log(Logger.Level.DEBUG, TAG, "resetAnalyticsData")
    }
}
