/*
 * Runs the video call screen for one conversation. onCreate reads the conversation and optional
 * call settings from the intent, builds a VideoPresenter with this activity as its view, sends
 * button taps and event-bus events to the presenter, and finally posts Load with the two video
 * views. The overridden VideoContract.View methods either change views directly or post bus events
 * such as SwitchCamera and EnableMic, so the activity holds no camera or room itself. The badge
 * count and the participant-disconnected state survive recreation through the saved-state bundle.
 * Back press, once overlay permission is granted, starts ThumbnailVideoViewService and closes the
 * screen, while finishCall stops VideoService.
 */
package com.quavitro.messenger.core.video.ui.activities

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.ViewOutlineProvider
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.common.ui.activities.NewBaseActivity
import com.quavitro.messenger.core.conversation.services.events.ConversationListUpdate
import com.quavitro.messenger.core.conversation.services.events.ConversationOpen
import com.quavitro.messenger.core.conversation.services.events.NewVisitorMessageReceived
import com.quavitro.messenger.core.conversation.services.events.RoomChanged
import com.quavitro.messenger.core.conversation.ui.extensions.getConversation
import com.quavitro.messenger.core.conversation.ui.models.UIConversation
import com.quavitro.messenger.core.conversation.ui.models.UIConversationModel
import com.quavitro.messenger.core.databinding.VideoActivityBinding
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.isVisible
import com.quavitro.messenger.core.utils.view.visible
import com.quavitro.messenger.core.video.ui.events.VideoEvents.DisableCamera
import com.quavitro.messenger.core.video.ui.events.VideoEvents.DisableMic
import com.quavitro.messenger.core.video.ui.events.VideoEvents.EnableCamera
import com.quavitro.messenger.core.video.ui.events.VideoEvents.EnableMic
import com.quavitro.messenger.core.video.ui.events.VideoEvents.Load
import com.quavitro.messenger.core.video.ui.events.VideoEvents.ParticipantConnected
import com.quavitro.messenger.core.video.ui.events.VideoEvents.ParticipantDisconnected
import com.quavitro.messenger.core.video.ui.events.VideoEvents.RemoteCameraDisabled
import com.quavitro.messenger.core.video.ui.events.VideoEvents.RemoteCameraEnabled
import com.quavitro.messenger.core.video.ui.events.VideoEvents.RemoteMicDisabled
import com.quavitro.messenger.core.video.ui.events.VideoEvents.RemoteMicEnabled
import com.quavitro.messenger.core.video.ui.events.VideoEvents.SwitchCamera
import com.quavitro.messenger.core.video.ui.events.VideoEvents.VideoTrackSubscribed
import com.quavitro.messenger.core.video.ui.events.VideoEvents.VideoTrackUnsubscribed
import com.quavitro.messenger.core.video.ui.presenters.VideoContract
import com.quavitro.messenger.core.video.ui.presenters.VideoPresenter
import com.quavitro.messenger.core.video.ui.services.ThumbnailVideoViewService
import com.quavitro.messenger.core.video.ui.services.VideoService
import com.quavitro.messenger.core.video.ui.services.models.VideoSettings
import com.twilio.video.CameraCapturer
import com.twilio.video.VideoScaleType
import kotlin.text.toIntOrNull

class VideoActivity : NewBaseActivity<VideoActivityBinding>(), VideoContract.View {

    companion object {
        private const val TAG = "VideoActivity"

        /**
         * Matches the overlay-permission settings screen result in onActivityResult; it only has
         * to differ from other request codes this activity uses.
         */
        private const val DRAW_OVER_OTHER_APP_PERMISSION_REQUEST_CODE = 1222

        /**
         * Callers must put a UIConversation under this key; onCreate throws if it is missing.
         */
        const val UI_CONVERSATION_EXTRA =
            "VideoActivity_UI_CONVERSATION_EXTRA"
        /**
         * Optional; when absent onCreate uses mic on, camera on and the front camera.
         */
        const val VIDEO_SETTINGS_EXTRA =
            "VideoActivity_VIDEO_SETTINGS_EXTRA"
        /**
         * This key and the next are only written and read through this activity's own saved-state
         * bundle.
         */
        const val VISITOR_MESSAGE_BADGE_VALUE_SAVE_EXTRA =
            "VideoActivity_VISITOR_MESSAGE_BADGE_VALUE_SAVE_EXTRA"
        const val PARTICIPANT_DISCONNECTED_SAVE_EXTRA =
            "VideoActivity_PARTICIPANT_DISCONNECTED_SAVE_EXTRA"
    }

    /**
     * Assigned in onCreate before any listener or bus observer is registered, so those callbacks
     * can always use it; onDestroy releases it.
     */
    private lateinit var presenter: VideoPresenter
    /**
     * Replaced by conversationListUpdated when a newer copy arrives, so onResume, back press and
     * the floating service use the latest copy.
     */
    private lateinit var uiConversation: UIConversation

    private val screenTapHandler = Handler(Looper.getMainLooper())
    /**
     * Simulates a tap on the root layout, so it goes through the same screenClicked path as a real
     * tap; it is posted 3000 ms after each onResume and cancelled in onPause.
     */
    private val screenTapRunnable = Runnable { binding.videoActivity.callOnClick() }

    override fun getViewBinding(): VideoActivityBinding = VideoActivityBinding.inflate(layoutInflater)

    /*********************************************/
    /***************** LIFECYCLE *****************/
    /*********************************************/

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d(TAG, "onCreate")
        super.onCreate(savedInstanceState)

        // Failing here, before the presenter exists, lets every later method treat uiConversation
        // as set.
        val uiConversation =
            intent.getParcelableExtra<UIConversation>(UI_CONVERSATION_EXTRA)
                ?: throw NullPointerException("The uiConversation must not be null")
        this.uiConversation = uiConversation
        // The nullable type only lets the elvis default apply; the default is mic on, camera on
        // and front camera.
        val videoSettings = intent.getParcelableExtra<VideoSettings?>(
            VIDEO_SETTINGS_EXTRA
        ) ?: VideoSettings(
            micEnable = true,
            cameraEnable = true,
            cameraSource = CameraCapturer.CameraSource.FRONT_CAMERA
        )

        // Configure primary and thumbnail video views
        with(binding) {
            videoActivityPrimaryVideoView.apply {
                // ASPECT_FIT shows the whole frame, letterboxing it instead of cropping.
                videoScaleType = VideoScaleType.ASPECT_FIT
            }
            videoActivityThumbnailVideoView.apply {
                videoScaleType = VideoScaleType.ASPECT_FIT
            }
            videoActivityThumbnailVideoViewFrame.apply {
                // Outline clipping exists from Lollipop on; it clips the thumbnail video to the
                // shape of its frame's background.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    outlineProvider = ViewOutlineProvider.BACKGROUND
                    clipToOutline = true
                }
            }
        }

        // Keep a pointer to the visitor message badge value, so we can display again later
        var visitorMessageBadgeValue: Int? = null
        // Both stay null on a fresh start, so the presenter can tell a new screen from a recreated
        // one.
        var participantDisconnected: Boolean? = null

        // if there is a savedInstanceState (ie : the activity has been recreated after being killed by OS)
        // we retrieve the visitor message badge value from savedInstanceState
        savedInstanceState?.let { instanceState ->
            visitorMessageBadgeValue =
                instanceState.getInt(VISITOR_MESSAGE_BADGE_VALUE_SAVE_EXTRA)
            // Bundle.getInt and getBoolean return 0 and false when the key is missing, so after
            // recreation the presenter gets 0 rather than null if no badge number was saved.
            participantDisconnected =
                instanceState.getBoolean(PARTICIPANT_DISCONNECTED_SAVE_EXTRA)
        }

        // presenter creation
        presenter = VideoPresenter(
            this,
            uiConversation.id,
            videoSettings,
            visitorMessageBadgeValue,
            participantDisconnected
        )

        // set the listeners
        binding.videoActivitySwitchCameraButton.setOnClickListener {
            // Each button only forwards to the presenter, which decides what state changes follow.
            presenter.switchCameraButtonClicked()
        }

        binding.videoActivityMicButton.setOnClickListener {
            presenter.micButtonClicked()
        }

        binding.videoActivityCameraButton.setOnClickListener {
            presenter.cameraButtonClicked()
        }

        binding.videoActivityEndCallButton.setOnClickListener {
            presenter.endCallButtonClicked()
        }

        binding.videoActivityMessageButton.setOnClickListener {
            presenter.messageButtonClicked()
        }

        binding.videoActivity.setOnClickListener {
            // Passing the current button-group visibility lets the presenter decide to show or
            // hide it; the timed runnable uses this same path.
            presenter.screenClicked(binding.videoActivityButtonGroup.isVisible())
        }

        // Every bus subscription goes into compositeDisposable from NewBaseActivity, so it can be
        // disposed together with the activity.
        compositeDisposable.add(observeEvent(RemoteMicDisabled::class.java) {
            presenter.remoteMicDisabled()
        })

        compositeDisposable.add(observeEvent(RemoteMicEnabled::class.java) {
            presenter.remoteMicEnabled()
        })

        compositeDisposable.add(observeEvent(RemoteCameraDisabled::class.java) {
            presenter.remoteCameraDisabled()
        })

        compositeDisposable.add(observeEvent(RemoteCameraEnabled::class.java) {
            presenter.remoteCameraEnabled()
        })

        compositeDisposable.add(observeEvent(ParticipantDisconnected::class.java) {
            presenter.participantDisconnected()
        })

        compositeDisposable.add(observeEvent(ParticipantConnected::class.java) {
            presenter.participantConnected()
        })

        compositeDisposable.add(observeEvent(VideoTrackSubscribed::class.java) {
            presenter.participantVideoTrackSubscribed()
        })

        compositeDisposable.add(observeEvent(VideoTrackUnsubscribed::class.java) {
            presenter.participantVideoTrackUnsubscribed()
        })

        compositeDisposable.add(observeEvent(NewVisitorMessageReceived::class.java) {
            // The event's conversation id is passed on, and the presenter was given this screen's
            // conversation id at construction to compare against.
            presenter.newVisitorMessageReceived(it.conversationId)
        })

        compositeDisposable.add(observeEvent(ConversationListUpdate::class.java) {
            conversationListUpdated(it.model)
        })

        // Load is posted last, after all observers are subscribed, so events posted in response
        // reach the presenter.
        sendEvent(Load(binding.videoActivityPrimaryVideoView, binding.videoActivityThumbnailVideoView, videoSettings))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // store visitor message badge value so it can stay after the activity has been killed/recreated by OS
        binding.videoActivityVisitorMessageBadge.text.toString()
            .toIntOrNull()?.let { value ->

                outState.putInt(
                    VISITOR_MESSAGE_BADGE_VALUE_SAVE_EXTRA,
                    value
                )
            }

        // Worked out from the screen: true only when the empty layout is visible and shows the
        // end-call text; with the camera-disabled text on the same layout it is false.
        val participantDisconnected =
            binding.videoActivityEmptyLayout.isVisible() && binding.videoActivityEmptyText.text == getString(
                R.string.video_visitor_end_call
            )
        outState.putBoolean(
            PARTICIPANT_DISCONNECTED_SAVE_EXTRA,
            participantDisconnected
        )
    }

    override fun onResume() {
        super.onResume()
        // Three seconds after each resume the screen acts as if tapped once, e.g. hiding the
        // button group if it is visible.
        screenTapHandler.postDelayed(screenTapRunnable, 3000)
        // Announces this conversation's id while in the foreground; onPause sends RoomChanged with
        // no id.
        sendEvent(RoomChanged(uiConversation.id))
    }

    override fun onPause() {
        super.onPause()
        screenTapHandler.removeCallbacks(screenTapRunnable)
        sendEvent(
            RoomChanged()
        )
    }

    override fun onDestroy() {
        // The presenter is released before the base class tears down.
        presenter.release()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only from Android M on is overlay access a runtime setting; if it was granted,
        // onBackPressed runs again and now takes its else branch, otherwise the screen stays open.
        if (requestCode == Companion.DRAW_OVER_OTHER_APP_PERMISSION_REQUEST_CODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                onBackPressed()
            }
        }
    }

    override fun onBackPressed() {
        // Below M, or with the permission already granted, this goes straight to the floating
        // thumbnail.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            val intent =
                Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName"))
            startActivityForResult(intent, Companion.DRAW_OVER_OTHER_APP_PERMISSION_REQUEST_CODE)
        } else {
            // The thumbnail service starts first, then ConversationOpen is posted with false, then
            // the activity closes.
            startFloatingWidgetService()
            sendEvent(ConversationOpen(uiConversation, false))
            finish()
        }
    }

    private fun startFloatingWidgetService() {
        // The extra keys are literal strings, so the service must read exactly these keys.
        val intent = Intent(this, ThumbnailVideoViewService::class.java)
        intent.putExtra(
            "ThumbnailVideoView_UI_CONVERSATION_EXTRA",
            uiConversation
        )
        intent.putExtra(
            "ThumbnailVideoView_VIDEO_SETTINGS_EXTRA",
            presenter.videoSettings
        )
        startService(intent)
        finish()
    }

    /**********************************************/
    /****************** CONTROLS ******************/
    /**********************************************/

    override fun switchCamera() {
        // The event's receiver switches the camera; this activity holds no camera.
        sendEvent(
            SwitchCamera()
        )
    }

    override fun setCameraButtonIcon(
        @DrawableRes iconResId: Int,
        @DrawableRes backgroundResId: Int
    ) {
        // Icon and background are both replaced, so callers pass a matching pair.
        with(binding.videoActivityCameraButton) {
            setImageDrawable(ContextCompat.getDrawable(this@VideoActivity, iconResId))
            setBackgroundResource(backgroundResId)
        }
    }

    override fun disableMic() {
        // Posts the event only; the button look changes through setMicButtonIcon.
        sendEvent(DisableMic())
    }

    override fun enableMic() {
        sendEvent(EnableMic())
    }

    override fun setMicButtonIcon(@DrawableRes iconResId: Int, @DrawableRes backgroundResId: Int) {
        with(binding.videoActivityMicButton) {
            setImageDrawable(ContextCompat.getDrawable(this@VideoActivity, iconResId))
            setBackgroundResource(backgroundResId)
        }
    }

    override fun disableCamera() {
        sendEvent(DisableCamera())
    }

    override fun enableCamera() {
        sendEvent(EnableCamera())
    }

    override fun showSwitchCameraButton() {
        binding.videoActivitySwitchCameraButton.visible()
    }

    override fun hideSwitchCameraButton() {
        // gone also removes the button from the layout, not only from view.
        binding.videoActivitySwitchCameraButton.gone()
    }

    override fun finishCall() {
        // Stops VideoService before closing, whereas back press starts ThumbnailVideoViewService
        // instead.
        stopService(Intent(this, VideoService::class.java))
        finish()
    }

    /************************************************/
    /****************** VIEW LAYER ******************/
    /************************************************/

    override fun showRemoteMicIcon() {
        binding.videoActivityRemoteMic.visible()
    }

    override fun hideRemoteMicIcon() {
        binding.videoActivityRemoteMic.gone()
    }

    override fun showRemoteVideoView() {
        binding.videoActivityPrimaryVideoView.visible()
        // Shows the thumbnail as well, while hideRemoteVideoView hides only the primary view.
        binding.videoActivityThumbnailVideoView.visible()
    }

    override fun hideRemoteVideoView() {
        binding.videoActivityPrimaryVideoView.gone()
    }

    override fun showRemoteVideoDisabledLayout() {
        binding.videoActivityEmptyText.apply {
            // Camera-disabled and participant-disconnected share one empty layout, told apart only
            // by this text, which onSaveInstanceState relies on.
            setText(R.string.video_visitor_camera_disabled)
        }
        showVideoEmptyLayout()
    }

    override fun hideRemoteVideoDisabledLayout() {
        hideVideoEmptyLayout()
    }

    override fun showParticipantDisconnectedLayout() {
        binding.videoActivityEmptyText.apply {
            setText(R.string.video_visitor_end_call)
        }
        showVideoEmptyLayout()
    }

    override fun hideParticipantDisconnectedLayout() {
        // Hides the shared layout whichever text it shows.
        hideVideoEmptyLayout()
    }

    private fun showVideoEmptyLayout() {
        binding.videoActivityEmptyLayout.visible()
    }

    private fun hideVideoEmptyLayout() {
        binding.videoActivityEmptyLayout.gone()
    }

    override fun incrementVisitorMessageBadge() {
        // Empty or non-numeric text parses to null, so the badge becomes "1"; "4" becomes "5".
        val currentValue =
            binding.videoActivityVisitorMessageBadge.text.toString()
                .toIntOrNull()
        with(binding.videoActivityVisitorMessageBadge) {
            text = (currentValue?.plus(1) ?: 1).toString()
            visible()
        }
    }

    override fun setVisitorMessageBadgeValue(value: Int) {
        with(binding.videoActivityVisitorMessageBadge) {
            // Zero or a negative value hides the badge instead of showing a number.
            if (value > 0) {
                text = value.toString()
                visible()
            } else {
                gone()
            }
        }
    }

    override fun showThumbnailVideoView() {
        // Shows the parent container, which moves in showButtonGroup and hideButtonGroup.
        binding.videoActivityThumbnailVideoViewParent.visible()
    }

    override fun hideThumbnailVideoView() {
        binding.videoActivityThumbnailVideoViewParent.gone()
    }



    override fun connectionConflicted() {
        // After the base handling the screen closes.
        super.connectionConflicted()
        finish()
    }

    private fun conversationListUpdated(model: UIConversationModel) {
        // Keeps the current copy when the updated list has no conversation with this id.
        model.getConversation(uiConversation.id)?.let { conversation ->
            uiConversation = conversation
        }
    }

    /************************************************/
    /****************** ANIMATIONS ******************/
    /************************************************/

    override fun showButtonGroup() {
        // Cloning the live layout means only the constraints changed below differ from what is on
        // screen.
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.videoActivity)
        constraintSet.setVisibility(R.id.video_activity_button_group, View.VISIBLE)
        // In portrait the thumbnail's bottom moves to the mic button's top so it sits above the
        // buttons; landscape keeps its constraints.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The old bottom anchor is cleared before the new one is set.
            constraintSet.clear(R.id.video_activity_thumbnail_video_view_parent, ConstraintSet.BOTTOM)
            constraintSet.connect(
                R.id.video_activity_thumbnail_video_view_parent,
                ConstraintSet.BOTTOM,
                R.id.video_activity_mic_button,
                ConstraintSet.TOP
            )
            constraintSet.setMargin(
                R.id.video_activity_thumbnail_video_view_parent,
                ConstraintSet.BOTTOM,
                resources.getDimensionPixelSize(R.dimen.common_margin_large)
            )
        }

        applyConstraintSetWithAnimation(constraintSet)
    }

    override fun hideButtonGroup() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.videoActivity)
        constraintSet.setVisibility(R.id.video_activity_button_group, View.GONE)
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            constraintSet.clear(R.id.video_activity_thumbnail_video_view_parent, ConstraintSet.BOTTOM)
            // Puts the thumbnail back at the parent's bottom, with the same large margin used when
            // the buttons show.
            constraintSet.connect(
                R.id.video_activity_thumbnail_video_view_parent,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
            )
            constraintSet.setMargin(
                R.id.video_activity_thumbnail_video_view_parent,
                ConstraintSet.BOTTOM,
                resources.getDimensionPixelSize(R.dimen.common_margin_large)
            )
        }

        applyConstraintSetWithAnimation(constraintSet)
    }

    private fun applyConstraintSetWithAnimation(constraintSet: ConstraintSet) {
        val transition: Transition = AutoTransition()
        // 200 ms for the move and the show or hide.
        transition.duration = 200
        // beginDelayedTransition must run before applyTo so it records the old layout and animates
        // to the new constraints.
        TransitionManager.beginDelayedTransition(
            binding.videoActivity,
            transition
        )
        constraintSet.applyTo(binding.videoActivity)
    }
}
