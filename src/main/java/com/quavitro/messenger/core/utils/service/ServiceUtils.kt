/*
 * Checks whether a service with the given class name is currently running.
 */
package com.quavitro.messenger.core.utils.service

import android.app.ActivityManager
import android.content.Context

internal fun isServiceRunning(context: Context, serviceName: String, activityService: String): Boolean {
    val manager = context.getSystemService(activityService) as ActivityManager
    for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
        // Matches the component's class name exactly, so a partial name never matches.
        if (serviceName == service.service.className) {
            return true
        }
    }
    return false
}
