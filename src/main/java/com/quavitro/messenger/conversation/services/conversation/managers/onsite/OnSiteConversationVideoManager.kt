/*
 * Handles an incoming video call request for an on-site conversation. It fetches a video token,
 * briefly joins the Twilio room named after the conversation to check whether another participant
 * is there, and if so presents an invite, either as an activity or, while the app is in the
 * background, as a notification. The pending invite is kept in currentVideoInvite so that
 * returning to the foreground reopens it. One countdown timer ends the invite after 40 seconds by
 * sending a timeout chat command to the visitor. Accept, deny and end clear the pending invite and
 * report the call state through the callbacks, and release stops event observation, launched jobs
 * and the timer.
 */
package com.quavitro.messenger.conversation.services.conversation.managers.onsite

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import com.quavitro.messenger.core.authentication.services.utils.ApiCoroutinesClient
import com.quavitro.messenger.core.common.ui.events.AppEvents
import com.quavitro.messenger.core.conversation.services.models.Conversation
import com.quavitro.messenger.core.conversation.services.utils.AvatarColorManager
import com.quavitro.messenger.core.conversation.ui.models.UIConversation
import com.quavitro.messenger.core.conversation.ui.utils.map
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.extensions.username
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.video.services.VideoApiService
import com.quavitro.messenger.core.video.ui.activities.VideoInviteActivity
import com.quavitro.messenger.core.video.ui.events.VideoEvents
import com.quavitro.messenger.core.video.ui.services.VideoInviteNotificationManager
import com.quavitro.messenger.core.video.ui.services.models.VideoCredentials
import com.quavitro.messenger.core.video.ui.services.models.VideoInvite
import com.twilio.video.ConnectOptions
import com.twilio.video.RemoteParticipant
import com.twilio.video.Room
import com.twilio.video.TwilioException
import com.twilio.video.Video
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jivesoftware.smack.chat2.ChatManager
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.id.StanzaIdUtil
import org.jxmpp.jid.impl.JidCreate

class OnSiteConversationVideoManager(val context: Context, private val chatManager: ChatManager,
                                     private val avatarColorManager: AvatarColorManager, private val onSiteConversationVideoManagerCallbacks: OnSiteConversationVideoManagerCallbacks) {

    companion object {
        private const val TAG = "OnSiteConversationVideoManager"
        /**
         * Invite lifetime in milliseconds: 40000 ms gives the visitor-facing timer 40 seconds,
         * ticking every 1000 ms with no work per tick.
         */
        private const val TIMEOUT = 40000L
        /**
         * Chat bodies sent to the visitor: close by videoCallEnded, refuse by videoCallDenied,
         * timeout by videoCallTimeout.
         */
        private const val VIDEO_CLOSE = "!visio close"
        private const val VIDEO_REFUSED = "!visio refuse"
        private const val VIDEO_TIMEOUT = "!visio timeout"
    }

    interface OnSiteConversationVideoManagerCallbacks {
        fun videoCallStateChanged(conversationId: String, isActiveVideoCall: Boolean)
    }

    private val videoService: VideoApiService = VideoApiService()
    /**
     * Every coroutine launched here is appended, including probe jobs added from the room
     * callback, and nothing removes entries; release cancels the ones not yet cancelled.
     */
    private val jobs = mutableListOf<Job>()
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    private var timer: CountDownTimer? = null
    private var currentVideoInvite: VideoInvite? = null
    /**
     * Set by the app event bus subscriptions below; startVideoInvite reads it to choose a
     * notification or the invite activity.
     */
    private var appIsInBackground: Boolean = false

    init {
        // Both subscriptions live in compositeDisposable so release can stop them; the app-state
        // flag would otherwise keep being updated after release.
        compositeDisposable.add(observeEvent(AppEvents.AppMoveToForeground::class.java, Consumer { appMoveToForeground() }))
        compositeDisposable.add(observeEvent(AppEvents.AppMoveToBackground::class.java, Consumer { appMoveToBackground() }))
    }

    fun release() {
        compositeDisposable.clear()

        jobs
                .filter { !it.isCancelled }
                .forEach { it.cancel() }

        cancelTimer()
    }

    private fun appMoveToBackground() {
        appIsInBackground = true
    }

    private fun appMoveToForeground() {
        appIsInBackground = false

        // A non-null invite means it was neither accepted, denied nor timed out, so the
        // notification is swapped for the full invite activity.
        if (currentVideoInvite != null) {
            VideoInviteNotificationManager.cancelVideoInviteNotification(context, currentVideoInvite!!.videoCredentials.conversationId)
            startVideoInviteActivity(context, currentVideoInvite!!.uiConversation, currentVideoInvite!!.videoCredentials, currentVideoInvite!!.fromHistory)
        }
    }

    fun videoCallReceived(visitorJid: String, conversation: Conversation, fromHistory: Boolean) {

        // Token fetch runs on IO and the room connection on Main; if the token request fails,
        // nothing happens, so no invite and no timer are started.
        val job = GlobalScope.launch(Dispatchers.IO) {
            val username = Profile.instance.username

            val result = videoService.getVideoToken(username)

            withContext(Dispatchers.Main) {
                when (result) {
                    is ApiCoroutinesClient.Result.Success -> {
                        val videoToken = result.data
                        val videoCredentials = VideoCredentials(videoToken, conversation.id)
                        // The room name is the conversation id, so this probe joins the same room
                        // the caller is expected to be in.
                        val options = ConnectOptions.Builder(videoToken).roomName(conversation.id).build()
                        val room = Video.connect(context, options, object : Room.Listener {

                            // The connection is only a probe: the room is disconnected after the
                            // participant check whatever its result, and the invite is shown only
                            // when someone else was present.
                            override fun onConnected(room: Room) {
                                val probeJob = GlobalScope.launch(Dispatchers.IO) {

                                    val hasParticipant = hasParticipant(room)

                                    withContext(Dispatchers.Main) {
                                        room.disconnect()

                                        if (hasParticipant) {
                                            val uiConv = map(context, conversation, avatarColorManager)
                                            startVideoInvite(context, uiConv, visitorJid, videoCredentials, fromHistory)
                                        }
                                    }
                                }
                                // Added from inside the callback so release also cancels a probe
                                // that is still polling.
                                jobs.add(probeJob)
                            }

                            override fun onReconnected(room: Room) = Unit
                            override fun onRecordingStarted(room: Room) = Unit
                            override fun onReconnecting(room: Room, twilioException: TwilioException) = Unit
                            override fun onDisconnected(room: Room, twilioException: TwilioException?) = Unit
                            override fun onParticipantConnected(room: Room, remoteParticipant: RemoteParticipant) = Unit
                            // A failed connection is ignored, which means no invite is shown for
                            // this call.
                            override fun onConnectFailure(room: Room, twilioException: TwilioException) = Unit
                            override fun onParticipantDisconnected(room: Room, remoteParticipant: RemoteParticipant) = Unit
                            override fun onRecordingStopped(room: Room) = Unit
                        })
                    }
                    is ApiCoroutinesClient.Result.Failure -> Unit
                }
            }
        }

        jobs.add(job)
    }

    // Polls the room once per second, up to five extra times, until a remote participant shows up
    internal suspend fun hasParticipant(room: Room): Boolean {
        var attempts = 0
        var hasParticipant = room.remoteParticipants.isNotEmpty()

        while (!hasParticipant) {
            // Worked case: one check before the loop, then at most five checks each after a
            // one-second delay, so an empty room returns false after six checks and about five
            // seconds.
            if (attempts >= 5) {
                break
            }
            delay(1000)
            attempts++
            hasParticipant = room.remoteParticipants.isNotEmpty()
        }

        return hasParticipant
    }


    internal fun startVideoInvite(context: Context, uiConversation: UIConversation, visitorJid: String,
                                  videoCredentials: VideoCredentials, fromHistory: Boolean) {
        // Recorded before showing anything so that a later move to the foreground can reopen this
        // invite.
        currentVideoInvite = VideoInvite(uiConversation, videoCredentials, fromHistory)

        if (appIsInBackground) {
            VideoInviteNotificationManager.sendVideoInviteNotification(context, uiConversation, videoCredentials, fromHistory)
        } else {
            startVideoInviteActivity(context, uiConversation, videoCredentials, fromHistory)
        }

        startVideoCallInviteTimer(videoCredentials.conversationId, visitorJid)
    }

    private fun startVideoInviteActivity(context: Context, uiConversation: UIConversation, videoCredentials: VideoCredentials, conversationFromHistory: Boolean) {
        Logger.log(Logger.Level.DEBUG, TAG, "startVideoInvite ${videoCredentials.conversationId}")

        val intent = Intent(context, VideoInviteActivity::class.java)
        // Needed because the context passed in need not be an Activity, and starting an activity
        // from a non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("VideoInviteActivity_UI_CONVERSATION_EXTRA", uiConversation)
        intent.putExtra("VideoInviteActivity_VIDEO_CREDENTIALS_EXTRA", videoCredentials)
        intent.putExtra("VideoInviteActivity_CONVERSATION_FROM_HISTORY_EXTRA", conversationFromHistory)
        context.startActivity(intent)
    }

    /**
     * Runs from the timer's onFinish; it notifies the visitor and the app through an event, but
     * does not call videoCallStateChanged.
     */
    private fun videoCallTimeout(conversationId: String, visitorJid: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "videoCallTimeout")

        currentVideoInvite = null
        sendMessage(visitorJid, VIDEO_TIMEOUT)
        sendEvent(VideoEvents.CallTimeout(conversationId))
        VideoInviteNotificationManager.cancelVideoInviteNotification(context, conversationId)
    }

    private fun sendMessage(visitorJid: String, messageBody: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "sendMessage to $visitorJid with body:$messageBody")

        try {
            val message = Message()
            // Each stanza gets a fresh id; the chat is opened with the visitor's bare JID on every
            // send.
            message.setStanzaId(StanzaIdUtil.newStanzaId())
            message.type = Message.Type.chat
            message.body = messageBody
            chatManager.chatWith(JidCreate.entityBareFrom(visitorJid)).send(message)
        } catch (e: Exception) {
            val dataMap = HashMap<String, String>()
            dataMap["visitorJid"] = visitorJid
            dataMap["messageBody"] = messageBody
            Logger.log(Logger.Level.ERROR, TAG, "Error when sending $messageBody to $visitorJid: ${e.message}", "Conversation", dataMap, e)
        }
    }

    /**
     * Clearing the invite and cancelling the timer stops the timeout message from reaching the
     * visitor after the call was taken.
     */
    fun videoCallAccepted(conversationId: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "videoCallAccepted")

        currentVideoInvite = null
        cancelTimer()
        onSiteConversationVideoManagerCallbacks.videoCallStateChanged(conversationId, true)
    }

    /**
     * Same cleanup as acceptance, but the visitor is told the call was refused and the state
     * reported is inactive.
     */
    fun videoCallDenied(conversationId: String, visitorJid: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "videoCallDenied")
        currentVideoInvite = null
        cancelTimer()
        sendMessage(visitorJid, VIDEO_REFUSED)
        onSiteConversationVideoManagerCallbacks.videoCallStateChanged(conversationId, false)
    }

    /**
     * Unlike acceptance and denial, this leaves the invite timer as it is.
     */
    fun videoCallEnded(conversationId: String, visitorJid: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "videoCallEnded")

        currentVideoInvite = null
        sendMessage(visitorJid, VIDEO_CLOSE)
        onSiteConversationVideoManagerCallbacks.videoCallStateChanged(conversationId, false)
    }

    private fun startVideoCallInviteTimer(conversationId: String, visitorJid: String) {
        // If a timer is already running, this call keeps it, along with the conversation id and
        // visitor JID it captured earlier.
        if (timer == null) {
            timer = object : CountDownTimer(TIMEOUT, 1000) {
                override fun onTick(millisUntilFinished: Long) {}

                override fun onFinish() {
                    videoCallTimeout(conversationId, visitorJid)
                    // Clearing the reference lets the next invite start a new timer.
                    timer = null
                }
            }

            timer?.start()
        }
    }

    /**
     * Safe to call with no timer; nulling the field allows startVideoCallInviteTimer to create a
     * new one.
     */
    private fun cancelTimer() {
        timer?.cancel()
        timer = null
    }
}
