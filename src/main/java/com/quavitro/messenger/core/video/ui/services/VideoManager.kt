/*
 * Runs one video call on the Twilio Video SDK. Bus events subscribed in init drive most of the
 * work: loading views, switching and toggling the camera and mic, and removing the local video
 * track. The room listener and participantListener report remote tracks, and the manager
 * re-broadcasts their state as VideoEvents. The room, the local and remote tracks and the two
 * views are shared by all methods. The first Load creates the local tracks and connects; later
 * Loads only rebind views and replay remote state. destroy stops audio routing, disconnects,
 * releases the local tracks and drops every bus subscription.
 */
package com.quavitro.messenger.core.video.ui.services

import android.content.Context
import android.view.View
import com.quavitro.messenger.core.common.ui.events.AppEvents
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.video.ui.events.VideoEvents
import com.quavitro.messenger.core.video.ui.services.models.VideoCredentials
import com.quavitro.messenger.core.video.ui.services.models.VideoSettings
import com.twilio.audioswitch.AudioDevice
import com.twilio.audioswitch.AudioSwitch
import com.twilio.video.AudioTrack
import com.twilio.video.CameraCapturer
import com.twilio.video.ConnectOptions
import com.twilio.video.LocalAudioTrack
import com.twilio.video.LocalVideoTrack
import com.twilio.video.RemoteAudioTrack
import com.twilio.video.RemoteAudioTrackPublication
import com.twilio.video.RemoteDataTrack
import com.twilio.video.RemoteDataTrackPublication
import com.twilio.video.RemoteParticipant
import com.twilio.video.RemoteVideoTrack
import com.twilio.video.RemoteVideoTrackPublication
import com.twilio.video.Room
import com.twilio.video.TwilioException
import com.twilio.video.Video
import com.twilio.video.VideoTextureView
import com.twilio.video.VideoTrack
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import kotlinx.coroutines.Job

class VideoManager(
    private val context: Context,
    private val videoCredentials: VideoCredentials
) {
    companion object {
        private const val TAG = "VideoManager"
        /**
         * Grace period in milliseconds, 2000, that the room listener waits before treating a
         * departed participant as gone.
         */
        internal const val DURATION_BEFORE_PARTICIPANT_DISCONNECTION = 2000L
    }

    private val compositeDisposable = CompositeDisposable()
    /**
     * Built on first use, which is the first local video track creation, camera switch or source
     * check. It starts on the front camera when one is available and otherwise on the back camera.
     */
    private val cameraCapturerCompat: CameraCapturerCompat by lazy {
        CameraCapturerCompat(context, getAvailableCameraSource())
    }
    /**
     * Internal so the room listener can deactivate audio routing when a connection fails or ends.
     */
    internal val audioSwitch = AudioSwitch(context)

    /**
     * Kotlin runs initializers in declaration order. room, the track fields, roomListener and
     * participantListener are declared further down, so they are assigned only after this block
     * ends. Each subscription goes into compositeDisposable so that destroy can drop them
     * together.
     */
    init {
        Logger.log(Logger.Level.DEBUG, TAG, "init")

        compositeDisposable.add(
            observeEvent(VideoEvents.Load::class.java,
                Consumer {
                    load(it.primaryView, it.thumbnailView, it.videoSettings)
                })
        )
        compositeDisposable.add(
            observeEvent(VideoEvents.SwitchCamera::class.java,
                Consumer {
                    switchCamera()
                })
        )
        compositeDisposable.add(
            observeEvent(VideoEvents.EnableCamera::class.java,
                Consumer {
                    enableCamera()
                })
        )
        compositeDisposable.add(
            observeEvent(VideoEvents.DisableCamera::class.java,
                Consumer {
                    disableCamera()
                })
        )
        compositeDisposable.add(
            observeEvent(VideoEvents.EnableMic::class.java,
                Consumer {
                    enableMic()
                })
        )
        compositeDisposable.add(
            observeEvent(VideoEvents.DisableMic::class.java,
                Consumer {
                    disableMic()
                })
        )
        compositeDisposable.add(
            observeEvent(VideoEvents.RemoveLocalTrack::class.java,
                Consumer {
                    removeLocalTrack()
                })
        )
        compositeDisposable.add(
            observeEvent(AppEvents.AppMoveToForeground::class.java,
                Consumer {
                    appMoveToForeground()
                })
        )
        // Audio device selection starts at construction, before any room exists. connectToRoom
        // later activates it.
        startAudioSelector()
    }

    private var room: Room? = null
    private var localVideoTrack: LocalVideoTrack? = null
    private var localAudioTrack: LocalAudioTrack? = null
    private var remoteVideoTrack: VideoTrack? = null
    private var remoteAudioTrack: AudioTrack? = null

    private val roomListener = VideoManagerRoomListener(this)
    internal var participantDisconnectedJob: Job? = null

    /**
     * The callback runs again on every device change. It picks by priority: Bluetooth first, then
     * wired, then speakerphone over earpiece. It never selects the earpiece itself. Example: if
     * only an earpiece and a speakerphone are present and the earpiece is active, it switches to
     * the speakerphone. If a wired headset is then plugged in, it switches to the wired headset.
     */
    private fun startAudioSelector() {
        // We start listening for events
        // Any time the state of the devices change, the listener will be called with all the new states of the devices.
        audioSwitch.start { audioDevices: List<AudioDevice>, audioDevice: AudioDevice? ->
            Logger.log(
                Logger.Level.DEBUG,
                TAG,
                "audioDeviceSelector list->${audioDevices.joinToString { it.name }}"
            )
            // Candidates come from audioSwitch.availableAudioDevices, not from the audioDevices
            // list passed to the callback.
            val bluetoothDevice = audioSwitch.availableAudioDevices.find { it is AudioDevice.BluetoothHeadset }
            val wiredDevice  = audioSwitch.availableAudioDevices.find { it is AudioDevice.WiredHeadset }
            val speakerDevice  = audioSwitch.availableAudioDevices.find { it is AudioDevice.Speakerphone }
            // A Bluetooth headset always wins unless already selected. The wired branch runs only
            // when neither Bluetooth nor wired is active. The speaker branch runs only from the
            // earpiece.
            if (bluetoothDevice != null && audioDevice !is AudioDevice.BluetoothHeadset) {
                audioSwitch.selectDevice(bluetoothDevice)
            } else if (wiredDevice != null && audioDevice !is AudioDevice.BluetoothHeadset && audioDevice !is AudioDevice.WiredHeadset) {
                audioSwitch.selectDevice(wiredDevice)
            } else if (speakerDevice != null && audioDevice is AudioDevice.Earpiece) {
                audioSwitch.selectDevice(speakerDevice)
            }
        }
    }

    /**
     * Order matters. Audio routing stops and the room disconnects before the local tracks are
     * released, and bus subscriptions go last. Any later bus event therefore no longer reaches
     * this instance.
     */
    fun destroy() {
        Logger.log(Logger.Level.DEBUG, TAG, "destroy")
        audioSwitch.stop()
        room?.disconnect()
        localAudioTrack?.release()
        localVideoTrack?.release()
        compositeDisposable.clear()
    }

    private var thumbnailVideoView: VideoTextureView? = null
    private var primaryVideoView: VideoTextureView? = null

    /**
     * The front camera is preferred. The back camera is returned without checking whether it is
     * available.
     */
    private fun getAvailableCameraSource(): CameraCapturer.CameraSource {
        return if (CameraCapturer.isSourceAvailable(CameraCapturer.CameraSource.FRONT_CAMERA)) {
            CameraCapturer.CameraSource.FRONT_CAMERA
        } else {
            CameraCapturer.CameraSource.BACK_CAMERA
        }
    }

    /**
     * The first call, with no room yet, stores the views, creates the audio and video tracks and
     * connects. A later call, with a room, detaches renderers from the old views, adopts the new
     * ones and rebuilds the local video track if it was removed. When a participant is present it
     * also re-renders the remote video and replays the remote camera and mic state to the new UI.
     * Both paths then attach the local preview and apply the settings.
     */
    private fun load(
        primaryView: VideoTextureView?,
        thumbnailView: VideoTextureView?,
        videoSettings: VideoSettings
    ) {
        val currentRoom = room
        // room is read once into a local so the branch and the participant check use the same
        // instance.
        if (currentRoom != null) {
            // Detach the previous views before attaching the new ones
            thumbnailVideoView?.let {
                localVideoTrack?.removeRenderer(it)
            }
            primaryVideoView?.let {
                remoteVideoTrack?.removeRenderer(it)
            }
            thumbnailVideoView = thumbnailView
            primaryVideoView = primaryView
            if (localVideoTrack == null) {
                reloadLocalVideoTrack()
            }
            // Remote state is replayed only when the room has at least one remote participant.
            if (!currentRoom.remoteParticipants.isNullOrEmpty()) {
                reloadRemoteCameraState()
                reloadRemoteAudioState()
            }
        } else {
            thumbnailVideoView = thumbnailView
            primaryVideoView = primaryView
            createLocalTrack()
            connectToRoom()
        }
        addLocalVideo()
        // Settings are applied on every Load, so the camera and mic enabled state follows the
        // caller each time.
        setCameraEnable(videoSettings.cameraEnable)
        setMicEnable(videoSettings.micEnable)
        // The camera is switched only when the requested source differs from the capturer's
        // current one.
        setCameraSource(videoSettings.cameraSource)
    }

    /**
     * Rebuilds local video after removeLocalTrack released it. The new track reuses the same
     * capturer, renders into the thumbnail and is published only if a room exists.
     */
    private fun reloadLocalVideoTrack() {
        createLocalVideoTrack()
        addLocalVideo()
        localVideoTrack?.let { track ->
            room?.let {
                it.localParticipant?.publishTrack(track)
            }
        }
    }

    /**
     * Does nothing when no remote video track is held. Otherwise it renders the track into the
     * current primary view and emits its current enabled state.
     */
    private fun reloadRemoteCameraState() {
        remoteVideoTrack?.let { track ->
            addRemoteParticipantVideo(track)
            if (track.isEnabled) {
                sendEvent(VideoEvents.RemoteCameraEnabled())
            } else {
                sendEvent(VideoEvents.RemoteCameraDisabled())
            }
        }
    }

    /**
     * The same replay as for camera state, for the remote mic; audio has no view to attach.
     */
    private fun reloadRemoteAudioState() {
        remoteAudioTrack?.let { track ->
            if (track.isEnabled) {
                sendEvent(VideoEvents.RemoteMicEnabled())
            } else {
                sendEvent(VideoEvents.RemoteMicDisabled())
            }
        }
    }

    private fun setCameraEnable(isEnabled: Boolean) {
        if (isEnabled) {
            enableCamera()
        } else {
            disableCamera()
        }
    }

    private fun setMicEnable(isEnabled: Boolean) {
        if (isEnabled) {
            enableMic()
        } else {
            disableMic()
        }
    }

    private fun createLocalTrack() {
        Logger.log(Logger.Level.DEBUG, TAG, "createLocalTrack")
        // The audio track is created enabled; setMicEnable later applies the requested state.
        localAudioTrack = LocalAudioTrack.create(context, true)
        createLocalVideoTrack()
    }

    /**
     * The video track is created enabled. It takes its frames from cameraCapturerCompat, so the
     * first call here builds that capturer.
     */
    private fun createLocalVideoTrack() {
        Logger.log(Logger.Level.DEBUG, TAG, "createLocalVideoTrack")
        localVideoTrack = LocalVideoTrack.create(
            context,
            true,
            cameraCapturerCompat.videoCapturer
        )
    }

    /**
     * Does nothing without a thumbnail view. The local preview is mirrored, and the view is made
     * visible after the renderer is attached.
     */
    private fun addLocalVideo() {
        thumbnailVideoView?.let { videoView ->
            videoView.setMirror(true)
            localVideoTrack?.addRenderer(videoView)
            videoView.visibility = View.VISIBLE
        }
    }

    /**
     * Must run after createLocalTrack, because the connect options take the current local audio
     * and video tracks. Audio routing is activated before connecting. The conversation id is used
     * as the room name. The returned Room is stored at once, while the connection outcome arrives
     * later through roomListener.
     */
    private fun connectToRoom() {
        Logger.log(Logger.Level.DEBUG, TAG, "connectToRoom")

        // We activate the AudioSwitch
        audioSwitch.activate()

        val connectOptions = ConnectOptions.Builder(videoCredentials.videoAccessToken)
            .roomName(videoCredentials.conversationId)
            .audioTracks(listOf(localAudioTrack))
            .videoTracks(listOf(localVideoTrack))
            .build()
        room = Video.connect(context, connectOptions, roomListener)
    }

    /**
     * Called by the room listener on connect and on join. Only the participant's first video
     * publication is used, and only if it is already subscribed. Otherwise the video arrives later
     * through onVideoTrackSubscribed. The listener is set either way so that later track events
     * reach this manager.
     */
    internal fun addRemoteParticipant(remoteParticipant: RemoteParticipant) {
        Logger.log(Logger.Level.DEBUG, TAG, "addParticipant")
        val videoTrackPublication = remoteParticipant.remoteVideoTracks.firstOrNull()
        if (videoTrackPublication != null && videoTrackPublication.isTrackSubscribed) {
            val track = videoTrackPublication.remoteVideoTrack
            if (track != null) {
                addRemoteParticipantVideo(track)
            }
        }
        remoteParticipant.setListener(participantListener)
    }

    /**
     * The track is stored and rendered only when a primary view exists. With no primary view, a
     * subscribed remote track is not remembered, so reloadRemoteCameraState has nothing to replay.
     */
    private fun addRemoteParticipantVideo(videoTrack: VideoTrack?) {
        primaryVideoView?.let { videoView ->
            videoView.setMirror(false)
            remoteVideoTrack = videoTrack
            videoTrack?.addRenderer(videoView)
        }
    }

    /**
     * Detaches the first subscribed video track from the primary view. remoteVideoTrack itself is
     * cleared only in onVideoTrackUnsubscribed.
     */
    internal fun removeRemoteParticipant(remoteParticipant: RemoteParticipant) {
        Logger.log(Logger.Level.DEBUG, TAG, "removeRemoteParticipant")
        val videoTrackPublication = remoteParticipant.remoteVideoTracks.firstOrNull()
        if (videoTrackPublication != null && videoTrackPublication.isTrackSubscribed) {
            val track = videoTrackPublication.remoteVideoTrack
            if (track != null) {
                removeParticipantVideo(track)
            }
        }
    }

    private fun removeParticipantVideo(videoTrack: VideoTrack) {
        primaryVideoView?.let { videoTrack.removeRenderer(it)  }
    }

    /**
     * Compares against the capturer's current source and calls switchCamera once when they differ.
     */
    private fun setCameraSource(cameraSource: CameraCapturer.CameraSource) {
        if (cameraCapturerCompat.cameraSource != cameraSource) {
            cameraCapturerCompat.switchCamera()
        }
    }

    /**
     * The source is read before switching, so isFront reflects the camera that becomes active.
     * Only the front camera preview is mirrored.
     */
    private fun switchCamera() {
        // Switching from the back camera means the front camera becomes active
        val isFront = cameraCapturerCompat.cameraSource == CameraCapturer.CameraSource.BACK_CAMERA
        cameraCapturerCompat.switchCamera()
        thumbnailVideoView?.setMirror(isFront)
    }

    /**
     * The four enable/disable methods toggle the existing track without publishing or unpublishing
     * it. Each does nothing when its track is absent, for example after removeLocalTrack.
     */
    private fun enableCamera() {
        localVideoTrack?.enable(true)
    }

    private fun disableCamera() {
        localVideoTrack?.enable(false)
    }

    private fun enableMic() {
        localAudioTrack?.enable(true)
    }

    private fun disableMic() {
        localAudioTrack?.enable(false)
    }

    /**
     * The track is unpublished before it is released. The field is then set to null, which is the
     * signal that appMoveToForeground and load use to rebuild it.
     */
    private fun removeLocalTrack() {
        localVideoTrack?.let {
            room?.localParticipant?.unpublishTrack(it)
        }
        localVideoTrack?.release()
        localVideoTrack = null
    }

    /**
     * Rebuilds only while a room exists and only if the local video track was removed.
     */
    private fun appMoveToForeground() {
        if (room != null && localVideoTrack == null) {
            reloadLocalVideoTrack()
        }
    }

    /**
     * Only the subscription and enable/disable callbacks change state or emit events. Every other
     * callback only logs.
     */
    private val participantListener = object : RemoteParticipant.Listener {

        override fun onAudioTrackPublished(
            remoteParticipant: RemoteParticipant,
            remoteAudioTrackPublication: RemoteAudioTrackPublication
        ) {
            Logger.log(Logger.Level.DEBUG, TAG, "onAudioTrackPublished")
        }

        override fun onAudioTrackUnpublished(
            remoteParticipant: RemoteParticipant,
            remoteAudioTrackPublication: RemoteAudioTrackPublication
        ) {
            Logger.log(Logger.Level.DEBUG, TAG, "onAudioTrackUnpublished")
        }

        override fun onDataTrackPublished(
            remoteParticipant: RemoteParticipant,
            remoteDataTrackPublication: RemoteDataTrackPublication
        ) {
            Logger.log(Logger.Level.DEBUG, TAG, "onDataTrackPublished")
        }

        override fun onDataTrackUnpublished(
            remoteParticipant: RemoteParticipant,
            remoteDataTrackPublication: RemoteDataTrackPublication
        ) {
            Logger.log(Logger.Level.DEBUG, TAG, "onDataTrackUnpublished")
        }

        override fun onVideoTrackPublished(
            remoteParticipant: RemoteParticipant,
            remoteVideoTrackPublication: RemoteVideoTrackPublication
        ) {
            Logger.log(Logger.Level.DEBUG, TAG, "onVideoTrackPublished")
        }

        override fun onVideoTrackUnpublished(
            remoteParticipant: RemoteParticipant,
            remoteVideoTrackPublication: RemoteVideoTrackPublication
        ) {
            Logger.log(Logger.Level.DEBUG, TAG, "onVideoTrackUnpublished")
        }

        override fun onAudioTrackSubscribed(
            remoteParticipant: RemoteParticipant,
            remoteAudioTrackPublication: RemoteAudioTrackPublication,
            remoteAudioTrack: RemoteAudioTrack
        ) {
            Logger.log(Logger.Level.DEBUG, TAG, "onAudioTrackSubscribed")
            // The track is stored for later replay. Only a track that arrives disabled is
            // announced at subscription; an enabled one is announced only through
            // onAudioTrackEnabled or a later replay.
            remoteAudioTrack.let {
                this@VideoManager.remoteAudioTrack = it
                if (!it.isEnabled) {
                    sendEvent(VideoEvents.RemoteMicDisabled())
                }
            }
        }

        override fun onAudioTrackSubscriptionFailed(
            remoteParticipant: RemoteParticipant,
            remoteAudioTrackPublication: RemoteAudioTrackPublication,
            twilioException: TwilioException
        ) {
            Logger.log(Logger.Level.DEBUG, TAG, "onAudioTrackSubscriptionFailed")
        }

        override fun onAudioTrackUnsubscribed(
            remoteParticipant: RemoteParticipant,
            remoteAudioTrackPublication: RemoteAudioTrackPublication,
            remoteAudioTrack: RemoteAudioTrack
        ) {
            Logger.log(Logger.Level.DEBUG, TAG, "onAudioTrackUnsubscribed")
            // The field is cleared whichever track was unsubscribed.
            remoteAudioTrack.let {
                this@VideoManager.remoteAudioTrack = null
            }
        }

        override fun onDataTrackSubscribed(
            remoteParticipant: RemoteParticipant,
            remoteDataTrackPublication: RemoteDataTrackPublication,
            remoteDataTrack: RemoteDataTrack
        ) {
            Logger.log(Logger.Level.DEBUG, TAG, "onDataTrackSubscribed")
        }

        override fun onDataTrackUnsubscribed(
            remoteParticipant: RemoteParticipant,
            remoteDataTrackPublication: RemoteDataTrackPublication,
            remoteDataTrack: RemoteDataTrack
        ) {
            Logger.log(Logger.Level.DEBUG, TAG, "onDataTrackUnsubscribed")
        }

        override fun onDataTrackSubscriptionFailed(
            remoteParticipant: RemoteParticipant,
            remoteDataTrackPublication: RemoteDataTrackPublication,
            twilioException: TwilioException
        ) {
            Logger.log(Logger.Level.DEBUG, TAG, "onDataTrackSubscriptionFailed")
        }

        override fun onVideoTrackSubscribed(
            remoteParticipant: RemoteParticipant,
            remoteVideoTrackPublication: RemoteVideoTrackPublication,
            remoteVideoTrack: RemoteVideoTrack
        ) {
            Logger.log(Logger.Level.DEBUG, TAG, "onVideoTrackSubscribed")
            // The video is rendered first, then announced. An enabled track produces
            // VideoTrackSubscribed, not RemoteCameraEnabled.
            addRemoteParticipantVideo(remoteVideoTrack)
            if (remoteVideoTrack.isEnabled) {
                sendEvent(VideoEvents.VideoTrackSubscribed())
            } else {
                sendEvent(VideoEvents.RemoteCameraDisabled())
            }
        }

        override fun onVideoTrackSubscriptionFailed(
            remoteParticipant: RemoteParticipant,
            remoteVideoTrackPublication: RemoteVideoTrackPublication,
            twilioException: TwilioException
        ) {
            Logger.log(Logger.Level.DEBUG, TAG, "onVideoTrackSubscriptionFailed")
        }

        override fun onVideoTrackUnsubscribed(
            remoteParticipant: RemoteParticipant,
            remoteVideoTrackPublication: RemoteVideoTrackPublication,
            remoteVideoTrack: RemoteVideoTrack
        ) {
            Logger.log(Logger.Level.DEBUG, TAG, "onVideoTrackUnsubscribed")
            // The renderer is detached, the reference is dropped so replay sees no track, and then
            // the event is sent.
            removeParticipantVideo(remoteVideoTrack)
            this@VideoManager.remoteVideoTrack = null
            sendEvent(VideoEvents.VideoTrackUnsubscribed())
        }

        // The four enable/disable callbacks below only translate the remote change into the
        // matching bus event.
        override fun onAudioTrackEnabled(
            remoteParticipant: RemoteParticipant,
            remoteAudioTrackPublication: RemoteAudioTrackPublication
        ) {
            Logger.log(Logger.Level.DEBUG, TAG, "onAudioTrackEnabled")
            sendEvent(VideoEvents.RemoteMicEnabled())
        }

        override fun onVideoTrackEnabled(
            remoteParticipant: RemoteParticipant,
            remoteVideoTrackPublication: RemoteVideoTrackPublication
        ) {
            Logger.log(Logger.Level.DEBUG, TAG, "onVideoTrackEnabled")
            sendEvent(VideoEvents.RemoteCameraEnabled())
        }

        override fun onVideoTrackDisabled(
            remoteParticipant: RemoteParticipant,
            remoteVideoTrackPublication: RemoteVideoTrackPublication
        ) {
            Logger.log(Logger.Level.DEBUG, TAG, "onVideoTrackDisabled")
            sendEvent(VideoEvents.RemoteCameraDisabled())
        }

        override fun onAudioTrackDisabled(
            remoteParticipant: RemoteParticipant,
            remoteAudioTrackPublication: RemoteAudioTrackPublication
        ) {
            Logger.log(Logger.Level.DEBUG, TAG, "onAudioTrackDisabled")
            sendEvent(VideoEvents.RemoteMicDisabled())
        }
    }
}
