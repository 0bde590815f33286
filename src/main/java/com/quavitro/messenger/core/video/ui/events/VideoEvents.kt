/*
 * Defines the payload types posted through the event bus by the video screens; the presenters here
 * send CallAccepted, CallDenied and CallEnded, each keyed by a conversation id. Classes without
 * fields carry no data, so a receiver can tell them apart only by their type.
 */
package com.quavitro.messenger.core.video.ui.events

import android.content.Context
import com.quavitro.messenger.core.video.ui.services.models.VideoCredentials
import com.quavitro.messenger.core.video.ui.services.models.VideoSettings
import com.twilio.video.VideoTextureView

internal class VideoEvents {
    /**
     * Carries both texture views that render video, together with the settings to start from, so
     * the receiver gets all three at once.
     */
    internal class Load(
        val primaryView: VideoTextureView,
        val thumbnailView: VideoTextureView,
        val videoSettings: VideoSettings
    )

    internal class CallAccepted(val conversationId: String)
    internal class CallDenied(val conversationId: String)
    internal class CallTimeout(val conversationId: String)

    internal class CallEnded(val conversationId: String)
    class RemoveLocalTrack

    internal class VideoTrackSubscribed
    internal class VideoTrackUnsubscribed
    internal class SwitchCamera
    internal class EnableCamera
    internal class DisableCamera
    internal class EnableMic
    internal class DisableMic
    internal class RemoteCameraEnabled
    internal class RemoteCameraDisabled
    internal class RemoteMicEnabled
    internal class RemoteMicDisabled
    class ParticipantConnected
    class ParticipantDisconnected
    internal class VideoCallReceived(
        val context: Context,
        val videoCredentials: VideoCredentials,
        val conversationFromHistory: Boolean
    )
}
