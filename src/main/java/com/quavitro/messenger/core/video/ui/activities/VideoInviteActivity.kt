/*
 * Runs the incoming video call invitation screen: it plays a ringtone, shows a local camera
 * preview, and lets the user accept, decline, mute the microphone, turn the camera off or switch
 * cameras before joining. Every button click goes to a VideoInvitePresenter, which calls back
 * through the VideoInviteContract.View methods here to change icons, visibility and the local
 * tracks. Camera and microphone permissions are requested during creation. Both the permission
 * result and a return from the app settings screen are reported to the presenter. When the
 * presenter calls startVideo, the preview tracks are released, a VideoService and a VideoActivity
 * are started, and this screen finishes.
 */
package com.quavitro.messenger.core.video.ui.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.common.ui.activities.NewBaseActivity
import com.quavitro.messenger.core.conversation.ui.models.UIConversation
import com.quavitro.messenger.core.databinding.VideoInviteActivityBinding
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.utils.view.SnackbarType
import com.quavitro.messenger.core.utils.view.action
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible
import com.quavitro.messenger.core.video.ui.events.VideoEvents
import com.quavitro.messenger.core.video.ui.presenters.VideoInviteContract
import com.quavitro.messenger.core.video.ui.presenters.VideoInvitePresenter
import com.quavitro.messenger.core.video.ui.services.CameraCapturerCompat
import com.quavitro.messenger.core.video.ui.services.VideoService
import com.quavitro.messenger.core.video.ui.services.models.VideoCredentials
import com.quavitro.messenger.core.video.ui.services.models.VideoSettings
import com.twilio.video.CameraCapturer
import com.twilio.video.CameraCapturer.CameraSource
import com.twilio.video.LocalAudioTrack
import com.twilio.video.LocalVideoTrack
import io.reactivex.functions.Consumer

class VideoInviteActivity : NewBaseActivity<VideoInviteActivityBinding>(), VideoInviteContract.View {

    //region Members
    private lateinit var presenter: VideoInvitePresenter

    /**
     * Both values are required intent extras: onCreate throws NullPointerException if either one
     * is absent, so the screen cannot start without them.
     */
    private lateinit var uiConversation: UIConversation
    private lateinit var videoCredentials: VideoCredentials
    /**
     * Picks the "pursue call" text instead of the "new call" text. It stays false when the caller
     * leaves out the extra.
     */
    private var conversationFromHistory: Boolean = false

    /**
     * Set to true only by openAppSettings. onResume uses it to recheck permissions once the user
     * comes back, then clears it.
     */
    private var settingsOpened = false

    /**
     * Both tracks stay null until loadVideoView creates them, so the mic and camera toggles below
     * do nothing before that.
     */
    private var localVideoTrack: LocalVideoTrack? = null
    private var localAudioTrack: LocalAudioTrack? = null

    /**
     * Assigned in onCreate by initAndStartRingtone. stopRingtone checks isInitialized so that it
     * does not throw when the player was never created.
     */
    private lateinit var mediaPlayer: MediaPlayer

    /**
     * Built on first use by loadVideoView, switchCamera or startVideo. It starts on the front
     * camera when one is available, otherwise on the back camera.
     */
    private val cameraCapturerCompat: CameraCapturerCompat by lazy {
        CameraCapturerCompat(this, getAvailableCameraSource())
    }
    //endregion

    //region Static members
    companion object {
        private const val TAG = "VideoInviteActivity"

        /**
         * Public keys that callers use to fill the intent that opens this screen.
         */
        const val UI_CONVERSATION_EXTRA = "VideoInviteActivity_UI_CONVERSATION_EXTRA"
        const val VIDEO_CREDENTIALS_EXTRA = "VideoInviteActivity_VIDEO_CREDENTIALS_EXTRA"
        const val CONVERSATION_FROM_HISTORY_EXTRA = "VideoInviteActivity_CONVERSATION_FROM_HISTORY_EXTRA"

        /**
         * Lets onRequestPermissionsResult pick out the answer to this activity's own camera and
         * microphone request.
         */
        private const val CAMERA_MIC_PERMISSION_REQUEST_CODE = 1
    }
    //endregion

    //region View lifecycle
    override fun getViewBinding(): VideoInviteActivityBinding =
        VideoInviteActivityBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.log(Logger.Level.DEBUG, TAG, "onCreate")
        super.onCreate(savedInstanceState)

        uiConversation = intent.getParcelableExtra(UI_CONVERSATION_EXTRA)
            ?: throw NullPointerException("The uiConversation must not be null")

        videoCredentials = intent.getParcelableExtra(VIDEO_CREDENTIALS_EXTRA)
            ?: throw NullPointerException("The videoCredentials must not be null")

        conversationFromHistory = intent.getBooleanExtra(CONVERSATION_FROM_HISTORY_EXTRA, false)

        // The presenter has to exist before the listeners and loadView below, because all of them
        // call into it.
        presenter = VideoInvitePresenter(this, videoCredentials)

        binding.videoInviteActivityAcceptCallButton.setOnClickListener {
            presenter.acceptCallButtonClicked()
        }

        binding.videoInviteActivityDeclineCallButton.setOnClickListener {
            presenter.denyCallButtonClicked()
        }

        binding.videoInviteActivityMicButton.setOnClickListener {
            presenter.micButtonClicked()
        }

        binding.videoInviteActivityCameraButton.setOnClickListener {
            presenter.cameraButtonClicked()
        }

        binding.videoInviteActivitySwitchCameraButton.setOnClickListener {
            presenter.switchCameraButtonClicked()
        }

        presenter.loadView(conversationFromHistory)

        initAndStartRingtone()

        // The subscription is added to compositeDisposable so it can be disposed along with the
        // screen. A CallTimeout event from the bus is passed on to the presenter.
        compositeDisposable.add(observeEvent(VideoEvents.CallTimeout::class.java, Consumer { presenter.callTimeout() }))

        // The answer arrives later, in onRequestPermissionsResult, and is then forwarded to the
        // presenter as accepted or declined.
        requestPermissionForCameraAndMicrophone()
    }

    override fun onResume() {
        super.onResume()

        // This check only runs after a return from the settings screen that openAppSettings
        // opened. If both permissions are now granted, the presenter is told. If not, nothing is
        // reported. The flag is cleared either way, so a later ordinary resume does not recheck.
        if (settingsOpened && checkPermissionForCameraAndMicrophone()) {
            presenter.permissionsAccepted()
        }
        settingsOpened = false
    }

    override fun onDestroy() {
        stopRingtone()
        presenter.release()
        releaseLocalTrack()
        super.onDestroy()
    }

    /**
     * Either track may still be null if loadVideoView never ran.
     */
    private fun releaseLocalTrack() {
        localAudioTrack?.release()
        localVideoTrack?.release()
    }
    //endregion

    //region View contract
    override fun startVideo(videoCredentials: VideoCredentials, cameraEnable: Boolean, micEnable: Boolean) {
        Logger.log(Logger.Level.DEBUG, TAG, "startVideo")
        // The preview tracks are released first, so this screen no longer holds the camera and
        // microphone when the call screens take over.
        releaseLocalTrack()
        startVideoService(videoCredentials)
        // cameraSource is read after any switches, so VideoActivity starts on the camera the user
        // last chose.
        startVideoActivity(VideoSettings(micEnable, cameraEnable, cameraCapturerCompat.cameraSource))
        // Finishing removes the invitation from the back stack. onDestroy then stops the ringtone
        // and releases the presenter.
        finish()
    }

    private fun startVideoActivity(videoSettings: VideoSettings) {
        val videoActivityIntent = Intent(this, VideoActivity::class.java)

        // These keys are written as literals, so they must match what VideoActivity reads.
        videoActivityIntent.putExtra("VideoActivity_UI_CONVERSATION_EXTRA", uiConversation)
        videoActivityIntent.putExtra("VideoActivity_VIDEO_SETTINGS_EXTRA", videoSettings)

        startActivity(videoActivityIntent)
    }

    private fun startVideoService(videoCredentials: VideoCredentials) {
        Intent(this, VideoService::class.java).also {
            // This key must match the one VideoService reads from its starting intent.
            it.putExtra("VideoService.VIDEO_CREDENTIALS_EXTRA", videoCredentials)
            startService(it)
        }
    }

    /**
     * Shown when getting the video token fails. The Retry action calls acceptCallButtonClicked
     * again, which repeats the accept path. The message may wrap to at most five lines.
     */
    override fun showGettingVideoTokenError() {
        val view: View = binding.videoInviteActivity
        val type = SnackbarType.ERROR
        val snackbar = Snackbar.make(
            view,
            resources.getString(R.string.global_request_failed_short_error),
            Snackbar.LENGTH_LONG
        )
        snackbar.action(resources.getString(R.string.global_action_retry)) {
            presenter.acceptCallButtonClicked()
        }
        // Style the snackbar according to its type
        when (type) {
            SnackbarType.ERROR -> {
                snackbar.view.setBackgroundColor(ContextCompat.getColor(view.context, R.color.mountain_mist))
                val textView = snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
                textView.maxLines = 5
            }
            SnackbarType.SUCCESS -> {
                snackbar.view.setBackgroundColor(ContextCompat.getColor(view.context, R.color.white))
                val textView = snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
                textView.setTextColor(ContextCompat.getColor(view.context, R.color.malachite))
                textView.maxLines = 5
            }
            else -> Unit
        }
        snackbar.show()
    }

    override fun switchCamera() {
        // Read before the switch: leaving the back camera means the front one, which is mirrored.
        val isFront = cameraCapturerCompat.cameraSource == CameraSource.BACK_CAMERA
        cameraCapturerCompat.switchCamera()
        binding.videoInviteActivityVideoView.mirror = isFront
    }

    override fun setCameraButtonIcon(iconResId: Int, backgroundResId: Int) {
        binding.videoInviteActivityCameraButton.apply {
            setImageDrawable(ContextCompat.getDrawable(this@VideoInviteActivity, iconResId))
            setBackgroundResource(backgroundResId)
        }
    }

    override fun disableMic() {
        // Mutes the track without releasing it, so enableMic can resume it on the same track.
        localAudioTrack?.enable(false)
    }

    override fun enableMic() {
        localAudioTrack?.enable(true)
    }

    override fun setMicButtonIcon(iconResId: Int, backgroundResId: Int) {
        binding.videoInviteActivityMicButton.apply {
            setImageDrawable(ContextCompat.getDrawable(this@VideoInviteActivity, iconResId))
            setBackgroundResource(backgroundResId)
        }
    }

    override fun disableCamera() {
        // Stops sending camera frames but keeps the track, so enableCamera can turn it back on.
        localVideoTrack?.enable(false)
    }

    override fun enableCamera() {
        localVideoTrack?.enable(true)
    }

    override fun showSwitchCameraButton() {
        Logger.log(Logger.Level.DEBUG, TAG, "showSwitchCameraButton")
        binding.videoInviteActivitySwitchCameraButton.visible()
    }

    override fun hideSwitchCameraButton() {
        Logger.log(Logger.Level.DEBUG, TAG, "hideSwitchCameraButton")
        binding.videoInviteActivitySwitchCameraButton.gone()
    }

    override fun showCameraButton() {
        binding.videoInviteActivityCameraButton.visible()
    }

    override fun hideCameraButton() {
        binding.videoInviteActivityCameraButton.gone()
    }

    override fun showMicButton() {
        binding.videoInviteActivityMicButton.visible()
    }

    override fun hideMicButton() {
        binding.videoInviteActivityMicButton.gone()
    }

    override fun showText(conversationFromHistory: Boolean) {
        binding.videoInviteActivityText.setText(
            if (conversationFromHistory) R.string.video_invitation_pursue_call else R.string.video_invitation_new_call
        )
    }

    override fun enableAcceptVideoButton() {
        binding.videoInviteActivityAcceptCallButton.isEnabled = true
    }

    override fun disableAcceptVideoButton() {
        binding.videoInviteActivityAcceptCallButton.isEnabled = false
    }

    override fun showPermissionExplanation() {
        binding.videoInviteActivityPermissionParent.visible()
        binding.videoInviteActivityPermissionLink.apply {
            // The listener is chosen when the explanation is shown. On API 23 and up, if either
            // permission is denied and no rationale should be shown, a new request would be
            // refused without a dialog, so the link opens app settings instead. Otherwise the link
            // simply asks again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissionNeverAskAgainIsSelected()) {
                setOnClickListener {
                    openAppSettings()
                }
            } else {
                setOnClickListener {
                    requestPermissionForCameraAndMicrophone()
                }
            }
        }
    }

    override fun hidePermissionExplanation() {
        binding.videoInviteActivityPermissionParent.gone()
    }

    /**
     * Both tracks are created already enabled. Creating the video track reads
     * cameraCapturerCompat.videoCapturer, which builds the lazy capturer here if nothing else has.
     */
    override fun loadVideoView() {
        localAudioTrack = LocalAudioTrack.create(this, true)
        localVideoTrack = LocalVideoTrack.create(this, true, cameraCapturerCompat.videoCapturer)
        binding.videoInviteActivityVideoView.mirror = true
        localVideoTrack?.apply {
            addRenderer(binding.videoInviteActivityVideoView)
        }
    }

    /**
     * Used only by the lazy cameraCapturerCompat initialiser to choose the starting camera.
     */
    private fun getAvailableCameraSource(): CameraSource =
        if (CameraCapturer.isSourceAvailable(CameraSource.FRONT_CAMERA)) CameraSource.FRONT_CAMERA
        else CameraSource.BACK_CAMERA
    //endregion

    //region Permission
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == CAMERA_MIC_PERMISSION_REQUEST_CODE) {
            // An empty result array counts as declined, and every entry must be granted. For
            // example, [GRANTED, DENIED] means declined, and [GRANTED, GRANTED] means accepted.
            val cameraAndMicPermissionGranted = grantResults.isNotEmpty() && grantResults.all {
                it == PackageManager.PERMISSION_GRANTED
            }

            if (cameraAndMicPermissionGranted) {
                presenter.permissionsAccepted()
            } else {
                presenter.permissionsDeclined()
            }
        }
    }

    private fun requestPermissionForCameraAndMicrophone() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
            CAMERA_MIC_PERMISSION_REQUEST_CODE
        )
    }

    /**
     * Returns true as soon as one of the two permissions is not granted and has no rationale to
     * show. For example, camera granted and microphone denied with no rationale gives true.
     */
    private fun permissionNeverAskAgainIsSelected(): Boolean =
        listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).any {
            ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
                    && !shouldShowRequestPermissionRationale(it)
        }

    private fun openAppSettings() {
        Logger.log(Logger.Level.DEBUG, TAG, "openAppSettings")
        // Set before leaving the screen, so onResume knows to recheck permissions on return.
        settingsOpened = true
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:$packageName")
        )
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        // NEW_TASK opens the system settings screen in its own task, apart from this activity's
        // stack.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        startActivity(intent)
    }

    /**
     * Reads the current grant state directly, rather than a request result, and requires both the
     * camera and the microphone to be granted.
     */
    private fun checkPermissionForCameraAndMicrophone(): Boolean {
        val resultCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        val resultMic = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)

        return (resultCamera == PackageManager.PERMISSION_GRANTED
                && resultMic == PackageManager.PERMISSION_GRANTED)
    }
    //endregion

    //region Ringtone
    private fun initAndStartRingtone() {
        // The ringtone starts as soon as the screen is created and keeps playing until onDestroy
        // calls stopRingtone.
        mediaPlayer = MediaPlayer.create(this, R.raw.video_call_ringtone)
        mediaPlayer.start()
    }

    private fun stopRingtone() {
        // Stop and release run only for a created player, and release frees the player once the
        // screen is gone.
        if (this::mediaPlayer.isInitialized) {
            mediaPlayer.stop()
            mediaPlayer.release()
        }
    }
    //endregion
}
