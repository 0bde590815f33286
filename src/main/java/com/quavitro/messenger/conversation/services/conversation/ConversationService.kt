/*
 * Runs the XMPP messaging session inside an Android Service that subclasses must put in the
 * foreground. Each start command tears down any previous ConnectionManager, ConversationManager
 * and event subscription, builds fresh ones, connects, and listens for RestartEvent on the event
 * bus. ConnectionManager then drives the rest through the Callback methods: authentication starts
 * the ConversationManager, while a failed or closed connection broadcasts a disconnected
 * XmppConnectedEvent and tracks the drop. The hasActiveVideoCall flag carries video-call state
 * from a connection close to the next authentication.
 */
package com.quavitro.messenger.conversation.services.conversation

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.quavitro.messenger.conversation.services.connection.ConnectionManager
import com.quavitro.messenger.conversation.services.connection.events.RestartEvent
import com.quavitro.messenger.conversation.services.conversation.managers.ConversationManager
import com.quavitro.messenger.conversation.services.conversation.trackers.XmppDisconnected
import com.quavitro.messenger.conversation.services.conversation.trackers.XmppReconnected
import com.quavitro.messenger.core.conversation.services.events.ConnectionConflict
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.logging.Logger.Level.DEBUG
import com.quavitro.messenger.core.logging.Logger.Level.ERROR
import com.quavitro.messenger.core.logging.Logger.Level.WARNING
import com.quavitro.messenger.core.tracking.trackEvent
import com.quavitro.messenger.core.utils.network.event.XmppConnectedEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import org.jivesoftware.smack.XMPPConnection
import org.jivesoftware.smack.XMPPException
import org.jivesoftware.smack.packet.StreamError
import org.jivesoftware.smack.tcp.XMPPTCPConnection

abstract class ConversationService : Service(), ConnectionManager.Callback {

    companion object {
        private const val TAG = "ConversationService"
        private const val CHANNEL_ID = "foregroundService"

        /**
         * Public mutable values shared by every instance. init sets both together.
         */
        var SERVICE_ENDPOINT = ""
        var SERVICE_UPLOAD_PREFIX = ""

        @JvmStatic
        fun init(endpoint: String, uploadEndpoint: String) {
            SERVICE_ENDPOINT = endpoint
            SERVICE_UPLOAD_PREFIX = uploadEndpoint
        }
    }

    private val compositeDisposable = CompositeDisposable()
    private var connectionManager: ConnectionManager? = null
    private var conversationManager: ConversationManager? = null
    /**
     * Captured in onConnectionClosed just before the ConversationManager is destroyed, and passed
     * to start on the next authentication. It is then reset to false, so only that first start
     * after a close sees it.
     */
    private var hasActiveVideoCall: Boolean = false

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.log(DEBUG, TAG, "onStartCommand")
        // Destroying the old managers and clearing subscriptions first keeps a repeated start
        // command from leaving an earlier connection or a duplicate RestartEvent listener alive.
        connectionManager?.destroy()
        conversationManager?.destroy()
        compositeDisposable.clear()
        connectionManager = ConnectionManager(this)
        conversationManager = ConversationManager(this)
        connectionManager?.connect()
        compositeDisposable.add(observeEvent(RestartEvent::class.java, Consumer {
            onRestartConnection()
        }))
        startForegroundService()
        // With START_NOT_STICKY, the system does not recreate the service after killing it unless
        // a new start command arrives.
        return START_NOT_STICKY
    }

    /**
     * Restarts the existing connection and replaces the ConversationManager reference. The new
     * manager only begins work when onConnectionAuthenticated calls start.
     */
    private fun onRestartConnection() {
        Logger.log(DEBUG, TAG, "onRestartConnection")
        connectionManager?.restart()
        conversationManager = ConversationManager(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.log(DEBUG, TAG, "onDestroy")
        connectionManager?.destroy()
        conversationManager?.destroy()
        compositeDisposable.clear()

    }

    /*
     * ConnectionManager callback
     */

    override fun onConnectionAuthenticated(connection: XMPPTCPConnection) {
        Logger.log(DEBUG, TAG, "onConnectionAuthenticated")

        // Hands over the flag saved at the last close, then clears it so later authentications
        // start without it.
        conversationManager?.start(connection, hasActiveVideoCall)
        hasActiveVideoCall = false
    }

    override fun onConnectionFailed(e: Throwable?) {
        Logger.log(ERROR, TAG, "Error during XMPP connection${e?.message?.let { ": $it" }.orEmpty()}", "Conversation", throwable = e)
        sendXmppDisconnectedEvent(e)
    }

    override fun onConnectionClosed(e: Throwable?) {
        if (e != null) {
            var hasConflict = false
            // A stream error whose condition is conflict ends this session. The app is told
            // through ConnectionConflict, and the connection manager is destroyed. Conditions are
            // compared by name.
            if (e is XMPPException.StreamErrorException) {
                e.streamError?.condition?.let {
                    if (StreamError.Condition.conflict.name == it.name) {
                        sendEvent(ConnectionConflict())
                        connectionManager?.destroy()
                        hasConflict = true
                    }
                }
            }
            val logInfo = HashMap<String, String>().apply {
                this["conflict"] = hasConflict.toString()
            }
            // An error whose message contains END_DOCUMENT logs at DEBUG, and any other error logs
            // at WARNING. logInfo records whether a conflict was detected.
            Logger.log(if (e.message?.contains("END_DOCUMENT") == true) DEBUG else WARNING, TAG, "Connection closed ${e.message?.let { ": $it" }.orEmpty()}", "Conversation", logInfo, e)
        } else {
            Logger.log(DEBUG, TAG, "onConnectionClosed")
        }

        // Read the video-call state before destroy, because the manager is discarded on the next
        // line.
        hasActiveVideoCall =  conversationManager?.hasActiveVideoCall() ?: false
        conversationManager?.destroy()
        sendXmppDisconnectedEvent(e)
    }

    private fun sendXmppDisconnectedEvent(e: Throwable?) {
        Logger.log(DEBUG, TAG, "sendXmppDisconnectedEvent")
        // false marks the connection as down. The second argument is true only for a close without
        // an error, so failures and error closes send false.
        sendEvent(XmppConnectedEvent(false, e == null))
        trackEvent(XmppDisconnected())
    }

    override fun onReconnectionTriggered() {
        Logger.log(DEBUG, TAG, "onReconnectionTriggered")
    }

    override fun onReconnectionSucceeded(connection: XMPPConnection) {
        Logger.log(DEBUG, TAG, "onReconnectionSucceeded")
        trackEvent(XmppReconnected())
    }

    /*
     * Foreground service
     */

    abstract fun startForegroundService()

    private fun stopForegroundService() {
        Logger.log(DEBUG, TAG, "stopForegroundService")

        // stopForeground(true) removes the notification. stopSelf then leads to onDestroy, which
        // releases the managers and subscriptions.
        stopForeground(true)
        stopSelf()
    }

    /**
     * Ends the service when the app's task is removed.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        Logger.log(DEBUG, TAG, "onTaskRemoved")
        stopForegroundService()
    }

    protected fun <T> getNotification(activity: Class<T>, notificationLog: Int,
                                      appName: String, content: String): Notification {
        val intent = Intent(this@ConversationService, activity)
        val pendingIntent = PendingIntent.getActivity(this@ConversationService, 0, intent, 0)

        val builder = NotificationCompat.Builder(this@ConversationService, CHANNEL_ID)
            .setSmallIcon(notificationLog)
            .setContentTitle(appName)
            .setContentText(content)
            .setTicker(appName)
            .setContentIntent(pendingIntent)
        // Priority is MAX on Android 7.0 and above and LOW below. On 8.0 and above, the channel's
        // IMPORTANCE_LOW governs instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setPriority(NotificationCompat.PRIORITY_MAX)
        } else {
            builder.setPriority(NotificationCompat.PRIORITY_LOW)
        }
        val notification = builder.build()
        // The channel is created before the notification is returned, so it exists when the caller
        // posts it. appName doubles as the channel's user-visible name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel =
                NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_LOW)
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                notificationChannel
            )
        }
        return notification
    }
}
