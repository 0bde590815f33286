/*
 * Runs the incoming-call screen before the call starts: it records the local camera and mic
 * toggles, reports the answer on the event bus, and then tells the view to start the video or
 * close. Permission results decide whether the accept button, the toggles and the preview appear.
 * The two flags exist only here until acceptCallButtonClicked passes them to startVideo.
 */
package com.quavitro.messenger.core.video.ui.presenters

import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.common.ui.presenters.BasePresenter
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.video.ui.events.VideoEvents
import com.quavitro.messenger.core.video.ui.services.models.VideoCredentials

internal class VideoInvitePresenter(
    private val view: VideoInviteContract.View,
    private val videoCredentials: VideoCredentials
) : BasePresenter(), VideoInviteContract.Presenter {

    /**
     * Both flags start on, so a call accepted without any toggling starts with the camera and mic
     * live.
     */
    private var cameraEnable: Boolean = true
    private var micEnable: Boolean = true

    override fun acceptCallButtonClicked() {
        sendEvent(VideoEvents.CallAccepted(videoCredentials.conversationId))
        view.startVideo(videoCredentials, cameraEnable, micEnable)
    }

    override fun denyCallButtonClicked() {
        sendEvent(VideoEvents.CallDenied(videoCredentials.conversationId))
        view.finish()
    }

    /**
     * Unlike a denial, a timeout sends no event here; the view simply closes.
     */
    override fun callTimeout() {
        view.finish()
    }

    override fun switchCameraButtonClicked() {
        view.switchCamera()
    }

    override fun micButtonClicked() {
        val micIconResId: Int
        val micBackgroundResId: Int
        // Icons are picked from the state before the flip: an enabled mic is turned off and shown
        // as ic_mic_off on the white background, and only then does micEnable become false.
        if (micEnable) {
            view.disableMic()
            micIconResId = R.drawable.ic_mic_off
            micBackgroundResId = R.drawable.round_background_white
        } else {
            view.enableMic()
            micIconResId = R.drawable.ic_mic_on
            micBackgroundResId = R.drawable.round_background_mountain_mist
        }
        view.setMicButtonIcon(micIconResId, micBackgroundResId)
        micEnable = !micEnable
    }

    override fun cameraButtonClicked() {
        val cameraIconResId: Int
        val cameraBackgroundResId: Int
        if (cameraEnable) {
            view.disableCamera()
            // The switch camera button is hidden while the camera is off and shown again when the
            // camera is turned back on.
            view.hideSwitchCameraButton()
            cameraIconResId = R.drawable.ic_video_off
            cameraBackgroundResId = R.drawable.round_background_white
        } else {
            view.enableCamera()
            view.showSwitchCameraButton()
            cameraIconResId = R.drawable.ic_video_on
            cameraBackgroundResId = R.drawable.round_background_mountain_mist
        }
        view.setCameraButtonIcon(cameraIconResId, cameraBackgroundResId)
        cameraEnable = !cameraEnable
    }

    override fun loadView(conversationFromHistory: Boolean) {
        view.showText(conversationFromHistory)
    }

    override fun permissionsAccepted() {
        view.enableAcceptVideoButton()
        view.hidePermissionExplanation()
        view.showCameraButton()
        view.showMicButton()
        view.showSwitchCameraButton()
        view.loadVideoView()
    }

    override fun permissionsDeclined() {
        view.disableAcceptVideoButton()
        view.showPermissionExplanation()
        view.hideCameraButton()
        view.hideMicButton()
        view.hideSwitchCameraButton()
    }
}
