/*
 * Pairs the incoming-call screen's view and presenter; the presenter reacts to accept, deny,
 * timeout, toggles and permission results and drives the view, which keeps no call state of its
 * own.
 */
package com.quavitro.messenger.core.video.ui.presenters

import com.quavitro.messenger.core.video.ui.services.models.VideoCredentials

internal class VideoInviteContract {
    interface View {
        fun showCameraButton()
        fun hideCameraButton()
        fun setCameraButtonIcon(iconResId: Int, backgroundResId: Int)
        fun showMicButton()
        fun hideMicButton()
        fun setMicButtonIcon(iconResId: Int, backgroundResId: Int)
        fun enableAcceptVideoButton()
        fun disableAcceptVideoButton()
        fun loadVideoView()
        fun finish()
        fun enableCamera()
        fun disableCamera()
        fun switchCamera()
        fun enableMic()
        fun disableMic()
        fun showText(conversationFromHistory: Boolean)
        /**
         * Receives the credentials together with the camera and mic choices made on the invite
         * screen, so the call starts in that state.
         */
        fun startVideo(videoCredentials: VideoCredentials, cameraEnable: Boolean, micEnable: Boolean)
        fun showSwitchCameraButton()
        fun hideSwitchCameraButton()
        fun showGettingVideoTokenError()
        fun showPermissionExplanation()
        fun hidePermissionExplanation()
    }

    interface Presenter {
        fun acceptCallButtonClicked()
        fun denyCallButtonClicked()
        fun callTimeout()
        fun cameraButtonClicked()
        fun switchCameraButtonClicked()
        fun micButtonClicked()
        fun loadView(conversationFromHistory: Boolean)
        /**
         * Permission results decide whether the accept button and the preview controls are
         * offered.
         */
        fun permissionsAccepted()
        fun permissionsDeclined()
    }
}
