package com.quavitro.messenger.conversation.services.availability

import com.google.gson.JsonObject
import com.quavitro.messenger.core.CheckUserAvailabilityQuery
import com.quavitro.messenger.core.authentication.services.utils.apollo.GraphQLClient
import com.quavitro.messenger.core.conversation.services.events.AvailabilityEvents
import com.quavitro.messenger.core.conversation.services.models.Availabilities
import com.quavitro.messenger.core.conversation.services.models.Availability
import com.quavitro.messenger.core.conversation.services.models.AvailabilityChannel
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.utils.service.BaseService
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jivesoftware.smack.StanzaListener
import org.jivesoftware.smack.filter.MessageTypeFilter
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.tcp.XMPPTCPConnection

/**
 * The operator's availability per channel, read at login, on reconnection and on each
 * AvailabilityEvents.Request, and answered with UpdateSucceed (or UpdateFailed with nothing known).
 * The operator's switch is a channel's isEnabled; busy is enabled but not available on the platform.
 * A RequestUpdate (the account tab's switches) is sent to the platform on the connection; a switch of
 * one channel pushed by the platform on the connection is read again with Request, so nothing echoes.
 */
class AvailabilityManager(private val connection: XMPPTCPConnection) {

    companion object {
        private const val TAG = "AvailabilityManager"
        /**
         * A plain body pushed by the platform, as the livefeed and badge pushes are:
         * `!user.availability.updated {"channel":"CHAT","available":false}`. The code does not show
         * its form; it was chosen with the chat server stand-in.
         */
        private const val AVAILABILITY_UPDATED = "!user.availability.updated "
        /**
         * The operator's switch of one channel, a plain body to the platform's domain in the form of
         * the push: `!user.availability.update {"channel":"CHAT","available":false}`. Chosen with the
         * chat server stand-in, which stores it and pushes AVAILABILITY_UPDATED back.
         */
        private const val AVAILABILITY_UPDATE = "!user.availability.update "
    }

    private val compositeDisposable = CompositeDisposable()
    private var job: Job? = null

    private val availabilityUpdated = StanzaListener { stanza ->
        if ((stanza as Message).body?.startsWith(AVAILABILITY_UPDATED) == true) sendEvent(AvailabilityEvents.Request())
    }

    init {
        compositeDisposable.add(observeEvent(AvailabilityEvents.Request::class.java) { retrieveAvailability() })
        compositeDisposable.add(observeEvent(AvailabilityEvents.RequestUpdate::class.java) { updateAvailability(it.availabilityChannel, it.available) })
        connection.addAsyncStanzaListener(availabilityUpdated, MessageTypeFilter.NORMAL_OR_CHAT)
    }

    fun retrieveAvailability() {
        Logger.log(Logger.Level.DEBUG, TAG, "retrieveAvailability")
        val query = CheckUserAvailabilityQuery.builder().userId(Profile.instance.operatorId).build()
        job = GlobalScope.launch(Dispatchers.IO) {
            val result = GraphQLClient(BaseService.GRAPH_QL_SERVICE_ENDPOINT).query(query, "Conversation", "Error getting availability")
            val availability = (result as? GraphQLClient.Result.Success)?.data?.user()?.availability()
            withContext(Dispatchers.Main) {
                if (connection.isAuthenticated && availability != null) {
                    sendEvent(AvailabilityEvents.UpdateSucceed(Availabilities(
                        availability.chat().let { Availability(it.isEnabled, it.isEnabled && !it.isAvailable) },
                        availability.thirdParties().let { Availability(it.isEnabled, it.isEnabled && !it.isAvailable) },
                        availability.video().let { Availability(it.isEnabled, it.isEnabled && !it.isAvailable) })))
                } else {
                    sendEvent(AvailabilityEvents.UpdateFailed(Availabilities(null, null, null)))
                }
            }
        }
    }

    private fun updateAvailability(channel: AvailabilityChannel, available: Boolean) {
        Logger.log(Logger.Level.DEBUG, TAG, "updateAvailability $channel $available")
        val json = JsonObject().apply { addProperty("channel", channel.name); addProperty("available", available) }
        GlobalScope.launch(Dispatchers.IO) {
            try {
                connection.sendStanza(Message(connection.xmppServiceDomain, AVAILABILITY_UPDATE + json))
            } catch (e: Exception) {
                Logger.log(Logger.Level.ERROR, TAG, "updateAvailability failed: ${e.message}")
            }
        }
    }

    fun release() {
        job?.cancel()
        compositeDisposable.clear()
        connection.removeAsyncStanzaListener(availabilityUpdated)
    }
}
