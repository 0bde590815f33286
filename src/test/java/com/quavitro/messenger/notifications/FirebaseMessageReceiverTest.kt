/*
 * Feeds push payloads to FirebaseMessageReceiver by starting it as a service with the
 * messaging-event intent. It then reads the posted notifications from Robolectric's shadow
 * NotificationManager by tag and id. deliver turns each key and value pair into a string extra,
 * and tapIntent recovers the Intent saved in a notification's content PendingIntent. Each test
 * sets App.authenticated before it delivers anything, because whether a push is shown and which
 * activity a tap opens both depend on it.
 */
package com.quavitro.messenger.notifications

import android.app.Notification
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.test.core.app.ApplicationProvider
import com.quavitro.messenger.App
import com.quavitro.messenger.activities.QuaviTroMainActivity
import com.quavitro.messenger.activities.SplashActivity
import com.quavitro.messenger.notification.services.models.ConversationPushNotification
import com.quavitro.messenger.notification.services.models.PushNotification
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Pushes as the messaging service hands them to the app, through App (which starts the notification manager). */
@RunWith(RobolectricTestRunner::class)
class FirebaseMessageReceiverTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The shadow records every notification posted, keyed by tag and id.
     */
    private val notifications = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager)

    private fun deliver(vararg data: Pair<String, String>) {
        // Every pair becomes a string extra on an intent with Firebase's messaging-event action.
        val intent = Intent("com.google.firebase.MESSAGING_EVENT").apply { data.forEach { putExtra(it.first, it.second) } }
        // create followed by one startCommand runs the service's start path a single time.
        Robolectric.buildService(FirebaseMessageReceiver::class.java, intent).create().startCommand(0, 1)
    }

    /**
     * savedIntent is the Intent the content PendingIntent was built from.
     */
    private fun Notification.tapIntent(): Intent = shadowOf(contentIntent).savedIntent

    @Test
    fun livefeedCommentShowsOnThePublicationChannelAndOpensThePublication() {
        App.authenticated = false
        deliver("route" to "livefeed/comments", "title" to "New comment", "body" to "Nice", "publicationId" to "42", "publicationCommentId" to "7")

        // The publication id is the notification tag, and the type's id is the notification id.
        val notification = notifications.getNotification("42", PushNotification.Type.LIVEFEED_PUBLICATIONS.id)
        assertEquals("livefeed/publications", notification.channelId)
        assertEquals(NotificationCompat.PRIORITY_DEFAULT, notification.priority)
        // While signed out, a tap opens SplashActivity with the publication id as an extra.
        assertEquals(SplashActivity::class.java.name, notification.tapIntent().component!!.className)
        assertEquals("42", notification.tapIntent().getStringExtra("LivefeedFragment.PUBLICATION_ID_EXTRA"))

        // A publication id that is not a number is shown too
        deliver("route" to "livefeed/publications", "title" to "New publication", "body" to "Spring", "publicationId" to "pub-7")
        // A non-numeric id such as "pub-7" is still used as the tag and passed through unchanged.
        assertEquals("pub-7", notifications.getNotification("pub-7", PushNotification.Type.LIVEFEED_PUBLICATIONS.id)
            .tapIntent().getStringExtra("LivefeedFragment.PUBLICATION_ID_EXTRA"))
    }

    @Test
    fun conversationPushIsHighPriorityAndShownOnlyWhileSignedOut() {
        App.authenticated = true
        deliver("route" to "conversations", "title" to "Visitor", "body" to "Hello", "conversationId" to "c1")
        // While signed in, a conversation push posts nothing.
        assertNull(notifications.getNotification("c1", PushNotification.Type.CONVERSATIONS.id))

        App.authenticated = false
        deliver("route" to "conversations", "title" to "Visitor", "body" to "Hello", "conversationId" to "c1")
        val notification = notifications.getNotification("c1", PushNotification.Type.CONVERSATIONS.id)
        assertEquals("conversations", notification.channelId)
        assertEquals(NotificationCompat.PRIORITY_HIGH, notification.priority)
        assertEquals(SplashActivity::class.java.name, notification.tapIntent().component!!.className)

        // Each conversation's notification opens its own conversation
        deliver("route" to "conversations", "title" to "Visitor", "body" to "Hi", "conversationId" to "c3")
        // After c3 is posted, c1's tap intent still carries c1, so each conversation keeps its own
        // PendingIntent.
        assertEquals("c1", notifications.getNotification("c1", PushNotification.Type.CONVERSATIONS.id).tapIntent()
            .getParcelableExtra<ConversationPushNotification>("NotificationService_PUSH_NOTIFICATION_INTENT")!!.conversationId)
    }

    @Test
    fun satisfactionTapOpensTheMainScreenWithThePushWhileSignedIn() {
        App.authenticated = true
        deliver("route" to "stats/satisfaction", "title" to "New rating", "conversationId" to "c2")
        val tap = notifications.getNotification("c2", PushNotification.Type.STATS_SATISFACTION.id).tapIntent()
        // While signed in, a satisfaction tap opens the main activity directly and carries the
        // parsed push.
        assertEquals(QuaviTroMainActivity::class.java.name, tap.component!!.className)
        assertEquals(PushNotification.Type.STATS_SATISFACTION,
            tap.getParcelableExtra<PushNotification>("NotificationService_PUSH_NOTIFICATION_INTENT")!!.type)
    }
}
