package com.quavitro.messenger.core.video.ui.services

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.video.ui.services.models.VideoCredentials

/**
 * Keeps the call alive while its screens come and go: it owns the VideoManager of the call whose
 * credentials it was started with, and ends the call when it is stopped.
 */
class VideoService : Service() {

    companion object {
        private const val TAG = "VideoService"
        const val VIDEO_CREDENTIALS_EXTRA = "VideoService.VIDEO_CREDENTIALS_EXTRA"
    }

    private var videoManager: VideoManager? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.log(Logger.Level.DEBUG, TAG, "onStartCommand")
        val videoCredentials = intent?.getParcelableExtra<VideoCredentials>(VIDEO_CREDENTIALS_EXTRA)
        if (videoManager == null && videoCredentials != null) {
            videoManager = VideoManager(applicationContext, videoCredentials)
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        Logger.log(Logger.Level.DEBUG, TAG, "onDestroy")
        videoManager?.destroy()
        videoManager = null
        super.onDestroy()
    }
}
