/*
 * Pairs the in-call screen's view and presenter: the presenter turns button taps and remote
 * participant changes into calls on the view, and the view only shows or hides controls and
 * layouts. The presenter holds the local camera and mic state and tells the view what to draw.
 */
package com.quavitro.messenger.core.video.ui.presenters

internal class VideoContract {
    /**
     * Each icon setter takes two drawable resource ids, the icon and its round background, and the
     * presenter chooses both.
     */
    interface View {
        fun showThumbnailVideoView()
        fun hideThumbnailVideoView()
        fun setCameraButtonIcon(iconResId: Int, backgroundResId: Int)
        fun setMicButtonIcon(iconResId: Int, backgroundResId: Int)
        fun onBackPressed()
        fun disableCamera()
        fun disableMic()
        fun switchCamera()
        fun enableCamera()
        fun enableMic()
        fun showButtonGroup()
        fun hideButtonGroup()
        fun finishCall()
        fun showRemoteMicIcon()
        fun hideRemoteMicIcon()
        fun showRemoteVideoView()
        fun hideRemoteVideoView()
        fun hideRemoteVideoDisabledLayout()
        fun showRemoteVideoDisabledLayout()
        fun showSwitchCameraButton()
        fun hideSwitchCameraButton()
        fun hideParticipantDisconnectedLayout()
        fun showParticipantDisconnectedLayout()
        fun setVisitorMessageBadgeValue(value: Int)
        fun incrementVisitorMessageBadge()
    }

    internal interface Presenter {
        fun cameraButtonClicked()
        fun micButtonClicked()
        fun switchCameraButtonClicked()
        fun remoteMicEnabled()
        fun remoteMicDisabled()
        fun remoteCameraEnabled()
        fun remoteCameraDisabled()
        fun endCallButtonClicked()
        fun messageButtonClicked()
        fun participantConnected()
        fun participantDisconnected()
        fun newVisitorMessageReceived(conversationId: String)
        fun participantVideoTrackSubscribed()
        fun participantVideoTrackUnsubscribed()
        /**
         * The caller passes in whether the button group is visible right now, because the
         * presenter does not track it.
         */
        fun screenClicked(buttonGroupIsVisible: Boolean)
    }
}
