package com.quavitro.messenger.core.video.ui.services

import android.content.Context
import com.twilio.video.CameraCapturer
import com.twilio.video.VideoCapturer

/**
 * The camera that the local video track captures, started on the given source.
 */
class CameraCapturerCompat(context: Context, cameraSource: CameraCapturer.CameraSource) {

    private val cameraCapturer = CameraCapturer(context, cameraSource)

    val cameraSource: CameraCapturer.CameraSource
        get() = cameraCapturer.cameraSource

    val videoCapturer: VideoCapturer
        get() = cameraCapturer

    fun switchCamera() {
        cameraCapturer.switchCamera()
    }
}
