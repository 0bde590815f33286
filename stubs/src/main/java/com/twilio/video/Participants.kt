/* Stand-in for Twilio Video's participants and track publications (see Video.kt). */
package com.twilio.video

class LocalParticipant internal constructor(
    private val room: Room,
    audioTracks: List<LocalAudioTrack>,
    videoTracks: List<LocalVideoTrack>
) {
    internal val audioTracks = audioTracks.toMutableList()
    internal val videoTracks = videoTracks.toMutableList()

    init {
        audioTracks.forEach { it.owner = this }
        videoTracks.forEach { it.owner = this }
    }

    /** The views of this participant in the other connections of the room. */
    internal fun seenBy(): List<RemoteParticipant> =
        room.peers().flatMap { it.remotes }.filter { it.source === this }

    /**
     * Only video tracks can be published after connecting in this stub. The Twilio SDK also
     * publishes audio and data tracks this way, so here onAudioTrackPublished,
     * onAudioTrackUnpublished and every data-track callback of RemoteParticipant.Listener are
     * never called.
     */
    fun publishTrack(localVideoTrack: LocalVideoTrack): Boolean {
        if (localVideoTrack in videoTracks) return false
        videoTracks += localVideoTrack
        localVideoTrack.owner = this
        seenBy().forEach { it.videoTrackPublished(localVideoTrack) }
        return true
    }

    fun unpublishTrack(localVideoTrack: LocalVideoTrack): Boolean {
        if (!videoTracks.remove(localVideoTrack)) return false
        localVideoTrack.owner = null
        seenBy().forEach { it.videoTrackUnpublished(localVideoTrack) }
        return true
    }
}

class RemoteVideoTrackPublication internal constructor(internal val track: RemoteVideoTrack) {
    var isTrackSubscribed = false
        internal set
    val remoteVideoTrack: RemoteVideoTrack?
        get() = if (isTrackSubscribed) track else null
}

class RemoteAudioTrackPublication internal constructor(internal val track: RemoteAudioTrack) {
    var isTrackSubscribed = false
        internal set
}

class RemoteDataTrackPublication internal constructor()

class RemoteDataTrack internal constructor()

class RemoteParticipant internal constructor(internal val source: LocalParticipant) {
    private var listener: Listener? = null
    private val videoPublications = source.videoTracks.map { RemoteVideoTrackPublication(RemoteVideoTrack(it)) }.toMutableList()
    private val audioPublications = source.audioTracks.map { RemoteAudioTrackPublication(RemoteAudioTrack(it)) }.toMutableList()

    val remoteVideoTracks: List<RemoteVideoTrackPublication>
        get() = videoPublications.toList()
    val remoteAudioTracks: List<RemoteAudioTrackPublication>
        get() = audioPublications.toList()

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /** Subscribes to every published track, after the participant has been announced. */
    internal fun subscribeAll() {
        Video.main.post {
            audioPublications.filter { !it.isTrackSubscribed }.forEach {
                it.isTrackSubscribed = true
                listener?.onAudioTrackSubscribed(this, it, it.track)
            }
            videoPublications.filter { !it.isTrackSubscribed }.forEach {
                it.isTrackSubscribed = true
                listener?.onVideoTrackSubscribed(this, it, it.track)
            }
        }
    }

    internal fun videoTrackPublished(localVideoTrack: LocalVideoTrack) {
        val publication = RemoteVideoTrackPublication(RemoteVideoTrack(localVideoTrack))
        videoPublications += publication
        listener?.onVideoTrackPublished(this, publication)
        subscribeAll()
    }

    internal fun videoTrackUnpublished(localVideoTrack: LocalVideoTrack) {
        videoPublications.find { it.track.source === localVideoTrack }?.let {
            videoPublications -= it
            if (it.isTrackSubscribed) {
                it.isTrackSubscribed = false
                listener?.onVideoTrackUnsubscribed(this, it, it.track)
            }
            listener?.onVideoTrackUnpublished(this, it)
        }
    }

    internal fun trackEnabledChanged(track: Track, enabled: Boolean) {
        videoPublications.find { it.track.source === track }?.let {
            if (enabled) listener?.onVideoTrackEnabled(this, it) else listener?.onVideoTrackDisabled(this, it)
        }
        audioPublications.find { it.track.source === track }?.let {
            if (enabled) listener?.onAudioTrackEnabled(this, it) else listener?.onAudioTrackDisabled(this, it)
        }
    }

    /**
     * No exception is ever raised in this stub, so the subscription-failed callbacks are never
     * called, while Twilio calls them when subscribing to a remote track fails.
     */
    interface Listener {
        fun onAudioTrackPublished(remoteParticipant: RemoteParticipant, remoteAudioTrackPublication: RemoteAudioTrackPublication)
        fun onAudioTrackUnpublished(remoteParticipant: RemoteParticipant, remoteAudioTrackPublication: RemoteAudioTrackPublication)
        fun onAudioTrackSubscribed(remoteParticipant: RemoteParticipant, remoteAudioTrackPublication: RemoteAudioTrackPublication, remoteAudioTrack: RemoteAudioTrack)
        fun onAudioTrackSubscriptionFailed(remoteParticipant: RemoteParticipant, remoteAudioTrackPublication: RemoteAudioTrackPublication, twilioException: TwilioException)
        fun onAudioTrackUnsubscribed(remoteParticipant: RemoteParticipant, remoteAudioTrackPublication: RemoteAudioTrackPublication, remoteAudioTrack: RemoteAudioTrack)
        fun onVideoTrackPublished(remoteParticipant: RemoteParticipant, remoteVideoTrackPublication: RemoteVideoTrackPublication)
        fun onVideoTrackUnpublished(remoteParticipant: RemoteParticipant, remoteVideoTrackPublication: RemoteVideoTrackPublication)
        fun onVideoTrackSubscribed(remoteParticipant: RemoteParticipant, remoteVideoTrackPublication: RemoteVideoTrackPublication, remoteVideoTrack: RemoteVideoTrack)
        fun onVideoTrackSubscriptionFailed(remoteParticipant: RemoteParticipant, remoteVideoTrackPublication: RemoteVideoTrackPublication, twilioException: TwilioException)
        fun onVideoTrackUnsubscribed(remoteParticipant: RemoteParticipant, remoteVideoTrackPublication: RemoteVideoTrackPublication, remoteVideoTrack: RemoteVideoTrack)
        fun onDataTrackPublished(remoteParticipant: RemoteParticipant, remoteDataTrackPublication: RemoteDataTrackPublication)
        fun onDataTrackUnpublished(remoteParticipant: RemoteParticipant, remoteDataTrackPublication: RemoteDataTrackPublication)
        fun onDataTrackSubscribed(remoteParticipant: RemoteParticipant, remoteDataTrackPublication: RemoteDataTrackPublication, remoteDataTrack: RemoteDataTrack)
        fun onDataTrackSubscriptionFailed(remoteParticipant: RemoteParticipant, remoteDataTrackPublication: RemoteDataTrackPublication, twilioException: TwilioException)
        fun onDataTrackUnsubscribed(remoteParticipant: RemoteParticipant, remoteDataTrackPublication: RemoteDataTrackPublication, remoteDataTrack: RemoteDataTrack)
        fun onAudioTrackEnabled(remoteParticipant: RemoteParticipant, remoteAudioTrackPublication: RemoteAudioTrackPublication)
        fun onAudioTrackDisabled(remoteParticipant: RemoteParticipant, remoteAudioTrackPublication: RemoteAudioTrackPublication)
        fun onVideoTrackEnabled(remoteParticipant: RemoteParticipant, remoteVideoTrackPublication: RemoteVideoTrackPublication)
        fun onVideoTrackDisabled(remoteParticipant: RemoteParticipant, remoteVideoTrackPublication: RemoteVideoTrackPublication)
    }
}
