/*
 * Receives Firebase Cloud Messaging callbacks. New registration tokens go to both the app's
 * notification service and Mixpanel. Each incoming data message is either shown by Mixpanel or
 * parsed and passed to NotificationManager for display.
 */
package com.quavitro.messenger.notifications

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.notification.services.NotificationService
import com.quavitro.messenger.notification.services.utils.parsePushNotification
import com.mixpanel.android.mpmetrics.MixpanelFCMMessagingService

class FirebaseMessageReceiver : FirebaseMessagingService() {

    private val TAG = this::class.java.simpleName

    override fun onNewToken(token: String) {

        Logger.log(Logger.Level.DEBUG, TAG, "token:$token")
        NotificationService.setFirebaseInstanceId(token)
        MixpanelFCMMessagingService.addToken(token)
    }

    override fun onMessageReceived(message: RemoteMessage) {

        Logger.log(Logger.Level.DEBUG, TAG, "onMessageReceived message: ${message.data}")

        // A message with an "mp_message" key is a Mixpanel campaign. Mixpanel builds and shows it
        // from the message turned into an Intent, so the app's own parser never sees it.
        if (message.data.containsKey("mp_message")) {
            MixpanelFCMMessagingService.showPushNotification(applicationContext, message.toIntent())
        } else {
            val notification = parsePushNotification(message.data)
            NotificationManager.sendPushNotification(applicationContext, notification)
        }

    }
}
