/*
 * Handles each start by checking both extras, replacing any overlay from an earlier start and
 * adding a new one to the WindowManager. The new overlay's two video views are handed to the
 * running call through a VideoEvents.Load event. A tap relaunches VideoActivity with the same
 * extras and stops the service. Stopping the service runs onDestroy, which detaches the window.
 * binding is the only state and stands for the one overlay that is attached.
 */
package com.quavitro.messenger.core.video.ui.services

import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.quavitro.messenger.core.conversation.ui.models.UIConversation
import com.quavitro.messenger.core.databinding.ThumbnailVideoViewBinding
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.video.ui.activities.VideoActivity
import com.quavitro.messenger.core.video.ui.events.VideoEvents
import com.quavitro.messenger.core.video.ui.services.models.VideoSettings

/**
 * The call shown as a small floating window over other screens, once the call screen is left. The
 * running VideoManager renders into it; a tap brings the call screen back.
 */
class ThumbnailVideoViewService : Service() {

    companion object {
        private const val TAG = "ThumbnailVideoViewService"
        const val UI_CONVERSATION_EXTRA = "ThumbnailVideoView_UI_CONVERSATION_EXTRA"
        const val VIDEO_SETTINGS_EXTRA = "ThumbnailVideoView_VIDEO_SETTINGS_EXTRA"
    }

    /**
     * Non-null exactly while its root is attached to the WindowManager; removeView relies on this
     * to detach at most once.
     */
    private var binding: ThumbnailVideoViewBinding? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.log(Logger.Level.DEBUG, TAG, "onStartCommand")
        val uiConversation = intent?.getParcelableExtra<UIConversation>(UI_CONVERSATION_EXTRA)
        val videoSettings = intent?.getParcelableExtra<VideoSettings>(VIDEO_SETTINGS_EXTRA)
        // With either extra missing nothing is drawn, and START_NOT_STICKY keeps the system from
        // restarting the service with a null intent.
        if (uiConversation == null || videoSettings == null) {
            stopSelf()
            return START_NOT_STICKY
        }
        // A repeated start would otherwise leave the earlier overlay attached next to the new one.
        removeView()
        val binding = ThumbnailVideoViewBinding.inflate(LayoutInflater.from(this))
        this.binding = binding
        // The local preview is hidden entirely when the camera is off, so the thumbnail shrinks to
        // the remote view.
        binding.thumbnailLocalVideoLayout.visibility = if (videoSettings.cameraEnable) View.VISIBLE else View.GONE
        binding.root.setOnClickListener {
            startActivity(
                Intent(this, VideoActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(VideoActivity.UI_CONVERSATION_EXTRA, uiConversation)
                    .putExtra(VideoActivity.VIDEO_SETTINGS_EXTRA, videoSettings)
            )
            // Stopping triggers onDestroy, which removes the overlay as the full call screen
            // returns.
            stopSelf()
        }
        // From API 26 apps must use TYPE_APPLICATION_OVERLAY for windows over other apps; older
        // versions fall back to TYPE_PHONE, and both need the draw-over-other-apps permission.
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE
        // FLAG_NOT_FOCUSABLE leaves key input to the app underneath, while the view still gets its
        // own touches; the window hugs its content in the top-end corner.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            type,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        ).apply { gravity = Gravity.TOP or Gravity.END }
        getSystemService(WindowManager::class.java).addView(binding.root, params)
        // The running call draws the visitor in the large view and the operator in the small one.
        sendEvent(VideoEvents.Load(binding.thumbnailRemoteVideoView, binding.thumbnailLocalVideoView, videoSettings))
        return START_NOT_STICKY
    }

    private fun removeView() {
        binding?.let { getSystemService(WindowManager::class.java).removeView(it.root) }
        binding = null
    }

    override fun onDestroy() {
        // Keeps the overlay from outliving the service when it is stopped from elsewhere.
        removeView()
        super.onDestroy()
    }
}
