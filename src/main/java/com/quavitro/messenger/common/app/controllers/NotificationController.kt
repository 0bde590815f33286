/*
 * Handles one-shot extras on the hosting activity's intents: a clicked push notification or a
 * conversation-open event. Each becomes a tracking event and listener calls. onResume inspects the
 * activity's current intent, and onNewIntent inspects an intent passed in. Extras are removed once
 * read, so a later resume does not handle them again. The context must be an Activity, since both
 * paths cast it. destroy() drops the listener, after which dispatches do nothing.
 */
package com.quavitro.messenger.common.app.controllers

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.quavitro.messenger.core.conversation.services.events.ConversationOpen
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.tracking.trackEvent
import com.quavitro.messenger.notification.services.models.LivefeedPushNotification
import com.quavitro.messenger.notification.services.models.PushNotification
import com.quavitro.messenger.notification.services.trackers.OpenedLivefeedNotification
import com.quavitro.messenger.notification.services.trackers.OpenedNotificationApplication
import com.quavitro.messenger.notification.services.trackers.OpenedNotificationNewMessage
import com.quavitro.messenger.notification.services.trackers.OpenedNotificationSatisfaction

/**
 * Notification controller.
 * This controller handles clicks on push notifications and conversation open extras.
 */
class NotificationController(val context: Context, private var notificationListener: NotificationListener?) {

    /**
     * Retrieve conversationOpen event that can be attach to the intent
     **/
    fun getConversationOpenEvent(intent: Intent): ConversationOpen? {
        // The extra is read from the parameter but removed from the activity's own intent. In
        // onResume both are the same object.
        val conversationOpen = intent.getParcelableExtra<ConversationOpen>("ConversationActivity.OPEN_EVENT_EXTRA")

        (context as Activity).intent.removeExtra("ConversationActivity.OPEN_EVENT_EXTRA")

        return conversationOpen
    }

    /**
     * Retrieve the push notification attached to the intent and remove it from the intent.
     */
    private fun getPushNotification(intent: Intent): PushNotification? {
        val pushNotification = intent.getParcelableExtra<PushNotification>("NotificationService_PUSH_NOTIFICATION_INTENT")

        // Removed so the same notification is not handled on the next resume.
        intent.removeExtra("NotificationService_PUSH_NOTIFICATION_INTENT")

        return pushNotification
    }

    /**
     * Manage push notification click.
     * @param pushNotification Clicked push notification
     * @param notificationInApp Boolean indicating if notification clicked is being shown somewhere in the SDK
     */
    private fun managePushNotificationClick(pushNotification: PushNotification?, notificationInApp: Boolean) {
        Logger.log(Logger.Level.DEBUG, TAG, "managePushNotificationClick")

        // A null notification or null type does nothing, and types not listed in the when also do
        // nothing.
        pushNotification?.type?.let {
            when (it) {
                PushNotification.Type.STATS_SATISFACTION -> {
                    trackEvent(OpenedNotificationSatisfaction(notificationInApp))

                    notificationListener?.loadSatisfactionStatsAfterNotification()
                }

                PushNotification.Type.CONVERSATIONS -> {
                    trackEvent(OpenedNotificationNewMessage(notificationInApp))

                    notificationListener?.loadConversationAfterNotification()
                }

                PushNotification.Type.CAMPAIGN_MINE -> {
                    trackEvent(OpenedNotificationApplication(notificationInApp))

                    notificationListener?.loadMyCampaignsAfterNotification()
                }

                PushNotification.Type.LIVEFEED_PUBLICATIONS, PushNotification.Type.LIVEFEED_COMMENTS -> {
                    trackEvent(OpenedLivefeedNotification(notificationInApp))

                    // Both livefeed types assume the LivefeedPushNotification subclass. Any other
                    // subclass with these types throws ClassCastException.
                    notificationListener?.loadPublicationAfterNotification((pushNotification as LivefeedPushNotification).publicationId)
                }
            }
        }
    }

    /**
     * On resume.
     */
    fun onResume(): Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "onResume")

        // Stays true only when neither extra was found, so the result means that nothing was
        // handled here.
        var startSatisfaction = true

        // Manage click on push notification
        val pushNotification = getPushNotification((context as Activity).intent)
        // Extra to resume conversation
        val conversationOpenEvent = getConversationOpenEvent(context.intent)

        // Both extras are read and removed before this check. If both are present, the push
        // notification is handled and the conversation-open event is discarded.
        if (pushNotification != null) {
            // The in-app flag defaults to false and is not removed from the intent.
            managePushNotificationClick(pushNotification, context.intent.getBooleanExtra(NOTIFICATION_IN_APP_INTENT_FLAG, false))

            startSatisfaction = false
        } else if (conversationOpenEvent != null) {
            notificationListener?.loadConversationAfterNotification()
            // Called after loadConversationAfterNotification, with the event that was read.
            notificationListener?.disablePushAndOpenConversation(conversationOpenEvent)
            startSatisfaction = false
        }
        return startSatisfaction
    }

    /**
     * On new intent.
     */
    fun onNewIntent(intent: Intent, notificationInApp: Boolean): Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "onNewIntent")

        // Manage click on push notification
        val pushNotification = getPushNotification(intent)

        pushNotification?.let {
            managePushNotificationClick(it, notificationInApp)
        }

        // Returns true whenever a notification was found, even if its type was null and nothing
        // was dispatched.
        return pushNotification != null
    }

    /**
     * Destroy.
     */
    fun destroy() {
        Logger.log(Logger.Level.DEBUG, TAG, "destroy")

        notificationListener = null
    }

    companion object {
        private const val TAG = "NotificationController"

        /**
         * Public key for the Boolean extra that onResume reads as the in-app flag.
         */
        const val NOTIFICATION_IN_APP_INTENT_FLAG = "NotificationController_NOTIFICATION_IN_APP_INTENT_FLAG"
    }

}
