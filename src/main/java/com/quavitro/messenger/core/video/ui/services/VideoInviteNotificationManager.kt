/*
 * Builds high-priority call notifications whose tap opens VideoInviteActivity with the
 * conversation, the credentials and the history flag. createVideoNotificationChannel must have run
 * on API 26+ before a notification is posted, or the notification is not shown. The conversation
 * id's hashCode is used both as the PendingIntent request code and as the notification id. A newer
 * invite for the same conversation therefore replaces both the earlier notification and its
 * extras, and cancel takes the same string to remove it.
 */
package com.quavitro.messenger.core.video.ui.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.conversation.ui.models.UIConversation
import com.quavitro.messenger.core.video.ui.activities.VideoInviteActivity
import com.quavitro.messenger.core.video.ui.services.models.VideoCredentials

/**
 * The notification of a video invite that arrives while the app is in the background; a tap opens
 * the invite screen. One notification per conversation, keyed by the conversation id.
 */
object VideoInviteNotificationManager {

    /**
     * Must match the channel created below, since the builder posts to it by id.
     */
    private const val CHANNEL_ID = "video_call"

    fun createVideoNotificationChannel(context: Context) {
        // Channels exist only from API 26; earlier versions take their importance from setPriority
        // in the builder instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.video_notification_channel), NotificationManager.IMPORTANCE_HIGH)
            )
        }
    }

    fun sendVideoInviteNotification(
        context: Context,
        uiConversation: UIConversation,
        videoCredentials: VideoCredentials,
        fromHistory: Boolean
    ) {
        // NEW_TASK is required because the activity is started from a notification, outside any
        // existing task.
        val intent = Intent(context, VideoInviteActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra(VideoInviteActivity.UI_CONVERSATION_EXTRA, uiConversation)
            .putExtra(VideoInviteActivity.VIDEO_CREDENTIALS_EXTRA, videoCredentials)
            .putExtra(VideoInviteActivity.CONVERSATION_FROM_HISTORY_EXTRA, fromHistory)
        // A per-conversation request code keeps invites of different conversations from sharing
        // one PendingIntent, and FLAG_UPDATE_CURRENT swaps in the newest credentials when the same
        // conversation is notified again.
        val pendingIntent = PendingIntent.getActivity(
            context,
            videoCredentials.conversationId.hashCode(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_video_on)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(context.getString(if (fromHistory) R.string.video_invitation_pursue_call else R.string.video_invitation_new_call))
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()
        NotificationManagerCompat.from(context).notify(videoCredentials.conversationId.hashCode(), notification)
    }

    fun cancelVideoInviteNotification(context: Context, conversationId: String) {
        // The caller must pass the same conversationId string as the credentials carried, since
        // only its hashCode identifies the notification.
        NotificationManagerCompat.from(context).cancel(conversationId.hashCode())
    }
}
