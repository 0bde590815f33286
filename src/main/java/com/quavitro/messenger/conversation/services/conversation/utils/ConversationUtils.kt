/*
 * Starts a conversation service on demand. Nothing happens while the network status reads
 * connected. Otherwise the service is started only if the activity manager does not report it
 * running, and the security provider is refreshed first.
 */
package com.quavitro.messenger.conversation.services.conversation.utils

import android.content.Context
import android.content.Intent
import android.os.Build
import com.quavitro.messenger.conversation.services.security.SecurityProvider
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.logging.Logger.Level.DEBUG
import com.quavitro.messenger.core.utils.network.NetworkManager
import com.quavitro.messenger.core.utils.service.isServiceRunning

object ConversationUtils {

    private const val TAG = "ConversationUtils"

    fun <T> startConversationServiceIfItsNot(context: Context, serviceClass: Class<T>) {
        if (NetworkManager.status == NetworkManager.Status.CONNECTED) {
            return
        }

        if (!isServiceRunning(context, serviceClass.name, Context.ACTIVITY_SERVICE)) {
            SecurityProvider.update(context)

            Logger.log(DEBUG, TAG, "Starting conversation service")
            val intentConversationService = Intent(context, serviceClass)
            // From Android 8.0 (API 26), background starts need startForegroundService. The
            // started service must then call startForeground within a few seconds, or the system
            // stops it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intentConversationService)
            } else {
                context.startService(intentConversationService)
            }
        } else {
            Logger.log(DEBUG, TAG, "Conversation service already started")
        }
    }
}
