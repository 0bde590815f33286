/* Stand-in for Twilio Video's Room (see Video.kt). */
package com.twilio.video

class Room internal constructor(val name: String, private val listener: Listener) {
    /**
     * Video.connect() sets this before the room joins, so it is already set when connect()
     * returns, whereas Twilio's Room gives null until connected.
     */
    var localParticipant: LocalParticipant? = null
        internal set
    internal val remotes = ArrayList<RemoteParticipant>()
    private var disconnected = false

    val remoteParticipants: List<RemoteParticipant>
        get() = remotes.toList()

    internal fun peers(): List<Room> = Video.rooms[name].orEmpty().filter { it !== this }

    internal fun join() {
        if (disconnected) return
        val others = Video.rooms.getOrPut(name) { mutableListOf() }.toList()
        others.forEach { remotes += RemoteParticipant(it.localParticipant!!) }
        Video.rooms.getValue(name) += this
        listener.onConnected(this)
        remotes.forEach { it.subscribeAll() }
        others.forEach { it.participantJoined(localParticipant!!) }
    }

    private fun participantJoined(peer: LocalParticipant) {
        val participant = RemoteParticipant(peer)
        remotes += participant
        listener.onParticipantConnected(this, participant)
        participant.subscribeAll()
    }

    private fun participantLeft(peer: LocalParticipant) {
        remotes.find { it.source === peer }?.let {
            remotes -= it
            listener.onParticipantDisconnected(this, it)
        }
    }

    fun disconnect() {
        if (disconnected) return
        disconnected = true
        val others = peers()
        Video.rooms[name]?.remove(this)
        others.forEach { it.participantLeft(localParticipant!!) }
        Video.main.post { listener.onDisconnected(this, null) }
    }

    /**
     * No failure, reconnection or recording is simulated, so only the connect, disconnect and
     * participant callbacks are called.
     */
    interface Listener {
        fun onConnected(room: Room)
        fun onConnectFailure(room: Room, twilioException: TwilioException)
        fun onReconnecting(room: Room, twilioException: TwilioException)
        fun onReconnected(room: Room)
        fun onDisconnected(room: Room, twilioException: TwilioException?)
        fun onParticipantConnected(room: Room, remoteParticipant: RemoteParticipant)
        fun onParticipantDisconnected(room: Room, remoteParticipant: RemoteParticipant)
        fun onRecordingStarted(room: Room)
        fun onRecordingStopped(room: Room)
    }
}
