/*
 * Entry point that passes the endpoint and app name unchanged to NotificationService.init.
 */
package com.quavitro.messenger.notification

import com.quavitro.messenger.notification.services.NotificationService

object NotificationModule {
    fun init(endpoint: String, appName: String) {
        NotificationService.init(endpoint, appName)
    }
}
