/*
 * Stand-in for Twilio Video (com.twilio:video-android 5.x), whose native media engine cannot load on this
 * JVM. Rooms live in this process: every connect() with the same room name joins the same room, and each
 * connection sees the others as remote participants (so a test can join a room as the visitor). Tracks
 * carry their enabled state and renderers; no media flows. Callbacks arrive on the main looper.
 */
package com.twilio.video

import android.content.Context
import android.os.Handler
import android.os.Looper

object Video {
    internal val rooms = HashMap<String, MutableList<Room>>()
    internal val main = Handler(Looper.getMainLooper())

    @JvmStatic
    fun connect(context: Context, connectOptions: ConnectOptions, roomListener: Room.Listener): Room {
        val room = Room(connectOptions.roomName, roomListener)
        room.localParticipant = LocalParticipant(
            room,
            connectOptions.audioTracks.filterNotNull(),
            connectOptions.videoTracks.filterNotNull()
        )
        main.post { room.join() }
        return room
    }
}

class ConnectOptions private constructor(
    internal val roomName: String,
    internal val audioTracks: List<LocalAudioTrack?>,
    internal val videoTracks: List<LocalVideoTrack?>
) {
    class Builder(private val accessToken: String) {
        private var roomName = ""
        private var audioTracks: List<LocalAudioTrack?> = emptyList()
        private var videoTracks: List<LocalVideoTrack?> = emptyList()

        fun roomName(roomName: String) = apply { this.roomName = roomName }
        fun audioTracks(audioTracks: List<LocalAudioTrack?>) = apply { this.audioTracks = audioTracks }
        fun videoTracks(videoTracks: List<LocalVideoTrack?>) = apply { this.videoTracks = videoTracks }
        fun build(): ConnectOptions {
            if (accessToken.isEmpty()) throw IllegalArgumentException("Token must not be empty")
            return ConnectOptions(roomName, audioTracks, videoTracks)
        }
    }
}

class TwilioException(val code: Int, message: String) : Exception(message)
