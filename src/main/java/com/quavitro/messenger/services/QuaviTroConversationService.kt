/*
 * Keeps the conversation service running in the foreground by posting a notification built from
 * the app name, a conversation-service text, an icon and the main activity class.
 */
package com.quavitro.messenger.services

import com.quavitro.messenger.R
import com.quavitro.messenger.activities.QuaviTroMainActivity
import com.quavitro.messenger.conversation.services.conversation.ConversationService
import com.quavitro.messenger.core.logging.Logger

class QuaviTroConversationService : ConversationService() {

    override fun startForegroundService() {
        Logger.log(Logger.Level.DEBUG, TAG, "startForegroundService")
        val appName = getString(R.string.app_name)
        val notificationText = getString(R.string.notification_conversation_service)
        // The notification id is fixed at 1, so each call replaces the same notification rather
        // than adding another.
        startForeground(
            1,
            getNotification(
                QuaviTroMainActivity::class.java,
                R.drawable.notification_icon,
                appName,
                notificationText
            )
        )
    }

    companion object {
        private const val TAG = "QuaviTroConversationService"
    }
}
