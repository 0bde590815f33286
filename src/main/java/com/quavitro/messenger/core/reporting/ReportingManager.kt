/*
 * Controls Firebase Crashlytics collection and the user id it attaches, and logs each change at
 * debug level.
 */
package com.quavitro.messenger.core.reporting

import android.content.Context

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.preferences.getPreference

object ReportingManager {

    const val TAG = "ReportingManager"

    fun init(context: Context) {
        // The stored crash-report setting defaults to true, so collection stays on until the user
        // turns it off.
        setCrashlyticsEnabled(
            getPreference(context.getString(R.string.pref_key_send_crash_report), true)
        )
    }

    fun setCrashlyticsEnabled(enabled: Boolean) {
        Logger.log(Logger.Level.DEBUG, TAG, "setCrashlyticsEnabled $enabled")
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enabled)
    }

    fun setTrackingId(id: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "setTrackingId $id")
        // Later crash reports carry this id until another id is set.
        FirebaseCrashlytics.getInstance().setUserId(id)
    }
}
