/*
 * Drives the in-call screen: it reflects local camera and mic toggles onto the view, mirrors
 * remote mic, camera, track and connection changes, and sends CallEnded when the user hangs up.
 * Local state lives in the VideoSettings object passed in, which this presenter changes in place,
 * so any holder of that same object sees the current toggles. The init block redraws the controls
 * from that state, along with any stored badge count and disconnected flag.
 */
package com.quavitro.messenger.core.video.ui.presenters

import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.common.ui.presenters.BasePresenter
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.video.ui.events.VideoEvents
import com.quavitro.messenger.core.video.ui.services.models.VideoSettings
import com.twilio.video.CameraCapturer

internal class VideoPresenter(
    private val view: VideoContract.View,
    val conversationId: String,
    videoSettings: VideoSettings,
    val visitorMessageBadgeValue: Int? = null,
    val participantDisconnected: Boolean? = null
) : BasePresenter(), VideoContract.Presenter {

    /**
     * Exposed so the settings, as last toggled, can be read back from the presenter.
     */
    val videoSettings: VideoSettings = videoSettings

    init {
        setMicButtonEnable(videoSettings.micEnable)
        setThumbnailVideoViewVisibility(videoSettings.cameraEnable)
        setCameraButtonEnable(videoSettings.cameraEnable)
        if (visitorMessageBadgeValue != null) {
            view.setVisitorMessageBadgeValue(visitorMessageBadgeValue)
        }
        // Only true shows the disconnected layout; null and false leave the view unchanged.
        if (participantDisconnected == true) {
            participantDisconnected()
        }
    }

    override fun switchCameraButtonClicked() {
        view.switchCamera()
        // Flips between the front and back cameras; any source other than FRONT_CAMERA becomes
        // FRONT_CAMERA.
        videoSettings.cameraSource =
            if (videoSettings.cameraSource == CameraCapturer.CameraSource.FRONT_CAMERA) CameraCapturer.CameraSource.BACK_CAMERA else CameraCapturer.CameraSource.FRONT_CAMERA
    }

    override fun micButtonClicked() {
        if (videoSettings.micEnable) {
            view.disableMic()
        } else {
            view.enableMic()
        }
        // The flag flips before the redraw, so setMicButtonEnable draws the new state: turning an
        // enabled mic off sets micEnable to false and shows ic_mic_off.
        videoSettings.micEnable = !videoSettings.micEnable
        setMicButtonEnable(videoSettings.micEnable)
    }

    private fun setMicButtonEnable(micEnable: Boolean) {
        val micIconResId: Int
        val micBackgroundResId: Int
        if (micEnable) {
            micIconResId = R.drawable.ic_mic_on
            micBackgroundResId = R.drawable.round_background_mountain_mist
        } else {
            micIconResId = R.drawable.ic_mic_off
            micBackgroundResId = R.drawable.round_background_white
        }
        view.setMicButtonIcon(micIconResId, micBackgroundResId)
    }

    override fun cameraButtonClicked() {
        if (videoSettings.cameraEnable) {
            view.disableCamera()
        } else {
            view.enableCamera()
        }

        videoSettings.cameraEnable = !videoSettings.cameraEnable
        // The thumbnail and the switch camera button follow the camera flag, so turning the camera
        // off hides both.
        setThumbnailVideoViewVisibility(videoSettings.cameraEnable)
        setCameraButtonEnable(videoSettings.cameraEnable)
    }

    private fun setThumbnailVideoViewVisibility(cameraEnable: Boolean) {
        if (cameraEnable) {
            view.showThumbnailVideoView()
        } else {
            view.hideThumbnailVideoView()
        }
    }

    private fun setCameraButtonEnable(cameraEnable: Boolean) {
        val cameraIconResId: Int
        val cameraBackgroundResId: Int
        if (cameraEnable) {
            view.showSwitchCameraButton()
            cameraIconResId = R.drawable.ic_video_on
            cameraBackgroundResId = R.drawable.round_background_mountain_mist
        } else {
            view.hideSwitchCameraButton()
            cameraIconResId = R.drawable.ic_video_off
            cameraBackgroundResId = R.drawable.round_background_white
        }

        view.setCameraButtonIcon(cameraIconResId, cameraBackgroundResId)
    }

    override fun endCallButtonClicked() {
        sendEvent(VideoEvents.CallEnded(conversationId))
        view.finishCall()
    }

    override fun messageButtonClicked() {
        view.onBackPressed()
    }

    /**
     * The remote mic icon marks a muted remote participant, so it is shown when the remote mic is
     * disabled.
     */
    override fun remoteMicDisabled() {
        view.showRemoteMicIcon()
    }

    override fun remoteMicEnabled() {
        view.hideRemoteMicIcon()
    }

    /**
     * Each remote camera change swaps the remote video view and its disabled layout, so only one
     * of them shows.
     */
    override fun remoteCameraDisabled() {
        view.hideRemoteVideoView()
        view.showRemoteVideoDisabledLayout()
    }

    override fun remoteCameraEnabled() {
        view.hideRemoteVideoDisabledLayout()
        view.showRemoteVideoView()
    }

    override fun participantDisconnected() {
        view.showParticipantDisconnectedLayout()
    }

    override fun participantConnected() {
        view.hideParticipantDisconnectedLayout()
    }

    override fun participantVideoTrackSubscribed() {
        view.showRemoteVideoView()
    }

    override fun participantVideoTrackUnsubscribed() {
        view.hideRemoteVideoView()
    }

    override fun newVisitorMessageReceived(conversationId: String) {
        // Only messages for this presenter's own conversation increase the badge; messages for
        // other conversations are ignored.
        if (this.conversationId == conversationId) {
            view.incrementVisitorMessageBadge()
        }
    }

    override fun screenClicked(buttonGroupIsVisible: Boolean) {
        if (buttonGroupIsVisible) {
            view.hideButtonGroup()
        } else {
            view.showButtonGroup()
        }
    }
}
