/*
 * Builds and posts the app's system notifications from two sources: parsed pushes passed to
 * sendPushNotification, and conversation updates observed on the event bus.
 * initNotificationManager must run first, because it assigns the system service behind every later
 * call and subscribes to the bus. Both sources go through createNotificationBuilder and attach a
 * PendingIntent whose target activity depends on App.authenticated. Each post uses a tag plus a
 * type id, so a later post for the same conversation or publication replaces the earlier one. The
 * enabled and displayedConversationId fields decide whether an in-app update is shown at all.
 */
package com.quavitro.messenger.notifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.quavitro.messenger.App
import com.quavitro.messenger.R
import com.quavitro.messenger.activities.QuaviTroMainActivity
import com.quavitro.messenger.activities.SplashActivity
import com.quavitro.messenger.conversation.services.conversation.events.ConversationEvents
import com.quavitro.messenger.core.conversation.services.events.ConversationOpen
import com.quavitro.messenger.core.conversation.services.events.RoomChanged
import com.quavitro.messenger.core.conversation.ui.extensions.getLastMessage
import com.quavitro.messenger.core.conversation.ui.extensions.getConversation
import com.quavitro.messenger.core.conversation.ui.models.UIMessageType
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.video.ui.services.VideoInviteNotificationManager
import com.quavitro.messenger.livefeed.ui.activities.PublicationActivity
import com.quavitro.messenger.notification.services.models.ConversationPushNotification
import com.quavitro.messenger.notification.services.models.LivefeedPushNotification
import com.quavitro.messenger.notification.services.models.PushNotification
import com.quavitro.messenger.notification.services.models.SatisfactionPushNotification
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.Date
import kotlin.jvm.JvmStatic

object NotificationManager {

    private val TAG = NotificationManager::class.java.simpleName

    /**
     * This reuses the CONVERSATIONS route, which createChannels registers as a channel id, so
     * in-app and pushed conversation notifications share one channel and its user settings.
     */
    private val INTERN_NOTIFICATION_CHANNEL_ID = PushNotification.Type.CONVERSATIONS.route

    /**
     * Paired with a millisecond timestamp tag for types without their own branch, so these posts
     * pile up instead of replacing each other, unless two arrive in the same millisecond.
     */
    private const val PUSH_NOTIFICATION_DEFAULT_ID = 0
    private const val PUSH_NOTIFICATION_DEFAULT_CHANNEL_ID = "default"

    private var isTablet: Boolean = false
    /**
     * Any member that touches this before initNotificationManager has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var manager: android.app.NotificationManager

    /**
     * In-app conversation notifications are shown only while this is true; it starts false and is
     * set from outside this object.
     */
    var enabled: Boolean = false
    /**
     * Set from RoomChanged events. Updates for this conversation are suppressed because the user
     * is already looking at it. It is null until the first RoomChanged event arrives.
     */
    private var displayedConversationId: String? = null

    private val compositeDisposable = CompositeDisposable()

    /**
     * Must be called once the Context is available and before any push, cancel or bus event is
     * handled.
     */
    fun initNotificationManager(context: Context) {
        manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
        compositeDisposable.add(observeEvent(ConversationEvents.Update::class.java, Consumer<ConversationEvents.Update> { onConversationUpdate(it) }))
        compositeDisposable.add(observeEvent(RoomChanged::class.java, Consumer<RoomChanged> { displayedConversationId = it.id }))


        // NotificationChannel exists only from API 26. Older versions rely on the priority that
        // createNotificationBuilder sets on the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            createChannels(context)

        isTablet = context.resources.getBoolean(R.bool.tablet)
    }

    /**
     * Channel ids are the type routes, matching the channelId that sendPushNotification passes to
     * createPushNotification. Each type's priority is used as the channel importance, and the
     * "default" channel receives every other type.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun createChannels(context: Context) {
        Logger.log(Logger.Level.DEBUG, TAG, "createChannels")

        // Conversations
        manager.createNotificationChannel(NotificationChannel(
                PushNotification.Type.CONVERSATIONS.route,
                context.getString(R.string.notification_conversation_channel),
                PushNotification.Type.CONVERSATIONS.priority
        ))

        // Video
        VideoInviteNotificationManager.createVideoNotificationChannel(context)


        // Satisfaction
        manager.createNotificationChannel(NotificationChannel(
                PushNotification.Type.STATS_SATISFACTION.route,
                context.getString(R.string.notification_satisfaction_channel),
                PushNotification.Type.STATS_SATISFACTION.priority
        ))
        // LiveFeed
        manager.createNotificationChannel(NotificationChannel(
                PushNotification.Type.LIVEFEED_PUBLICATIONS.route,
                context.getString(R.string.notification_livefeed_channel),
                PushNotification.Type.LIVEFEED_PUBLICATIONS.priority
        ))

        // generic notification
        manager.createNotificationChannel(NotificationChannel(
                PUSH_NOTIFICATION_DEFAULT_CHANNEL_ID,
                context.getString(R.string.notification_other_channel),
                android.app.NotificationManager.IMPORTANCE_DEFAULT
        ))
    }

    /**
     * Removes every notification this app has posted, on every channel.
     */
    @JvmStatic
    fun cancelAll() {
        manager.cancelAll()
    }

    /**
     * With a tag, only the notification with that exact tag and id is cancelled. Without a tag on
     * Android 6 and later, every active notification with this id is cancelled whatever its tag;
     * for example, the CONVERSATIONS id clears all conversation notifications. Before Android 6,
     * activeNotifications is not available, so everything is cancelled.
     */
    @JvmStatic
    @JvmOverloads
    fun cancelAll(id: Int, tag: String? = null) {

        Logger.log(Logger.Level.DEBUG, TAG, "cancelAll id $id tag:$tag")

        // A NullPointerException raised while cancelling is only logged, so callers never see it.
        try {
            if (tag != null) {
                manager.cancel(tag, id)
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    manager.activeNotifications.map {
                        if (it.id == id) {
                            manager.cancel(it.tag, it.id)
                        }
                    }
                } else {
                    manager.cancelAll()
                }
            }

        } catch (e: NullPointerException) {
            Logger.log(Logger.Level.DEBUG, TAG, "cancelAll NullPointerException with error message: ${e.message}")
        }
    }

    /**
     * Runs for each ConversationEvents.Update received through the subscription made in
     * initNotificationManager.
     */
    internal fun onConversationUpdate(event: ConversationEvents.Update) {
        Logger.log(Logger.Level.DEBUG, TAG, "onConversationUpdate")
        if (!enabled || event.id == displayedConversationId) {
            Logger.log(Logger.Level.DEBUG, TAG, "onConversationUpdate notification aborted")
            return
        } else {
            sendInternNotification(event)
        }
    }

    /**
     * Called by FirebaseMessageReceiver with the parsed push. Nothing is posted when
     * canDisplayPushNotification rejects it.
     */
    internal fun sendPushNotification(context: Context, pushNotification: PushNotification) {
        Logger.log(Logger.Level.DEBUG, TAG, "sendPushNotification")
        if (canDisplayPushNotification(pushNotification)) {

            when (pushNotification.type) {
                // The type decides the subclass; a push whose type and class disagree would throw
                // ClassCastException here.
                PushNotification.Type.CONVERSATIONS -> (pushNotification as ConversationPushNotification).let {
                    // The tag falls back to the jid when the id is null. Tag plus type id lets a
                    // later push for the same conversation replace the earlier one, and the tag's
                    // hash code becomes the PendingIntent request code.
                    val conversationId = it.conversationId ?: it.conversationJid

                    if (pushNotification.type != null) {
                        manager.notify(conversationId, pushNotification.type!!.id, createPushNotification(context, pushNotification, pushNotification.type!!.route, conversationId.hashCode()))
                    }
                }
                // Tagged by conversation id under the satisfaction type id, so a repeated survey
                // push for the same conversation replaces the previous one.
                PushNotification.Type.STATS_SATISFACTION -> (pushNotification as SatisfactionPushNotification).let {
                    if (pushNotification.type != null) {
                        manager.notify(it.conversationId, pushNotification.type!!.id, createPushNotification(context, pushNotification, pushNotification.type!!.route, it.conversationId.hashCode()))
                    }
                }
                // Comments and publications share the publications channel and id, with the
                // publication id as tag, so one publication keeps a single notification. The
                // numeric publication id becomes the PendingIntent request code, keeping each
                // publication's tap target separate; a non-numeric id uses its hash code instead.
                // A push without a publication id is not shown.
                PushNotification.Type.LIVEFEED_PUBLICATIONS,
                PushNotification.Type.LIVEFEED_COMMENTS -> (pushNotification as LivefeedPushNotification).takeIf { it.publicationId != null }?.let { livefeedPushNotification ->
                    manager.notify(
                            livefeedPushNotification.publicationId,
                            PushNotification.Type.LIVEFEED_PUBLICATIONS.id,
                            livefeedPushNotification.publicationId?.let {
                                createPushNotification(
                                        context, pushNotification,
                                        PushNotification.Type.LIVEFEED_PUBLICATIONS.route,
                                        it.toIntOrNull() ?: it.hashCode()
                                )
                            }
                    )
                }
                else -> Date().time.toString().let { tag ->
                    manager.notify(
                            tag,
                            PUSH_NOTIFICATION_DEFAULT_ID,
                            createPushNotification(
                                    context, pushNotification,
                                    PUSH_NOTIFICATION_DEFAULT_CHANNEL_ID,
                                    tag.hashCode()
                            )
                    )
                }
            }
        }
    }

    /**
     * A push is shown if it is flagged for authenticated users or if no user is signed in. For
     * example, isDisplayIfAuthenticated false with App.authenticated true means the push is
     * dropped.
     */
    private fun canDisplayPushNotification(pushNotification: PushNotification) =
            pushNotification.isDisplayIfAuthenticated || !App.authenticated


    /**
     * Nothing is posted when the conversation cannot be found in the event's model or has no last
     * message.
     */
    private fun sendInternNotification(event: ConversationEvents.Update) {
        Logger.log(Logger.Level.DEBUG, TAG, "createInternNotification")
        event.let { eventUpdate ->
            eventUpdate.model.getConversation(eventUpdate.id)?.let { conversation ->
                val insideActivityIntent = Intent(eventUpdate.context, QuaviTroMainActivity::class.java)
                conversation.getLastMessage()?.let { lastMessage ->

                    val stringRes = eventUpdate.type.contentResId
                    // For a transferred conversation whose type has a format string, the text
                    // names whoever the transfer came from. That name is read from the last UI
                    // message when it is a TransferMessage; otherwise the last message's content
                    // is used.
                    val message =  if(eventUpdate.type == ConversationEvents.Update.Type.NEW_TRANSFERRED_CONVERSATION && stringRes != null) {
                        val conversation = eventUpdate.model.getConversation(eventUpdate.id)
                        val originalMessage = conversation?.uiMessages?.last()
                        val transferType = originalMessage?.type as? UIMessageType.TransferMessage
                        val agentName = transferType?.fromName ?: lastMessage.content
                        String.format(eventUpdate.context.getString(stringRes), agentName)
                    } else {
                        lastMessage.content
                    }

                    // In-app notifications always use high importance, which
                    // createNotificationBuilder turns into PRIORITY_HIGH.
                    val builder =
                            createNotificationBuilder(eventUpdate.context, INTERN_NOTIFICATION_CHANNEL_ID,
                                                      eventUpdate.context.getString(eventUpdate.type.resId),
                                                      message,
                                                      android.app.NotificationManager.IMPORTANCE_HIGH)

                    // Tells the main activity which conversation to open when the notification is
                    // tapped.
                    insideActivityIntent.putExtra(
                            "ConversationActivity.OPEN_EVENT_EXTRA",
                            ConversationOpen(conversation, true)
                    )
                    // If the main activity is already on top, it is reused and receives this
                    // intent through onNewIntent instead of a new instance being created.
                    insideActivityIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

                    // Records whether the user was signed in when the notification was built, not
                    // when it is tapped.
                    insideActivityIntent.putExtra("NotificationController_NOTIFICATION_IN_APP_INTENT_FLAG", App.authenticated)

                    // Each conversation uses its own request code, so FLAG_UPDATE_CURRENT
                    // rewrites only the extras of that conversation's PendingIntent.
                    builder.setContentIntent(
                            PendingIntent.getActivity(
                                    eventUpdate.context,
                                    conversation.id.hashCode(),
                                    insideActivityIntent,
                                    PendingIntent.FLAG_UPDATE_CURRENT
                            )
                    )


                    // Uses the same tag scheme and CONVERSATIONS id as pushed conversation
                    // notifications, so for a matching conversation id each replaces the other.
                    manager.notify(conversation.id, PushNotification.Type.CONVERSATIONS.id, builder.build())
                }
            }
        }
    }

    /**
     * `intentRequestId` keeps PendingIntents distinct across notifications. A null type falls back
     * to default importance.
     */
    private fun createPushNotification(
            context: Context,
            pushNotification: PushNotification,
            channelId: String,
            intentRequestId: Int
    ): Notification {
        Logger.log(Logger.Level.DEBUG, TAG, "createPushNotification")
        val builder =
                createNotificationBuilder(
                        context, channelId,
                        pushNotification.title,
                        pushNotification.body,
                        pushNotification.type?.priority ?: android.app.NotificationManager.IMPORTANCE_DEFAULT
                )

        // With FLAG_UPDATE_CURRENT, an existing PendingIntent with the same request code and an
        // equivalent intent keeps its identity but takes the new extras.
        builder.setContentIntent(
                PendingIntent.getActivity(
                        context,
                        intentRequestId,
                        buildPushNotificationIntent(context, pushNotification),
                        PendingIntent.FLAG_UPDATE_CURRENT
                )
        )

        return builder.build()
    }

    /**
     * Livefeed types open the publication and carry its id; every other type opens the main
     * activity. Signed-out users are sent to SplashActivity instead. Every intent carries the push
     * itself and the sign-in flag.
     */
    private fun buildPushNotificationIntent(context: Context, pushNotification: PushNotification): Intent =
            when (pushNotification.type) {
                PushNotification.Type.LIVEFEED_PUBLICATIONS, PushNotification.Type.LIVEFEED_COMMENTS ->
                    Intent(context, if (App.authenticated) PublicationActivity::class.java else SplashActivity::class.java).apply {
                        putExtra(
                                "LivefeedFragment.PUBLICATION_ID_EXTRA",
                                (pushNotification as LivefeedPushNotification).publicationId
                        )
                    }
                //Add other deep link like this push notif
                else -> {
                    Intent(context, if (App.authenticated) QuaviTroMainActivity::class.java else SplashActivity::class.java)
                }
            }.apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra("NotificationService_PUSH_NOTIFICATION_INTENT", pushNotification)
                putExtra("NotificationController_NOTIFICATION_IN_APP_INTENT_FLAG", App.authenticated)
            }

    private fun createNotificationBuilder(
            context: Context,
            channelId: String,
            title: String?,
            message: String?,
            importance: Int): NotificationCompat.Builder {

        // Before Android 8 the channel id is ignored, and only the builder's priority, sound and
        // defaults apply.
        val builder = NotificationCompat.Builder(context, channelId)
        builder.setContentTitle(title)
        builder.setContentText(message)
        builder.color = ContextCompat.getColor(context, R.color.malachite)
        builder.setSmallIcon(R.drawable.notification_icon)
        // Tapping the notification removes it.
        builder.setAutoCancel(true)
        builder.setCategory(NotificationCompat.CATEGORY_MESSAGE)
        // BigTextStyle shows the full message when the notification is expanded, because the
        // content text is cut to one line.
        builder.setStyle(NotificationCompat.BigTextStyle().bigText(message))

        // The channel's importance (Android 8 and later) given as the builder's priority (earlier).
        builder.priority = if (importance >= android.app.NotificationManager.IMPORTANCE_HIGH)
            NotificationCompat.PRIORITY_HIGH
        else
            NotificationCompat.PRIORITY_DEFAULT
        // Vibration and lights use system defaults; the sound is set separately below, so it is
        // not part of the defaults.
        builder.setDefaults(Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS)
        builder.setTicker(message)
        // The sound URI is built from the package name and the raw resource id. From Android 8 the
        // channel's sound governs instead, so this applies only on earlier versions.
        builder.setSound(Uri.parse(
                "android.resource://" + context.packageName + "/" + R.raw.notification_alert_sound),
                AudioManager.STREAM_NOTIFICATION)

        return builder
    }
}
