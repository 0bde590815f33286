/*
 * Reacts to visitor-engaged XMPP events by fetching the conversation over the API, building an
 * OnSiteConversation from it and joining the matching multi-user chat room. The flow goes from
 * processStanza through handleVisitorEngaged to getConversationAndJoinRoom, which can also be
 * called directly with fromHistory set. That method fetches on the IO dispatcher, checks and
 * builds the conversation on the main thread, then switches back to IO for
 * createConversationAndJoinXmppRoom and joinXMPPRoom. Results reach the owner through
 * OnSiteConversationInvitationCallbacks, mostly posted through the injected handler. The retry set
 * and the join retry counter are instance state shared by every conversation this manager handles.
 */
package com.quavitro.messenger.conversation.services.conversation.managers.onsite

import android.os.Handler
import android.os.Looper
import com.quavitro.messenger.conversation.services.conversation.ConversationApi
import com.quavitro.messenger.conversation.services.conversation.managers.PastConversationManager
import com.quavitro.messenger.conversation.services.conversation.managers.VisitorEngagedErrorLogger
import com.quavitro.messenger.conversation.services.conversation.managers.events.isEvent
import com.quavitro.messenger.conversation.services.conversation.managers.onsite.events.VisitorEngagedEvent
import com.quavitro.messenger.conversation.services.conversation.managers.onsite.events.VisitorEngagedEventParser
import com.quavitro.messenger.conversation.services.conversation.trackers.JoinedNewConversation
import com.quavitro.messenger.conversation.services.conversation.utils.XMPPMessagesUtils
import com.quavitro.messenger.conversation.services.translation.utils.LanguageSettingsUtils
import com.quavitro.messenger.core.authentication.services.utils.ApiCoroutinesClient
import com.quavitro.messenger.core.conversation.services.extensions.isTransferredConversation
import com.quavitro.messenger.core.conversation.services.models.Channel
import com.quavitro.messenger.core.conversation.services.models.isVisitorMessage
import com.quavitro.messenger.core.conversation.services.models.onsite.OnSiteConversation
import com.quavitro.messenger.core.conversation.services.models.payloads.ConversationPayload
import com.quavitro.messenger.core.conversation.services.utils.MessageUtils
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.extensions.username
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.tracking.trackEvent
import com.quavitro.messenger.core.utils.service.BaseService
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jivesoftware.smack.SmackException
import org.jivesoftware.smack.StanzaListener
import org.jivesoftware.smack.XMPPException
import org.jivesoftware.smack.packet.Stanza
import org.jivesoftware.smackx.muc.MultiUserChat
import org.jivesoftware.smackx.muc.MultiUserChatException
import org.jivesoftware.smackx.muc.MultiUserChatManager
import org.jxmpp.jid.EntityBareJid
import org.jxmpp.jid.EntityFullJid
import org.jxmpp.jid.Jid
import org.jxmpp.jid.impl.JidCreate
import org.jxmpp.jid.parts.Resourcepart
import org.jxmpp.stringprep.XmppStringprepException

/**
 * Acts as the Smack StanzaListener for incoming events, and tracks its coroutine jobs in the jobs
 * collection inherited from BaseService.
 */
class OnSiteConversationInvitationManager(
    private val apiCoroutinesClient: ApiCoroutinesClient,
    private val conversationApi: ConversationApi,
    private val mucManager: MultiUserChatManager,
    private val pastConversationManager: PastConversationManager,
    private val user: EntityFullJid,
    private val handler: Handler,
    private val onSiteConversationInvitationCallbacks: OnSiteConversationInvitationCallbacks
) : BaseService(), StanzaListener {

    companion object {
        private const val TAG = "OnSiteConversationInvitationManager"
        /**
         * Number of extra join attempts after the first failure, so one room gets at most six join
         * attempts in a row.
         */
        private const val JOIN_RETRY_COUNT = 5
    }

    /**
     * Set true at the start of every fetch and reset only after a room join completes, so it stays
     * true when the API call does not succeed or the conversation is dropped for lacking visitor
     * messages.
     */
    var isJoining = false
        private set

    /**
     * One counter shared across rooms, decremented by errorJoiningConversation and reset on a
     * successful join or when a room is given up.
     */
    private var nbTriesRemaining = JOIN_RETRY_COUNT
    /**
     * Conversation ids whose delayed refetch is pending or running, so a second empty result gives
     * up instead of scheduling another refetch. It is read and written only from main-thread code.
     */
    private val retryingConversationIds = mutableSetOf<String>()

    /**
     * Stanzas that are not this event type are ignored, and so is any event the parser cannot turn
     * into a VisitorEngagedEvent (null result).
     */
    override fun processStanza(packet: Stanza) {
        if (packet.isEvent(user, "http://quavitro.com/protocol/events#visitor_engaged")) {
            VisitorEngagedEventParser.parse(user, packet)?.also {
                handleVisitorEngaged(it)
            }
        }
    }

    private fun handleVisitorEngaged(visitorEngaged: VisitorEngagedEvent) {
        Logger.log(Logger.Level.DEBUG, TAG, "handle visitor engaged")
        VisitorEngagedErrorLogger.registerVisitorEngaged(visitorEngaged.room, Date())
        getConversationAndJoinRoom(
            ConversationInitInfo(
                visitorEngaged.websiteId,
                visitorEngaged.room.split("@")[0],
                visitorEngaged.room,
                visitorEngaged.historyId,
                visitorEngaged.message.from.toString(),
                "",
                visitorEngaged.message.to
            ),
            false
        )
    }

    /**
     * Each call launches its own coroutine, so calling it twice for the same room fetches and
     * joins twice. When the API result is not a Success, nothing else happens.
     */
    fun getConversationAndJoinRoom(
        conversationInitInfo: ConversationInitInfo,
        fromHistory: Boolean
    ) {
        Logger.log(Logger.Level.DEBUG, TAG, "getConversationAndJoinRoom")
        isJoining = true
        jobs.add(
            GlobalScope.launch(Dispatchers.IO) {
                val result = apiCoroutinesClient.call(
                    { conversationApi.getConversation(conversationInitInfo.conversationId, "messages") },
                    "Conversation",
                    "Error getting conversation"
                )

                if (result is ApiCoroutinesClient.Result.Success) {
                    val conversation = result.data as ConversationPayload
                    val pastConversations = pastConversationManager.getPastConversations(
                        conversation.id,
                        conversation.visitor.id,
                        conversation.websiteId
                    )
                    // The retry state and the logging run on the main thread; the room join runs
                    // on the IO dispatcher.
                    withContext(Dispatchers.Main) {
                        // Video conversations skip the visitor-message check and are built even
                        // with no visitor messages.
                        if (conversation.channel != Channel.VIDEO.name) {
                            if (conversation.messages.none { it.isVisitorMessage() }) {
                                // The conversation may not be complete yet: fetch it once more after a delay
                                if (conversationInitInfo.conversationId !in retryingConversationIds) {
                                    // First empty result: logged, then refetched once after 2000
                                    // ms. A second empty result takes the else branch, which logs,
                                    // clears the id and gives up without joining.
                                    logJoinConversationError(
                                        conversationInitInfo,
                                        "Conversation received without any visitor messages"
                                    )
                                    // This uses a main-looper Handler, not the injected handler,
                                    // so the refetch and the set update run on the main thread
                                    // like the rest of this block.
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        // The id is recorded inside the delayed runnable, not before
                                        // posting, so it is only present for the refetch itself.
                                        retryingConversationIds.add(conversationInitInfo.conversationId)
                                        getConversationAndJoinRoom(
                                            conversationInitInfo,
                                            fromHistory
                                        )
                                    }, 2000)
                                    return@withContext
                                } else {
                                    logJoinConversationError(
                                        conversationInitInfo,
                                        "Conversation received without any visitor messages even after a retry"
                                    )
                                    retryingConversationIds.remove(conversationInitInfo.conversationId)
                                    return@withContext
                                }
                            }
                        }

                        Logger.log(Logger.Level.DEBUG, TAG, "Join Conversation API : success")
                        val payload = conversationInitInfo
                        // The newest routing event by createdAt supplies the routing rule group
                        // and routing set ids. With no routing events both ids are null.
                        val lastRoutingSetEvent = conversation.routingEvents.maxByOrNull { it.createdAt }

                        // The username of the current Profile is stored here and is also the
                        // nickname later used to enter the room. A missing conversation language
                        // falls back to Locale.ENGLISH's code "en", both for the language and for
                        // its settings.
                        val onSiteConversation = OnSiteConversation(
                            payload.roomJid,
                            Profile.getInstance().username,
                            payload.historyId,
                            payload.visitorUuid,
                            payload.visitorJid,
                            payload.websiteId,
                            conversation.messages,
                            conversation.isAsync,
                            Channel.fromString(conversation.channel),
                            conversation.createdAt,
                            fromHistory,
                            lastRoutingSetEvent?.routingRuleGroup?.id,
                            lastRoutingSetEvent?.routingSet?.id,
                            conversation.language ?: Locale.ENGLISH.language,
                            LanguageSettingsUtils.getLanguageSettings(conversation.language ?: Locale.ENGLISH.language),
                            pastConversations)

                        // withContext suspends this main-thread block until the join, with all its
                        // retries, returns. That is why the retry id is cleared and isJoining
                        // reset only after the join attempt.
                        withContext(Dispatchers.IO) {
                            createConversationAndJoinXmppRoom(
                                onSiteConversation,
                                payload.to,
                                fromHistory
                            )
                        }

                        retryingConversationIds.remove(conversationInitInfo.conversationId)
                        isJoining = false
                    }
                }
            }
        )
    }

    private fun logJoinConversationError(
        conversationInitInfo: ConversationInitInfo,
        errorMessage: String
    ) {
        val params = HashMap<String, String>().apply {
            put("historyId", conversationInitInfo.historyId.toString())
            put("visitorJid", conversationInitInfo.visitorJid)
            put("websiteId", conversationInitInfo.websiteId)
        }

        Logger.log(
            Logger.Level.ERROR,
            TAG,
            errorMessage,
            "Conversation",
            params
        )
    }

    /**
     * Decides from the API data whether the room is worth joining. A non-video conversation with
     * no messages at all is handed to the callbacks and then removed without joining.
     */
    private fun createConversationAndJoinXmppRoom(
        conversation: OnSiteConversation,
        to: Jid?,
        fromHistory: Boolean
    ) {
        with(conversation) {
            if (messages.isEmpty() && channel != Channel.VIDEO) {
                // addConversation is posted before removeRoom on the same handler, so the room is
                // still added first and then removed in that order.
                handler.post {
                    onSiteConversationInvitationCallbacks.addConversation(conversation)
                }
                handler.post {
                    onSiteConversationInvitationCallbacks.removeRoom(roomJid)
                }
            } else {
                Logger.log(
                    Logger.Level.DEBUG,
                    TAG,
                    "rejoining " + roomJid
                )
                joinXMPPRoom(this, to, fromHistory)
            }
        }
    }

    /**
     * Runs on the IO dispatcher and blocks while joining. Exceptions other than the seven caught
     * ones, for example from asEntityBareJidOrThrow when roomJid is not an entity bare JID, leave
     * this method and the retry path is not taken.
     */
    private fun joinXMPPRoom(conversation: OnSiteConversation, to: Jid?, fromHistory: Boolean) {
        Logger.log(
            Logger.Level.DEBUG,
            TAG,
            "joinXMPPRoom roomJid=" + conversation.roomJid +
                " historyId=$" + conversation.historyId +
                " visitorJid=$" + conversation.visitorJid +
                " websiteId=$" + conversation.websiteId
        )
        val mucTo: EntityBareJid = JidCreate.from(conversation.roomJid).asEntityBareJidOrThrow()

        // The same MultiUserChatManager serves the visitor profile request and the acknowledgement
        // event sent after the join.
        val muc: MultiUserChat = mucManager.getMultiUserChat(mucTo)
        try {
            val resourcePart: Resourcepart = Resourcepart.from(Profile.getInstance().username)
            val builder = muc.getEnterConfigurationBuilder(resourcePart)

            // Room listeners are added directly on this thread, before the join, unlike the other
            // callbacks, which are posted through the handler. Its declared exceptions are among
            // the ones caught below.
            onSiteConversationInvitationCallbacks.addRoomListeners(
                conversation.roomJid,
                conversation.visitorJid
            )

            muc.join(builder.apply {
                // Requests zero history stanzas on entry, so the room replays no earlier messages.
                // The messages come from the API payload stored in the conversation.
                requestMaxStanzasHistory(0)
            }.build())
            // The join runs off the main thread, so the conversation is added once the room is
            // joined, as when the join held the main thread.
            handler.post {
                onSiteConversationInvitationCallbacks.addConversation(conversation)
            }
            roomJoined(conversation.roomJid, to, fromHistory, conversation.isTransferredConversation())
            // A successful join restores the full retry budget for the next failure.
            nbTriesRemaining = JOIN_RETRY_COUNT
        } catch (e: InterruptedException) {
            errorJoiningConversation(e, conversation, to, fromHistory)
        } catch (e: MultiUserChatException.NotAMucServiceException) {
            errorJoiningConversation(e, conversation, to, fromHistory)
        } catch (e: SmackException.NoResponseException) {
            errorJoiningConversation(e, conversation, to, fromHistory)
        } catch (e: SmackException.NotConnectedException) {
            errorJoiningConversation(e, conversation, to, fromHistory)
        } catch (e: XMPPException.XMPPErrorException) {
            errorJoiningConversation(e, conversation, to, fromHistory)
        } catch (e: XmppStringprepException) {
            errorJoiningConversation(e, conversation, to, fromHistory)
        } catch (e: SmackException.NotLoggedInException) {
            errorJoiningConversation(e, conversation, to, fromHistory)
        }
    }

    /**
     * Logs the failure with the conversation identifiers and the exception, then either retries at
     * once or gives up on the room.
     */
    private fun errorJoiningConversation(
        e: Exception,
        conversation: OnSiteConversation,
        to: Jid?,
        fromHistory: Boolean
    ) {
        val params = HashMap<String, String>().apply {
            put("historyId", conversation.historyId.toString())
            put("visitorJid", conversation.visitorJid)
            put("roomJid", conversation.roomJid)
            put("websiteId", conversation.websiteId)
        }
        Logger.log(
            Logger.Level.ERROR,
            TAG,
            "Error joining XMPP roomJid" + (e.message?.let { ": $it" } ?: ""),
            "Conversation",
            params,
            e
        )
        // Retry joining until the retry budget is exhausted, then drop the room
        if (--nbTriesRemaining >= 0) {
            joinXMPPRoom(conversation, to, fromHistory)
        } else {
            // Giving up posts removeRoom and restores the counter so the next room starts with the
            // full budget.
            handler.post {
                onSiteConversationInvitationCallbacks.removeRoom(conversation.roomJid)
            }
            nbTriesRemaining = JOIN_RETRY_COUNT
        }
    }

    /**
     * Requests the visitor profile for every join. Fresh joins (fromHistory false) also record a
     * JoinedNewConversation tracking event, and the callback is told to notify only for those.
     */
    private fun roomJoined(
        roomJid: String,
        to: Jid?,
        fromHistory: Boolean = false,
        isTransferredConversation: Boolean = false
    ) {
        VisitorProfileManager.requestVisitorProfile(mucManager, roomJid, to, MessageUtils.getBareJid(roomJid))
        if (!fromHistory) {
            // The engagement is acknowledged only for a fresh join of a conversation that was not
            // transferred, and only when a target JID is known.
            if (!isTransferredConversation) {
                to?.also { ackVisitorEngaged(roomJid, it) }
            }
            trackEvent(JoinedNewConversation())
        }
        handler.post {
            onSiteConversationInvitationCallbacks.roomJoined(roomJid, !fromHistory)
        }
    }

    /**
     * Sends the engage_received event, passing the room's bare JID twice around the bare form of
     * the target JID.
     */
    private fun ackVisitorEngaged(roomJid: String, to: Jid) {
        Logger.log(Logger.Level.DEBUG, TAG, "ack visitor engaged")

        XMPPMessagesUtils.sendXmppEvent(
            mucManager,
            MessageUtils.getBareJid(roomJid),
            MessageUtils.getBareJid(to.toString()),
            MessageUtils.getBareJid(roomJid),
            "http://quavitro.com/protocol/events#engage_received"
        )
    }

    /**
     * Calls from this manager come in two ways: addRoomListeners is called directly on the joining
     * thread, while roomJoined, addConversation and removeRoom are posted through the injected
     * handler.
     */
    interface OnSiteConversationInvitationCallbacks {
        /**
         * The declared exceptions let a Java implementation throw the checked errors that
         * joinXMPPRoom catches and turns into retries.
         */
        @Throws(
            InterruptedException::class,
            SmackException.NoResponseException::class,
            SmackException.NotConnectedException::class,
            SmackException.NotLoggedInException::class,
            XMPPException.XMPPErrorException::class,
            XmppStringprepException::class
        )
        fun addRoomListeners(roomJid: String, visitorJid: String)

        /**
         * withNotify is true only for fresh joins, meaning fromHistory is false.
         */
        fun roomJoined(roomJid: String, withNotify: Boolean)

        fun addConversation(conversation: OnSiteConversation)

        fun removeRoom(roomJid: String)
    }

    /**
     * Carries everything needed to fetch and join one conversation. conversationId is both the API
     * id and the key in retryingConversationIds, and `to` is only used to acknowledge the
     * engagement.
     */
    class ConversationInitInfo(
        val websiteId: String,
        val conversationId: String,
        val roomJid: String,
        val historyId: Int,
        val visitorJid: String,
        val visitorUuid: String,
        val to: Jid?
    )
}
