/*
 * Turns incoming visitor_social_engaged message events into off-site conversation rooms.
 * processStanza filters and parses the stanza, and handleVisitorEngaged decodes its JSON content
 * and starts an IO coroutine. That coroutine fetches the available profiles and then, in
 * getConversation, the conversation with its messages and the past conversations.
 * createOffSiteConversation builds the room on the main dispatcher, and addRoom receives it
 * through the handler. Each launched job is added to the inherited jobs collection, and any API
 * failure ends the flow without a room.
 */
package com.quavitro.messenger.conversation.services.conversation.managers.offsite

import android.os.Handler
import androidx.annotation.VisibleForTesting

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.quavitro.messenger.conversation.services.conversation.ConversationApi
import com.quavitro.messenger.conversation.services.conversation.managers.PastConversationManager
import com.quavitro.messenger.conversation.services.conversation.managers.events.isEvent
import com.quavitro.messenger.conversation.services.conversation.managers.offsite.events.VisitorEngagedSocialEvent
import com.quavitro.messenger.conversation.services.conversation.managers.offsite.events.VisitorEngagedSocialEventParser
import com.quavitro.messenger.conversation.services.conversation.models.OffSiteConversationPayload
import com.quavitro.messenger.conversation.services.conversation.trackers.JoinedNewConversation
import com.quavitro.messenger.conversation.services.translation.utils.LanguageSettingsUtils
import com.quavitro.messenger.core.authentication.services.utils.ApiCoroutinesClient
import com.quavitro.messenger.core.conversation.services.models.Channel
import com.quavitro.messenger.core.conversation.services.models.PastConversation
import com.quavitro.messenger.core.conversation.services.models.offsite.OffSiteConversation
import com.quavitro.messenger.core.conversation.services.models.offsite.OffSiteProfile
import com.quavitro.messenger.core.conversation.services.models.payloads.ConversationPayload
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.tracking.trackEvent
import com.quavitro.messenger.core.utils.service.BaseService

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jivesoftware.smack.StanzaListener
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.Stanza
import org.jxmpp.jid.EntityFullJid

/**
 * user is the JID that incoming events must target and that the event parser receives, so a
 * manager only reacts to invitations addressed to this connection.
 */
class OffSiteConversationInvitationManager(
        @VisibleForTesting val apiCoroutinesClient: ApiCoroutinesClient,
        @VisibleForTesting val conversationApi: ConversationApi,
        private val pastConversationManager: PastConversationManager,
        private val user: EntityFullJid,
        @VisibleForTesting val handler: Handler,
        @VisibleForTesting val offSiteConversationInvitationCallbacks: OffSiteConversationInvitationCallbacks
) : BaseService(), StanzaListener {

    /**
     * addRoom is only called from a Runnable posted to handler, so it runs on the handler's
     * thread, after getConversation has left its main-dispatcher block.
     */
    interface OffSiteConversationInvitationCallbacks {
        fun addRoom(offSiteConversation: OffSiteConversation)
    }

    companion object {
        private const val TAG = "OffSiteConversationInvitationManager"
    }

    /**
     * Other stanzas, messages that are not this event for user, and events the parser returns as
     * null are all ignored without logging.
     */
    override fun processStanza(packet: Stanza) {
        if (packet is Message && packet.isEvent(user, "http://quavitro.com/protocol/events#visitor_social_engaged")) {
            val event = VisitorEngagedSocialEventParser.parse(user, packet)
            if (event != null) {
                handleVisitorEngaged(event)
            }
        }
    }

    private fun handleVisitorEngaged(event: VisitorEngagedSocialEvent) {
        Logger.log(Logger.Level.DEBUG, TAG, "handleVisitorEngaged")
        try {
            // Malformed content throws JsonSyntaxException here, before any coroutine is launched,
            // so a bad event is only logged and no request is made.
            val offSiteConversationPayload : OffSiteConversationPayload = Gson().fromJson(event.content, OffSiteConversationPayload::class.java)
            // The coroutine runs in GlobalScope on the IO dispatcher. Keeping its Job in jobs is
            // the only link between this work and the service.
            jobs.add(GlobalScope.launch(Dispatchers.IO) {
                // Only the default profile is used further, and it is passed unchanged into
                // getConversation and then the room. A Failure result stops here silently.
                when (val resultAvailableProfiles = apiCoroutinesClient.call({
                    conversationApi.getAvailableProfiles(offSiteConversationPayload.conversation_id)
                }, "Conversation", "Error getting available profiles")) {
                    is ApiCoroutinesClient.Result.Success -> {
                        // Without a default profile the invitation is dropped.
                        resultAvailableProfiles.data.default?.let {
                            getConversation(
                                event.websiteId,
                                offSiteConversationPayload.conversation_id,
                                event.visitorJid,
                                it)
                        }
                    }
                    is ApiCoroutinesClient.Result.Failure -> Unit
                }
            })
        } catch (e: JsonSyntaxException) {
            Logger.log(
                    Logger.Level.ERROR, TAG,
                    "JsonSyntaxException when parsing visitor_social_engaged " + e.message,
                    "Conversation", hashMapOf("content" to event.content), e)
        }
    }

    /**
     * Runs inside the IO coroutine. The room keeps the websiteId and conversationId taken from the
     * event, while past conversations are looked up with the ids and websiteId from the fetched
     * payload.
     */
    @VisibleForTesting
    internal suspend fun getConversation(websiteId: String,
                                         conversationId: String,
                                         visitorJid: String,
                                         offSiteProfile: OffSiteProfile) {
        when (val result = apiCoroutinesClient.call({
            conversationApi.getConversation(conversationId, "messages")
        }, "Conversation", "Error getting conversation")) {
            is ApiCoroutinesClient.Result.Success -> {
                // This lookup runs on the caller's dispatcher, IO in the normal flow, before
                // switching to Main.
                val pastConversations = pastConversationManager.getPastConversations(result.data.id, result.data.visitor.id, result.data.websiteId)
                // The room is built and the JoinedNewConversation event is tracked on the main
                // dispatcher. addRoom is then posted rather than called, so it runs as a later
                // message on the handler's queue.
                withContext(Dispatchers.Main) {
                    val offSiteConversation = createOffSiteConversation(result.data, websiteId, conversationId, visitorJid, offSiteProfile, pastConversations)
                    trackEvent(JoinedNewConversation())
                    handler.post {
                        offSiteConversationInvitationCallbacks.addRoom(
                                offSiteConversation)
                    }
                }
            }
            is ApiCoroutinesClient.Result.Failure -> Unit
        }
    }

    /**
     * Maps the fetched payload and the event data into an OffSiteConversation with no canned
     * answers.
     */
    @VisibleForTesting
    internal fun createOffSiteConversation(newOnGoingMessagesPayload: ConversationPayload,
                                           websiteId: String,
                                           conversationId: String,
                                           visitorJid: String,
                                           offSiteProfile: OffSiteProfile,
                                           pastConversations: List<PastConversation>): OffSiteConversation {
        // Only the routing event with the greatest createdAt counts. For events created at 100 and
        // 250, the one at 250 is used, and an empty list gives null.
        val routingEvent = newOnGoingMessagesPayload.routingEvents.maxByOrNull { it.createdAt }
        // A missing language falls back to "en", and the language settings are derived from that
        // value.
        val language = newOnGoingMessagesPayload.language ?: Locale.ENGLISH.language
        val startedAt = newOnGoingMessagesPayload.createdAt
        val channel = Channel.fromString(newOnGoingMessagesPayload.channel)
        val messagesPayload = newOnGoingMessagesPayload.messages
        val languageSettings = LanguageSettingsUtils.getLanguageSettings(language)

        // Both ids stay null when there is no routing event or the field is absent. Note the cross
        // mapping: the rule group id becomes routingRuleId, and the routing set id becomes
        // routingGroupId.
        val routingRuleSetId = routingEvent?.routingRuleGroup?.id
        val routingRuleSubgroupId = routingEvent?.routingSet?.id

        return OffSiteConversation(
                id = conversationId,
                websiteId = websiteId,
                createdAt = startedAt,
                channel = channel,
                visitorJid = visitorJid,
                offSiteProfile = offSiteProfile,
                messages = messagesPayload,
                language = language,
                languageSettings = languageSettings,
                cannedAnswers = null,
                pastConversations = pastConversations,
                routingRuleId = routingRuleSetId,
                routingGroupId = routingRuleSubgroupId
        )
    }
}
