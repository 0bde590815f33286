/* Stand-in for Twilio Video's tracks and camera capturer (see Video.kt): state only, no media. */
package com.twilio.video

import android.content.Context
import android.hardware.Camera

/** A view that a video track draws into (VideoView, VideoTextureView). */
interface VideoRenderer

interface VideoCapturer

abstract class Track internal constructor(enabled: Boolean) {
    open var isEnabled: Boolean = enabled
        internal set
}

abstract class AudioTrack internal constructor(enabled: Boolean) : Track(enabled)

abstract class VideoTrack internal constructor(enabled: Boolean) : Track(enabled) {
    val renderers = mutableListOf<VideoRenderer>()

    /**
     * A renderer is only kept in this list and no frame is ever drawn into it, whereas the SDK
     * feeds each added renderer the track's frames.
     */
    fun addRenderer(videoRenderer: VideoRenderer) {
        if (videoRenderer !in renderers) renderers += videoRenderer
    }

    fun removeRenderer(videoRenderer: VideoRenderer) {
        renderers -= videoRenderer
    }
}

private fun Track.setEnabled(owner: LocalParticipant?, enabled: Boolean): Boolean {
    if (isEnabled != enabled) {
        isEnabled = enabled
        owner?.seenBy()?.forEach { it.trackEnabledChanged(this, enabled) }
    }
    return true
}

class LocalAudioTrack private constructor(enabled: Boolean) : AudioTrack(enabled) {
    internal var owner: LocalParticipant? = null

    fun enable(enabled: Boolean) = setEnabled(owner, enabled)

    fun release() {
        owner = null
    }

    companion object {
        @JvmStatic
        fun create(context: Context, enabled: Boolean): LocalAudioTrack = LocalAudioTrack(enabled)
    }
}

class LocalVideoTrack private constructor(enabled: Boolean, val videoCapturer: VideoCapturer) : VideoTrack(enabled) {
    internal var owner: LocalParticipant? = null

    fun enable(enabled: Boolean) = setEnabled(owner, enabled)

    fun release() {
        renderers.clear()
        owner = null
    }

    companion object {
        @JvmStatic
        fun create(context: Context, enabled: Boolean, videoCapturer: VideoCapturer): LocalVideoTrack =
            LocalVideoTrack(enabled, videoCapturer)
    }
}

class RemoteAudioTrack internal constructor(internal val source: LocalAudioTrack) : AudioTrack(source.isEnabled) {
    override var isEnabled: Boolean
        get() = source.isEnabled
        internal set(value) {}
}

class RemoteVideoTrack internal constructor(internal val source: LocalVideoTrack) : VideoTrack(source.isEnabled) {
    override var isEnabled: Boolean
        get() = source.isEnabled
        internal set(value) {}
}

class CameraCapturer(context: Context, cameraSource: CameraSource) : VideoCapturer {
    enum class CameraSource { FRONT_CAMERA, BACK_CAMERA }

    var cameraSource: CameraSource = cameraSource
        private set

    /**
     * Only the field flips here and no camera is opened, while Twilio's capturer switches capture
     * to the other camera.
     */
    fun switchCamera() {
        cameraSource = if (cameraSource == CameraSource.FRONT_CAMERA) CameraSource.BACK_CAMERA else CameraSource.FRONT_CAMERA
    }

    companion object {
        /** True when the device has a camera facing that way. */
        @JvmStatic
        fun isSourceAvailable(cameraSource: CameraSource): Boolean {
            val facing = if (cameraSource == CameraSource.FRONT_CAMERA) Camera.CameraInfo.CAMERA_FACING_FRONT else Camera.CameraInfo.CAMERA_FACING_BACK
            val info = Camera.CameraInfo()
            return (0 until Camera.getNumberOfCameras()).any { Camera.getCameraInfo(it, info); info.facing == facing }
        }
    }
}

enum class VideoScaleType { ASPECT_FIT, ASPECT_FILL, ASPECT_BALANCED }
