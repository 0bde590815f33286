/*
 * Feeds Twilio room events into VideoManager. On connect it adds the first participant already
 * present and on join it adds the new participant. It deactivates audio routing on failure or
 * disconnect. A participant's departure is reported only after a grace delay, so a quick rejoin
 * cancels it. The pending delay lives in the manager's participantDisconnectedJob, which both the
 * leave and join handlers read and write.
 */
package com.quavitro.messenger.core.video.ui.services

import android.util.Log
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.video.ui.events.VideoEvents
import com.twilio.video.RemoteParticipant
import com.twilio.video.Room
import com.twilio.video.TwilioException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoManagerRoomListener(private val manager: VideoManager) : Room.Listener {

    override fun onConnected(room: Room) {
        // Only the first remote participant already in the room is wired up.
        room.remoteParticipants.firstOrNull()?.let { participant ->
            manager.addRemoteParticipant(participant)
        }
    }

    override fun onReconnected(room: Room) {
        Logger.log(Logger.Level.DEBUG, "VideoManager", "onReconnected")
    }

    override fun onReconnecting(room: Room, twilioException: TwilioException) {
        Logger.log(Logger.Level.DEBUG, "VideoManager", "onReconnecting")
    }

    override fun onConnectFailure(room: Room, e: TwilioException) {
        Logger.log(Logger.Level.DEBUG, "VideoManager", "onConnectFailure")
        // Matches the activate call made in connectToRoom.
        manager.audioSwitch.deactivate()
    }

    override fun onDisconnected(room: Room, e: TwilioException?) {
        Logger.log(Logger.Level.DEBUG, "VideoManager", "onDisconnected")
        manager.audioSwitch.deactivate()
    }

    override fun onParticipantConnected(room: Room, participant: RemoteParticipant) {
        Log.d("VideoManager", "onParticipantConnected")
        when {
            // Cancels a departure that is still waiting. Example: a participant leaves at 0 ms and
            // rejoins at 1500 ms, so the job is cancelled and ParticipantDisconnected is never
            // sent. A rejoin at 2500 ms finds the job already finished and cleared.
            manager.participantDisconnectedJob != null && manager.participantDisconnectedJob?.isCompleted != true -> {
                manager.participantDisconnectedJob?.cancel()
                manager.participantDisconnectedJob = null
            }
        }
        manager.addRemoteParticipant(participant)
        sendEvent(VideoEvents.ParticipantConnected())
    }

    override fun onParticipantDisconnected(room: Room, participant: RemoteParticipant) {
        Logger.log(Logger.Level.DEBUG, "VideoManager", "onParticipantDisconnected")
        // Delay the propagation of the participant disconnected event,
        // a reconnection in the meantime cancels it
        manager.participantDisconnectedJob = GlobalScope.launch(Dispatchers.IO) {
            delay(VideoManager.DURATION_BEFORE_PARTICIPANT_DISCONNECTION)
            withContext(Dispatchers.Main) {
                manager.participantDisconnectedJob = null
                manager.removeRemoteParticipant(participant)
                sendEvent(VideoEvents.ParticipantDisconnected())
            }
        }
    }

    /**
     * Recording start and stop need no action here.
     */
    override fun onRecordingStarted(room: Room) {
    }

    override fun onRecordingStopped(room: Room) {
    }
}
