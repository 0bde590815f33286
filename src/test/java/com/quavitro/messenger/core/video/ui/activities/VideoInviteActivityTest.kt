/*
 * Drives the video invite and call screens through taps under Robolectric. setUp signs in and
 * grants camera and microphone permissions. It also records each CallAccepted, CallDenied and
 * CallEnded bus event into `events` as "kind conversationId". openInvite fetches a real video
 * token from the backend and launches the invite with a conversation and its credentials. Because
 * Robolectric only records started services and activities, the accept test builds VideoService
 * and VideoActivity by hand from the intents the invite produced. It then plays the visitor
 * through a separate Room whose camera it switches off and on.
 */
package com.quavitro.messenger.core.video.ui.activities

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.authentication.services.utils.ApiCoroutinesClient
import com.quavitro.messenger.core.conversation.onSiteConversation
import com.quavitro.messenger.core.conversation.services.utils.AvatarColorManager
import com.quavitro.messenger.core.conversation.ui.utils.map
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.initCoreServices
import com.quavitro.messenger.core.signIn
import com.quavitro.messenger.core.video.services.VideoApiService
import com.quavitro.messenger.core.video.ui.events.VideoEvents
import com.quavitro.messenger.core.video.ui.services.VideoService
import com.quavitro.messenger.core.video.ui.services.models.VideoCredentials
import com.quavitro.messenger.core.waitUntil
import com.quavitro.messenger.stubs.backend.BackendRule
import com.twilio.video.CameraCapturer
import com.twilio.video.ConnectOptions
import com.twilio.video.LocalVideoTrack
import com.twilio.video.Room
import com.twilio.video.Video
import io.reactivex.functions.Consumer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class VideoInviteActivityTest {

    @get:Rule
    val backend = BackendRule()
    /**
     * Application context shared by setUp, openInvite and the tests; the permissions are granted
     * on it.
     */
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Filled only by the observers registered in setUp; JUnit builds a new test instance per test,
     * so each test starts with an empty list and asserts on exact order.
     */
    private val events = mutableListOf<String>()

    @Before
    fun setUp() {
        initCoreServices(context)
        signIn("expert@example.test", "expert-pass")
        // Every data source gets an empty MediaInfo, so a MediaPlayer the screens prepare under
        // Robolectric finds info for whatever source it is given.
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo() }
        // Granted before any screen opens, so the call can use camera and microphone without a
        // permission request.
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        observeEvent(VideoEvents.CallAccepted::class.java, Consumer { events += "accepted ${it.conversationId}" })
        observeEvent(VideoEvents.CallDenied::class.java, Consumer { events += "denied ${it.conversationId}" })
        observeEvent(VideoEvents.CallEnded::class.java, Consumer { events += "ended ${it.conversationId}" })
    }

    /** The invite as the conversation services open it: with a token from the backend for the signed-in expert. */
    private fun openInvite(conversationId: String): ActivityScenario<VideoInviteActivity> {
        // The cast throws ClassCastException for any result other than Success, which ends the
        // test before the invite is launched; token.data becomes the credentials' token.
        val token = runBlocking { VideoApiService().getVideoToken("emma_d") } as ApiCoroutinesClient.Result.Success
        val intent = Intent(context, VideoInviteActivity::class.java)
            .putExtra(VideoInviteActivity.UI_CONVERSATION_EXTRA, map(context, onSiteConversation(conversationId), AvatarColorManager()))
            .putExtra(VideoInviteActivity.VIDEO_CREDENTIALS_EXTRA, VideoCredentials(token.data, conversationId))
        // The conversation id passed in is both the UI conversation's id and the credentials' room
        // name, so the events later report it.
        return ActivityScenario.launch<VideoInviteActivity>(intent)
    }

    /** A finger's tap at the middle of the view as the screen shows it: the view gets it only if it is there, uncovered. */
    private fun tap(view: View) {
        // getLocationInWindow fills the array with the view's top-left in window coordinates; for
        // a 200x80 view at (100, 400) the tap lands at (200, 440).
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val time = SystemClock.uptimeMillis()
        // The up event comes 50 ms after the down, a plain tap rather than a long press; both
        // events go through the root view, so the window's hit-testing picks the receiver.
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        // Runs the click handler and whatever it posts to the main looper before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The visitor's side of the call: a room listener that records the operator's arrival and departure. */
    private fun visitorListener(log: MutableList<String>) = Proxy.newProxyInstance(
        Room.Listener::class.java.classLoader, arrayOf(Room.Listener::class.java)
    ) { _, method, _ -> log += method.name; null } as Room.Listener

    @Test
    fun tappingAcceptJoinsTheVisitorsRoomAndShowsTheVisitorUntilEndCallIsTapped() {
        val visitorLog = mutableListOf<String>()
        // The visitor's front-camera track; the test later enables and disables it to drive what
        // the operator's screen shows.
        val visitorCamera = LocalVideoTrack.create(context, true, CameraCapturer(context, CameraCapturer.CameraSource.FRONT_CAMERA))
        // The room name matches the conversation id given to openInvite, so accepting that invite
        // brings the operator into this room.
        val visitorRoom = Video.connect(
            context, ConnectOptions.Builder("visitor-token").roomName("conv-1").videoTracks(listOf(visitorCamera)).build(), visitorListener(visitorLog)
        )
        // lateinit because the intents are assigned inside the onActivity lambda and read after
        // it; reading one unassigned throws UninitializedPropertyAccessException.
        lateinit var serviceIntent: Intent
        lateinit var callIntent: Intent
        openInvite("conv-1").onActivity { invite ->
            tap(invite.findViewById(R.id.video_invite_activity_accept_call_button))
            // Pops the intents the accept tap produced: the one for the video service and the one
            // for the call screen.
            serviceIntent = shadowOf(invite).nextStartedService
            callIntent = shadowOf(invite).nextStartedActivity
            assertTrue(invite.isFinishing)
        }
        assertEquals(VideoService::class.java.name, serviceIntent.component!!.className)
        // Robolectric does not run started services, so the service is created from the recorded
        // intent; create precedes startCommand (flags 0, startId 1) as on a device.
        val service = Robolectric.buildService(VideoService::class.java, serviceIntent).create().startCommand(0, 1)

        ActivityScenario.launch<VideoActivity>(callIntent).onActivity { call ->
            val primary = call.findViewById<View>(R.id.video_activity_primary_video_view)
            // Polls until the operator shows up in the visitor's room; then exactly one remote
            // participant is expected.
            waitUntil { visitorRoom.remoteParticipants.isNotEmpty() }
            assertEquals(1, visitorRoom.remoteParticipants.size)
            // The visitor's camera is shown, and its state follows the visitor's.
            visitorCamera.enable(false)
            waitUntil { primary.visibility == View.GONE }
            assertEquals(context.getString(R.string.video_visitor_camera_disabled), call.findViewById<TextView>(R.id.video_activity_empty_text).text)
            visitorCamera.enable(true)
            waitUntil { primary.visibility == View.VISIBLE }
            assertEquals(View.GONE, call.findViewById<View>(R.id.video_activity_empty_layout).visibility)

            // Ending the call must stop VideoService (the shadow records the stop) and finish the
            // call screen.
            tap(call.findViewById(R.id.video_activity_end_call_button))
            assertEquals(VideoService::class.java.name, shadowOf(call).nextStoppedService.component!!.className)
            assertTrue(call.isFinishing)
        }
        // Destroying the service is what the test waits on next: the operator leaves the visitor's
        // room and the ended event arrives as the second entry.
        service.destroy()
        waitUntil { "onParticipantDisconnected" in visitorLog && events.size == 2 }
        assertEquals(listOf("accepted conv-1", "ended conv-1"), events)
        assertTrue(visitorRoom.remoteParticipants.isEmpty())
        // The visitor leaves its room.
        visitorRoom.disconnect()
    }

    @Test
    fun tappingDeclineClosesTheInviteAndSendsItsEvent() {
        // A separate conversation id keeps this test's expected event distinct from the accept
        // test's.
        openInvite("conv-2").onActivity { invite ->
            tap(invite.findViewById(R.id.video_invite_activity_decline_call_button))
            assertTrue(invite.isFinishing)
            // Declining starts no video service: the shadow has no recorded start.
            assertEquals(null, shadowOf(invite).nextStartedService)
        }
        // The denied event reaches the bus asynchronously, so the test polls before asserting the
        // list.
        waitUntil { events.isNotEmpty() }
        assertEquals(listOf("denied conv-2"), events)
    }
}
