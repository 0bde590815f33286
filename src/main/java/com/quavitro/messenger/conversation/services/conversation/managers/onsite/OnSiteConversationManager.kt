/*
 * Coordinates an operator's live on-site chats over one XMPP connection. It registers its
 * sub-managers as stanza, roster, room and IQ listeners. It takes their callbacks, updates the
 * shared OnSiteConversationModel and reports each change upward through
 * OnSiteConversationCallbacks. Incoming room messages pass through messageReceived, which starts a
 * main-thread coroutine to translate and store each one before it notifies. Visitor presence drops
 * are held back per room in systemMessageJobs. Operator actions (send, close, snooze, transfer,
 * block, upload) look up the conversation by id and hand it to a specialised manager, whose
 * completion callbacks return here. Everything registered in init stays registered until destroy
 * removes it.
 */
package com.quavitro.messenger.conversation.services.conversation.managers.onsite

import android.content.Context
import android.os.Handler

import com.quavitro.messenger.canned_answers.services.CannedAnswersService
import com.quavitro.messenger.conversation.ConversationModule
import com.quavitro.messenger.conversation.services.conversation.ConversationApi
import com.quavitro.messenger.conversation.services.conversation.ConversationService
import com.quavitro.messenger.conversation.services.conversation.events.ConversationEvents
import com.quavitro.messenger.conversation.services.conversation.events.PresenceChangedEvent
import com.quavitro.messenger.conversation.services.conversation.events.UpdateVisitorJidEvent
import com.quavitro.messenger.conversation.services.conversation.events.VisitorEvents
import com.quavitro.messenger.conversation.services.conversation.managers.CampaignAvatarManager
import com.quavitro.messenger.conversation.services.conversation.managers.ConversationCampaignLogoManager
import com.quavitro.messenger.conversation.services.conversation.managers.PastConversationManager
import com.quavitro.messenger.conversation.services.conversation.managers.SnoozeManager
import com.quavitro.messenger.conversation.services.conversation.managers.TransferManager
import com.quavitro.messenger.conversation.services.conversation.managers.TranslationManager
import com.quavitro.messenger.conversation.services.conversation.managers.VisitorEngagedErrorLogger
import com.quavitro.messenger.conversation.services.mirroring.MirroringManager
import com.quavitro.messenger.conversation.services.richcontent.RichContentIQProvider
import com.quavitro.messenger.conversation.services.richcontent.RichContentIQRequestHandler
import com.quavitro.messenger.conversation.services.transfer.TransferApi
import com.quavitro.messenger.conversation.services.transfer.models.Transferable
import com.quavitro.messenger.conversation.services.translation.models.MessageToUpdate
import com.quavitro.messenger.core.authentication.services.utils.ApiCoroutinesClient
import com.quavitro.messenger.core.authentication.services.utils.AuthenticationController
import com.quavitro.messenger.core.authentication.services.utils.RestUtils
import com.quavitro.messenger.core.common.ui.activities.UploadFile
import com.quavitro.messenger.core.conversation.services.events.ConversationUpdateType
import com.quavitro.messenger.core.conversation.services.events.NewVisitorMessageReceived
import com.quavitro.messenger.core.conversation.services.extensions.addConversation
import com.quavitro.messenger.core.conversation.services.extensions.addMessage
import com.quavitro.messenger.core.conversation.services.extensions.addRichContent
import com.quavitro.messenger.core.conversation.services.extensions.clearRooms
import com.quavitro.messenger.core.conversation.services.extensions.findSentExpertMessage
import com.quavitro.messenger.core.conversation.services.extensions.getConversation
import com.quavitro.messenger.core.conversation.services.extensions.getLastMessage
import com.quavitro.messenger.core.conversation.services.extensions.getPastConversation
import com.quavitro.messenger.core.conversation.services.extensions.getRoom
import com.quavitro.messenger.core.conversation.services.extensions.getRoomByVisitor
import com.quavitro.messenger.core.conversation.services.extensions.removeRoom
import com.quavitro.messenger.core.conversation.services.models.Author
import com.quavitro.messenger.core.conversation.services.models.CannedAnswer
import com.quavitro.messenger.core.conversation.services.models.Channel
import com.quavitro.messenger.core.conversation.services.models.Conversation
import com.quavitro.messenger.core.conversation.services.models.LanguageSettings
import com.quavitro.messenger.core.conversation.services.models.Message
import com.quavitro.messenger.core.conversation.services.models.MessageState
import com.quavitro.messenger.core.conversation.services.models.RichContentIQ
import com.quavitro.messenger.core.conversation.services.models.Screenshot
import com.quavitro.messenger.core.conversation.services.models.SystemMessageAttachment
import com.quavitro.messenger.core.conversation.services.models.Translation
import com.quavitro.messenger.core.conversation.services.models.VisitorPresence
import com.quavitro.messenger.core.conversation.services.models.VisitorPreviewState
import com.quavitro.messenger.core.conversation.services.models.isVisitor
import com.quavitro.messenger.core.conversation.services.models.isVisitorMessage
import com.quavitro.messenger.core.conversation.services.models.onsite.OnSiteConversation
import com.quavitro.messenger.core.conversation.services.models.onsite.OnSiteConversationModel
import com.quavitro.messenger.core.conversation.services.utils.AvatarColorManager
import com.quavitro.messenger.core.conversation.services.utils.MessageUtils
import com.quavitro.messenger.core.conversation.ui.utils.getUIMessageCount
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.extensions.maxChats
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.extensions.getPlatform
import com.quavitro.messenger.core.profile.services.extensions.username
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.video.ui.events.VideoEvents

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import java.util.Collections
import java.util.Date
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.jivesoftware.smack.SmackException
import org.jivesoftware.smack.XMPPConnection
import org.jivesoftware.smack.XMPPException
import org.jivesoftware.smack.chat2.ChatManager
import org.jivesoftware.smack.filter.MessageTypeFilter
import org.jivesoftware.smack.filter.OrFilter
import org.jivesoftware.smack.packet.Presence
import org.jivesoftware.smack.provider.ProviderManager
import org.jivesoftware.smack.roster.Roster
import org.jivesoftware.smackx.chatstates.ChatState
import org.jivesoftware.smackx.delay.packet.DelayInformation
import org.jivesoftware.smackx.muc.MultiUserChatException
import org.jivesoftware.smackx.muc.MultiUserChatManager
import org.json.JSONArray
import org.json.JSONObject
import org.jxmpp.jid.Jid
import org.jxmpp.jid.impl.JidCreate
import org.jxmpp.stringprep.XmppStringprepException

/**
 * The class implements the callback interfaces of every sub-manager it creates and passes itself
 * to them as `this`. Those managers therefore report back into the methods below.
 * hadActiveVideoCall is used up once: the first video-channel room joined while it is true skips
 * the incoming-call prompt and sets it back to false.
 */
class OnSiteConversationManager(
    val context: Context,
    val connection: XMPPConnection,
    handler: Handler,
    avatarColorManager: AvatarColorManager,
    private val onSiteConversationCallbacks: OnSiteConversationCallbacks,
    private var hadActiveVideoCall: Boolean
) : PresenceManager.PresenceCallbacks,
    VisitorProfileManager.VisitorProfileCallbacks,
    OnSiteConversationInvitationManager.OnSiteConversationInvitationCallbacks,
    OnSiteConversationHistoryManager.OnSiteConversationHistoryCallbacks,
    OnSiteConversationMessagesManager.OnSiteConversationMessagesCallbacks,
    OnSiteConversationCloseManager.OnSiteConversationCloseCallbacks,
    SnoozeManager.SnoozeCallbacks,
    TransferManager.TransferCallbacks,
    ConversationCampaignLogoManager.ConversationCampaignLogoManagerCallbacks,
    VisitorPreviewMessageManager.VisitorPreviewMessageCallbacks,
    MirroringManager.MirroringCallbacks,
    CannedAnswersService.CannedAnswersCallbacks,
    OnSiteConversationVideoManager.OnSiteConversationVideoManagerCallbacks,
    OnSiteConversationFileMessageManager.OnSiteConversationFileMessageManagerCallbacks,
    PastConversationManager.PastConversationManagerCallbacks {

    /**
     * Shared state for all callbacks. Each lookup (by id, room JID or visitor JID) returns null
     * when nothing matches, and the callbacks then skip the event.
     */
    val onSiteConversationModel = OnSiteConversationModel()
    /**
     * Holds the event-bus subscriptions made in addSubscriptions; destroy clears it so the bus
     * stops calling into this instance.
     */
    private val compositeDisposable = CompositeDisposable()
    // Messages arrive on the connection's thread and destroy runs on the main thread.
    private val jobs: MutableList<Job> = Collections.synchronizedList(ArrayList())

    /**
     * getInstanceFor returns the one per-connection instance, so these managers and the roster are
     * shared with any other code that uses the same connection.
     */
    private var chatManager = ChatManager.getInstanceFor(connection)
    private var mucManager = MultiUserChatManager.getInstanceFor(connection)
    private var roster: Roster = Roster.getInstanceFor(connection)

    /**
     * One client instance is shared by the past-conversation, translation, invitation and history
     * managers.
     */
    private val apiCoroutinesClient = ApiCoroutinesClient()

    /**
     * Both REST interfaces come from the same authenticated adapter factory and endpoint.
     * conversationApi is passed to most of the sub-managers below.
     */
    private val conversationApi: ConversationApi = RestUtils.makeAuthenticateAdapter(
        ConversationService.SERVICE_ENDPOINT
    )
        .create(ConversationApi::class.java)

    private val transferApi = RestUtils.makeAuthenticateAdapter(
        ConversationService.SERVICE_ENDPOINT
    )
        .create(TransferApi::class.java)

    // Manager
    private val conversationCampaignLogoManager = ConversationCampaignLogoManager(this)
    /**
     * Registered in init as a roster listener and in addRoomListeners as a participant listener
     * for each room. getInitialPresence also reads its currentAddresses.
     */
    private val presenceManager = PresenceManager(this, handler)
    /**
     * Property initializers run top to bottom, so mucManager (declared above) is already set when
     * this manager receives it.
     */
    private val visitorProfileManager =
        VisitorProfileManager(mucManager, connection.user, handler, this)
    private val visitorPreviewMessageManager = VisitorPreviewMessageManager(handler, this)
    /**
     * The token is read once, here at construction. The manager keeps whatever credentials were
     * current when this class was built.
     */
    private val mirroringManager = MirroringManager(
        handler,
        Profile.instance.getPlatform(),
        AuthenticationController.credentials?.token ?: "",
        this
    )
    /**
     * Results come back through cannedAnswersReceived.
     */
    private val cannedAnswersManager = CannedAnswersService(this)
    /**
     * Results come back through addPastMessages.
     */
    private val pastConversationManager =
        PastConversationManager(apiCoroutinesClient, conversationApi, this)

    private var snoozeManager: SnoozeManager = SnoozeManager(conversationApi, this)
    private var transferManager: TransferManager = TransferManager(transferApi, this)
    private var translationManager: TranslationManager = TranslationManager(apiCoroutinesClient)

    /**
     * It needs pastConversationManager, and it must exist before the history manager below, which
     * takes it as a constructor argument.
     */
    private var onSiteConversationInvitationManager: OnSiteConversationInvitationManager =
        OnSiteConversationInvitationManager(
            apiCoroutinesClient,
            conversationApi,
            mucManager,
            pastConversationManager,
            connection.user,
            handler,
            this
        )
    /**
     * Declared after the invitation manager because it receives that instance. Reordering these
     * properties would pass an uninitialized reference.
     */
    private var onSiteConversationHistoryManager: OnSiteConversationHistoryManager =
        OnSiteConversationHistoryManager(
            apiCoroutinesClient,
            conversationApi,
            handler,
            onSiteConversationInvitationManager,
            this
        )
    private var onSiteConversationCloseManager: OnSiteConversationCloseManager =
        OnSiteConversationCloseManager(
            conversationApi,
            mucManager,
            connection.user,
            handler,
            this
        )
    /**
     * This manager has no callback parameter, so blocking a visitor produces no notification back
     * into this class.
     */
    private var onSiteConversationBlockVisitor: OnSiteConversationBlockVisitorManager =
        OnSiteConversationBlockVisitorManager(
            conversationApi,
            mucManager
        )
    /**
     * Added as a message listener on each room in addRoomListeners and removed in
     * conversationClosed and destroy. Its messages reach messageReceived.
     */
    private var onSiteConversationMessagesManager: OnSiteConversationMessagesManager =
        OnSiteConversationMessagesManager(
            conversationApi,
            mucManager,
            handler,
            this
        )
    private val onSiteConversationVideoManager =
        OnSiteConversationVideoManager(context, chatManager, avatarColorManager, this)
    private val onSiteConversationFileMessageManager =
        OnSiteConversationFileMessageManager(context, mucManager, handler, this)

    // IQ extension
    private val richContentIQRequestHandler: RichContentIQRequestHandler =
        RichContentIQRequestHandler()

    /**
     * The listeners are attached before addSubscriptions, so XMPP traffic can reach the
     * sub-managers as soon as construction ends. destroy removes each of these registrations one
     * by one.
     */
    init {
        Logger.log(Logger.Level.DEBUG, TAG, "init")

        onSiteConversationModel.expertName = Profile.instance.username
        chatManager.addIncomingListener(visitorPreviewMessageManager)
        roster.addRosterListener(presenceManager)
        // With accept_all, Smack answers incoming presence subscription requests automatically,
        // without asking the operator.
        roster.subscriptionMode = Roster.SubscriptionMode.accept_all
        // Each of the three async stanza listeners receives every normal, chat or groupchat
        // message on its own. They do not filter for one another, so each must ignore the stanzas
        // it does not handle.
        connection.addAsyncStanzaListener(
            onSiteConversationInvitationManager,
            OrFilter(MessageTypeFilter.NORMAL_OR_CHAT, MessageTypeFilter.GROUPCHAT)
        )

        connection.addAsyncStanzaListener(
            onSiteConversationCloseManager,
            OrFilter(MessageTypeFilter.NORMAL_OR_CHAT, MessageTypeFilter.GROUPCHAT)
        )

        connection.addAsyncStanzaListener(
            visitorProfileManager,
            OrFilter(MessageTypeFilter.NORMAL_OR_CHAT, MessageTypeFilter.GROUPCHAT)
        )

        // ProviderManager is static in Smack, so this parser for query/jabber:iq:oob IQs applies
        // to the whole process, not only this connection. destroy removes it again.
        ProviderManager.addIQProvider(
            "query",
            "jabber:iq:oob",
            RichContentIQProvider()
        )
        connection.registerIQRequestHandler(richContentIQRequestHandler)

        addSubscriptions()
    }

    /**
     * Each subscription only forwards the event's fields. The target method resolves the
     * conversation itself and ignores ids that are not in the model.
     */
    private fun addSubscriptions() {
        compositeDisposable.add(observeEvent(VisitorEvents.Request::class.java, Consumer {
            visitorProfileRequested(it.conversationId)
        }))
        compositeDisposable.add(observeEvent(PresenceChangedEvent::class.java, Consumer {
            presenceChanged(it.presence)
        }))
        compositeDisposable.add(observeEvent(UpdateVisitorJidEvent::class.java, Consumer {
            updateVisitorJid(it.visitorJid)
        }))
        compositeDisposable.add(observeEvent(ConversationEvents.BlockVisitor::class.java, Consumer {
            blockVisitor(it.conversationId)
        }))
        compositeDisposable.add(observeEvent(ConversationEvents.RichContentReceivedEvent::class.java, Consumer {
            processRichContent(it.iq)
        }))
        compositeDisposable.add(observeEvent(ConversationEvents.UploadRequestedEvent::class.java, Consumer {
            uploadAndSendFile(it.conversationId, it.uploadFile)
        }))
        compositeDisposable.add(observeEvent(VideoEvents.CallAccepted::class.java, Consumer {
            videoCallAccepted(it.conversationId)
        }))
        compositeDisposable.add(observeEvent(VideoEvents.CallDenied::class.java, Consumer {
            videoCallDenied(it.conversationId)
        }))
        compositeDisposable.add(observeEvent(VideoEvents.CallEnded::class.java, Consumer {
            videoCallEnded(it.conversationId)
        }))
    }

    // region: ConversationCampaignLogoManagerCallbacks
    override fun campaignLogoReceived(conversationId: String, imageUrl: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "campaignLogoReceived")
        // The queue entry is removed before the lookup, so it is cleared even when the
        // conversation is gone. A later getCampaignAvatar call can then request the logo again.
        CampaignAvatarManager.remove(conversationId)
        this@OnSiteConversationManager.onSiteConversationModel.getConversation(conversationId)
            ?.let {
                it.campaignLogoUrl = imageUrl
                this@OnSiteConversationManager.onSiteConversationCallbacks.notifyModelUpdate(
                    ConversationUpdateType.ConversationLogoChanged(it.id)
                )
            }
    }
    // endregion

    // region: destroy data on destroy
    fun destroy() {
        // Teardown order: room listeners, then sub-manager release, then the mirroring connection,
        // event subscriptions, pending coroutines, and finally the connection-level listeners and
        // the IQ provider.
        Logger.log(Logger.Level.DEBUG, TAG, "destroy")
        // Each stored roomJid must parse as an entity bare JID. If one does not,
        // asEntityBareJidOrThrow throws and none of the cleanup below runs.
        for (onsiteConversation in this@OnSiteConversationManager.onSiteConversationModel.onSiteConversations) {
            val multiUserChat =
                this.mucManager.getMultiUserChat(JidCreate.from(onsiteConversation.roomJid).asEntityBareJidOrThrow())
            multiUserChat.removeMessageListener(this.onSiteConversationMessagesManager)
            multiUserChat.removeParticipantListener(this.presenceManager)
        }

        conversationCampaignLogoManager.release()
        cannedAnswersManager.release()
        pastConversationManager.release()
        onSiteConversationVideoManager.release()

        onSiteConversationInvitationManager.release()
        onSiteConversationHistoryManager.release()
        onSiteConversationCloseManager.release()
        onSiteConversationBlockVisitor.release()
        onSiteConversationMessagesManager.release()
        snoozeManager.release()
        transferManager.release()
        translationManager.release()
        onSiteConversationFileMessageManager.release()

        mirroringManager.disconnect()

        // clear disposes every subscription but leaves the container usable, unlike dispose.
        compositeDisposable.clear()

        // A Collections.synchronizedList must be locked by hand while it is iterated. Otherwise a
        // message arriving on the connection thread could change it during forEach.
        synchronized(jobs) {
            jobs.forEach { it.cancel() }
            jobs.clear()
        }
        // Cancelling these stops any pending 30-second presence timer from saving a
        // ParticipantLeft message after teardown.
        synchronized(systemMessageJobs) {
            systemMessageJobs.values.forEach { it.cancel() }
            systemMessageJobs.clear()
        }

        this.chatManager.removeIncomingListener(this.visitorPreviewMessageManager)
        this.roster.removeRosterListener(this.presenceManager)
        this.connection.removeAsyncStanzaListener(onSiteConversationInvitationManager)
        this.connection.removeAsyncStanzaListener(onSiteConversationCloseManager)
        this.connection.removeAsyncStanzaListener(visitorProfileManager)
        ProviderManager.removeIQProvider(
            "query", "jabber:iq:oob"
        )
        this.connection.unregisterIQRequestHandler(richContentIQRequestHandler)
    }
    // endregion

    // region: OnSiteConversationInvitationManager.OnSiteConversationInvitationCallbacks
    override fun addConversation(onSiteConversation: OnSiteConversation) {
        // Worked example: maxChats = 3 with 3 conversations already held gives 4 > 3, so the
        // overflow is logged. The conversation is still added below; the check only logs.
        if (onSiteConversationModel.onSiteConversations.size + 1 > Profile.instance.maxChats) {
            logMaxConversationExceeded(onSiteConversation)
        }
        // Presence is set before the conversation enters the model. getInitialPresence may
        // schedule a delayed check that looks the room up again by roomJid.
        onSiteConversation.visitorPresence = getInitialPresence(onSiteConversation)
        onSiteConversationModel.addConversation(onSiteConversation)

        // The avatar and canned answers are fetched only if the model now returns the room for
        // this roomJid.
        onSiteConversationModel.getRoom(onSiteConversation.roomJid)?.let {
            getCampaignAvatar(onSiteConversation)
            getCannedAnswers(onSiteConversation)
        }
    }

    // region: Past conversation
    fun loadPastConversationMessages(conversationId: String, pastConversationId: String) {
        // Asynchronous; the messages arrive later through addPastMessages.
        pastConversationManager.getPastConversationMessages(conversationId, pastConversationId)
    }

    override fun addPastMessages(
        conversationId: String,
        pastConversationId: String,
        pastMessages: List<Message>
    ) {
        // Inserting at index 0 puts the older messages ahead of the current ones.
        onSiteConversationModel.getConversation(conversationId)?.let { onSiteConversation ->
            onSiteConversation.messages.addAll(0, pastMessages)

            // The matching entry is dropped from pastConversations, and the UI is notified only
            // when that entry was still listed. The count sent is getUIMessageCount(pastMessages),
            // not the raw list size.
            if (onSiteConversation.getPastConversation(pastConversationId) != null) {
                onSiteConversation.pastConversations = onSiteConversation.pastConversations.filterNot { pastConversation ->
                    pastConversation.id == pastConversationId
                }

                onSiteConversationCallbacks.notifyModelUpdate(
                    ConversationUpdateType.PastMessagesAdded(conversationId, getUIMessageCount(pastMessages))
                )
            }
        }
    }

    // endregion

    private fun getCampaignAvatar(conversation: OnSiteConversation) {
        val conversationId = conversation.id
        // Adding the id to CampaignAvatarManager before retrieveUrl blocks a second request for
        // the same conversation until campaignLogoReceived removes it.
        if (ConversationModule.isWithCampaigns && !CampaignAvatarManager.isInQueue(conversationId)) {
            CampaignAvatarManager.add(conversationId)
            conversationCampaignLogoManager.retrieveUrl(conversationId)
        }
    }

    // region: Canned answers
    fun reloadCannedAnswers() {
        // The list that map returns is discarded; this acts as a forEach that issues one
        // canned-answer request per tracked conversation.
        val onSiteConversations = onSiteConversationModel.onSiteConversations
        onSiteConversations.map { onSiteConversation ->
            getCannedAnswers(onSiteConversation)
        }
    }

    private fun getCannedAnswers(onSiteConversation: OnSiteConversation) {
        cannedAnswersManager.getCannedAnswers(
            Profile.instance.operatorId.toString(),
            onSiteConversation.websiteId,
            onSiteConversation.id
        )
    }
    // endregion

    private fun getInitialPresence(conversation: OnSiteConversation): VisitorPresence {
        // Without a visitorUuid no delayed check is scheduled. The presence stays UNKNOWN until
        // presenceChanged or visitorProfileSent updates the room.
        if (conversation.visitorUuid.isEmpty()) return VisitorPresence.UNKNOWN
        // First we try to use roster entries
        val addresses = presenceManager.currentAddresses
        // Each roster address is cut at the first "/" and the bare part is compared with
        // visitorJid. For example, "a/b" is compared as "a".
        if (addresses.any { conversation.visitorJid == it.split("/")[0] }) {
            return VisitorPresence.AVAILABLE
        } else {
            // Nothing to do now. We will check again in 3s
            GlobalScope.launch(Dispatchers.Main) {
                // After 3 s, a room still in the model whose presence is still UNKNOWN is marked
                // UNAVAILABLE. Any presence update in between leaves it alone.
                delay(3_000)
                onSiteConversationModel.getRoom(conversation.roomJid)?.let {
                    if (it.visitorPresence == VisitorPresence.UNKNOWN) {
                        it.visitorPresence = VisitorPresence.UNAVAILABLE
                        onSiteConversationCallbacks.notifyModelUpdate(
                            ConversationUpdateType.VisitorPresenceChanged(
                                it.id
                            )
                        )
                    }
                }
            }
            return VisitorPresence.UNKNOWN
        }
    }

    private fun logMaxConversationExceeded(newOnSiteConversation: OnSiteConversation) {
        // The error log carries maxChats and a JSON array holding every current conversation, with
        // the incoming one last.
        val attribute: MutableMap<String, Any> = HashMap()
        attribute["maxChats"] = Profile.instance.maxChats
        val conversationsJson = JSONArray()

        for (conversation in onSiteConversationModel.onSiteConversations) {
            val conversationJSONObject = createConversationJSONObjectForLog(
                conversation.roomJid,
                conversation.historyId,
                conversation.websiteId,
                conversation.visitorJid
            )

            conversationsJson.put(conversationJSONObject)
        }

        val conversationJSONObject = createConversationJSONObjectForLog(
            newOnSiteConversation.roomJid, newOnSiteConversation.historyId,
            newOnSiteConversation.websiteId, newOnSiteConversation.visitorJid
        )

        conversationsJson.put(conversationJSONObject)

        attribute["conversations"] = conversationsJson

        Logger.log(
            Logger.Level.ERROR,
            TAG,
            "New conversation received while the max number of conversations is already reached",
            "Conversation",
            attribute
        )
    }

    /**
     * Builds one log entry with four fixed keys; each call returns a new object.
     */
    private fun createConversationJSONObjectForLog(
        roomJid: String,
        historyId: Int,
        websiteId: String,
        visitorJid: String
    ): JSONObject {
        val conversationJSONObject = JSONObject()
        conversationJSONObject.put("roomJid", roomJid)
        conversationJSONObject.put("historyId", historyId)
        conversationJSONObject.put("websiteId", websiteId)
        conversationJSONObject.put("visitorJid", visitorJid)

        return conversationJSONObject
    }

    /**
     * Plain delegation to the model extension functions; no listeners are removed and no
     * notification is sent.
     */
    override fun clearRooms() {
        onSiteConversationModel.clearRooms()
    }

    override fun removeRoom(roomJid: String) {
        onSiteConversationModel.removeRoom(roomJid)
    }

    /**
     * Runs once a room is joined. It registers mirroring, sends ModelChanged and
     * newConversationReceived for any room found in the model, and then branches on the channel.
     */
    override fun roomJoined(roomJid: String, withNotify: Boolean) {
        onSiteConversationModel.getRoom(roomJid)?.let { onSiteConversation ->
            mirroringManager.registerMirroring(onSiteConversation.id)

            onSiteConversationCallbacks.notifyModelUpdate(
                ConversationUpdateType.ModelChanged(onSiteConversation.id)
            )
            onSiteConversationCallbacks.newConversationReceived()
            // Video rooms prompt for a call unless a call was already active when this manager was
            // built. In that case the flag is cleared, so only the first video room is skipped.
            if (onSiteConversation.channel == Channel.VIDEO) {
                if (!hadActiveVideoCall) {
                    onSiteConversationVideoManager.videoCallReceived(
                        onSiteConversation.visitorJid,
                        onSiteConversation,
                        onSiteConversation.fromHistory
                    )
                } else {
                    hadActiveVideoCall = false
                }
            } else {
                // Non-video rooms get a conversation-level update only when the caller asked for
                // one through withNotify.
                if (withNotify) onSiteConversationCallbacks.notifyConversationUpdate(
                    onSiteConversation
                )
            }
        }
    }

    /**
     * Attaches this room's message and participant listeners, then adds the visitor's bare JID to
     * the roster under the full visitorJid as its name, with no groups. This lets roster presence
     * reach presenceManager.
     */
    override fun addRoomListeners(roomJid: String, visitorJid: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "addRoomListeners")
        mucManager.getMultiUserChat(JidCreate.from(roomJid).asEntityBareJidOrThrow()).run {
            addMessageListener(onSiteConversationMessagesManager)
            addParticipantListener(presenceManager)
        }
        roster.createEntry(JidCreate.from(visitorJid).asBareJid(), visitorJid, null)
        // The returned Presence is not used; the call only reads the roster's current value.
        roster.getPresence(JidCreate.from(visitorJid).asBareJid())

        // The roster entry was created just above, so the address refresh runs afterwards on the
        // main thread.
        GlobalScope.launch(Dispatchers.Main) {
            presenceManager.updateAddresses()
        }
    }

    /**
     * Starts fetching the conversations already in progress. Results come back through the
     * invitation callbacks above.
     */
    fun loadHistory() {
        Logger.log(Logger.Level.DEBUG, TAG, "loadHistory")
        onSiteConversationHistoryManager.retrieveOnGoingConversations()
    }
    // endregion

    // region: OnSiteConversationMessagesCallbacks
    override fun addNewMessage(roomJid: String, newMessage: Message) {
        // Unknown room JIDs are ignored; otherwise the message is appended and NewMessageAdded is
        // sent.
        onSiteConversationModel.getRoom(roomJid)?.run {
            addMessage(newMessage)
            onSiteConversationCallbacks.notifyModelUpdate(
                ConversationUpdateType.NewMessageAdded(id)
            )
        }
    }

    /**
     * The VisitorChatClosed system message is stored through the messages manager, keyed by
     * historyId and roomJid, and then announced as a new message.
     */
    override fun conversationClosedMessageReceived(roomJid: String) {
        onSiteConversationModel.getRoom(roomJid)?.let {
            addAndSaveSystemMessage(it, SystemMessageAttachment.VisitorChatClosed())
            onSiteConversationCallbacks.notifyModelUpdate(
                ConversationUpdateType.NewMessageAdded(it.id)
            )
        }
    }

    private fun addAndSaveSystemMessage(room: OnSiteConversation, attachment: SystemMessageAttachment) {
        onSiteConversationMessagesManager.addAndSaveSystemMessage(room.historyId, room.roomJid, attachment)
    }
    // endregion

    // region: produce outbound messages

    fun sendMessage(conversationId: String, text: String, translation: Translation?) {
        // The outgoing message gets a random UUID, the current time, the operator as author and
        // the SENDING state. A TranslatedMessage is built only when a translation is supplied. An
        // unknown conversationId sends nothing.
        this.onSiteConversationModel.getConversation(conversationId)?.let {
            val message = if (translation == null) {
                Message.UserMessage(
                    UUID.randomUUID().toString(),
                    text,
                    Date(),
                    Author(
                        Profile.instance.operatorId.toString(),
                        Author.MessageAuthorType.OPERATOR
                    ),
                    messageState = MessageState.SENDING
                )
            } else {
                Message.TranslatedMessage(
                    UUID.randomUUID().toString(),
                    text,
                    Date(),
                    Author(
                        Profile.instance.operatorId.toString(),
                        Author.MessageAuthorType.OPERATOR
                    ),
                    translation,
                    messageState = MessageState.SENDING
                )
            }

            onSiteConversationMessagesManager.sendMessage(
                it.historyId,
                it.roomJid,
                message
            )
        }
    }

    /**
     * Expression body: it returns the delegate's result, or null when the conversation is unknown.
     */
    private fun uploadAndSendFile(conversationId: String, uploadFile: UploadFile) =
        onSiteConversationModel.getConversation(conversationId)?.let {
            onSiteConversationFileMessageManager.uploadAndSendFile(it, uploadFile)
        }

    // endregion

    override fun previewEventReceived(visitorJid: String, previewMessage: String) {
        // An empty preview string is stored as null, which clears the preview.
        Logger.log(Logger.Level.DEBUG, TAG, "previewEventReceived $previewMessage")
        onSiteConversationModel.getRoomByVisitor(visitorJid)?.let {
            it.previewMessage = previewMessage.ifEmpty { null }
            onSiteConversationCallbacks.notifyModelUpdate(
                ConversationUpdateType.VisitorPreviewChanged(it.id)
            )
        }
    }

    // region: VisitorCloseCallback
    private val systemMessageJobs: MutableMap<String, Job> = Collections.synchronizedMap(HashMap())
    // endregion

    // region: Get messages from XMPP
    override fun messageReceived(messageMUC: org.jivesoftware.smack.packet.Message) {
        Logger.log(
            Logger.Level.DEBUG,
            TAG,
            "messageReceived (MUC) [id:${messageMUC.stanzaId} body:${messageMUC.body}]"
        )
        // The resource part is stripped from the sender. For example, "room/nick" becomes "room",
        // and a sender with no "/" is used as is.
        val cleanedRoomJid = if (messageMUC.from.toString().contains("/")) {
            messageMUC.from.toString().substring(0, messageMUC.from.toString().indexOf("/"))
        } else {
            messageMUC.from.toString()
        }
        // A message for a room not in the model is logged with its bare JID and dropped.
        val room = onSiteConversationModel.getRoom(cleanedRoomJid)
        if (room == null) {
            val attribute: MutableMap<String, Any> = HashMap()
            attribute["roomJid"] = cleanedRoomJid
            Logger.log(
                Logger.Level.ERROR,
                TAG,
                "No roomJid to deliver the message !",
                "Conversation",
                attribute
            )
            return
        } else {
            // Only the first message into an empty room is reported, with the delay stamp if the
            // stanza has one.
            if (room.messages.isEmpty()) {
                // A live message carries no <delay/> (the room is joined without history): it is stamped now.
                VisitorEngagedErrorLogger
                    .firstVisitorMessageReceived(cleanedRoomJid, DelayInformation.from(messageMUC)?.stamp ?: Date())
            }
            // This is checked before processMessage stores the stanza. It therefore reflects the
            // room before this message and tells an echo of the operator's own sent message apart
            // from a new one.
            val alreadySentExpertMessage = room.findSentExpertMessage(
                Profile.instance.operatorId.toString(),
                messageMUC.stanzaId
            )
            // Finished coroutines are pruned on each message, so the list holds only jobs that are
            // still running.
            synchronized(jobs) { jobs.removeAll { it.isCompleted } }
            jobs.add(
                GlobalScope.launch(Dispatchers.Main) {
                    // Runs on the main thread because processMessage may suspend for translation
                    // and the model is changed there.
                    val message = processMessage(room, messageMUC)
                    // When receiving first visitor's message, initial visitor message needs to be removed from onsite conversation by setting visitor preview null
                    if (messageMUC.body.isNullOrEmpty().not()) {
                        // This runs for any non-empty body. The preview is cleared only when the
                        // last stored message now has a visitor as its author.
                        val author = room.getLastMessage()?.author
                        val type = author?.type

                        if (type == Author.MessageAuthorType.VISITOR) {
                            room.previewMessage = null
                            onSiteConversationCallbacks.notifyConversationUpdate(room)
                        }
                    }
                    // The chat state is applied before any notification below, so a
                    // VisitorPreviewChanged update sees the new state.
                    if (MessageUtils.hasChatStateExtension(messageMUC)) {
                        loadVisitorPreviewState(messageMUC, room)
                    }

                    // While the invitation manager is joining, the message is still stored but no
                    // model update or visitor event is sent.
                    if (!onSiteConversationInvitationManager.isJoining) {
                        // A null result means the body was empty (for example a chat-state-only
                        // stanza) or addMessage returned nothing. It is reported as a preview
                        // change.
                        if (message == null) {
                            onSiteConversationCallbacks.notifyModelUpdate(
                                ConversationUpdateType.VisitorPreviewChanged(room.id)
                            )
                        } else {
                            // When the stored message has the same id as the operator's
                            // already-sent message, the existing entry is updated in place and no
                            // new-message event is sent.
                            if (alreadySentExpertMessage != null && alreadySentExpertMessage.id == message.id) {
                                onSiteConversationCallbacks.notifyModelUpdate(
                                    ConversationUpdateType.MessageUpdated(
                                        room.id,
                                        message.id
                                    )
                                )
                            } else {
                                onSiteConversationCallbacks.notifyModelUpdate(
                                    ConversationUpdateType.NewMessageAdded(room.id)
                                )

                                // NewVisitorMessageReceived goes out only for new, non-echo
                                // messages written by the visitor.
                                if (message.isVisitorMessage()) {
                                    sendEvent(NewVisitorMessageReceived(room.id))
                                }
                            }
                        }
                    }
                }
            )
        }
    }
    // endregion

    // region: ChatState - Visitor preview feature
    private fun loadVisitorPreviewState(
        messageMUC: org.jivesoftware.smack.packet.Message,
        room: OnSiteConversation
    ) {
        // composing maps to COMPOSING, while paused and active both map to PAUSED. Any other chat
        // state, or none, leaves the room's preview state unchanged.
        val chatStateExtension = MessageUtils.getChatStateExtension(messageMUC)
        Logger.log(
            Logger.Level.DEBUG, TAG,
            "ChatState ${MessageUtils.getChatStateExtension(messageMUC)?.name}"
        )
        when (chatStateExtension) {
            ChatState.composing -> {
                room.visitorPreviewState = VisitorPreviewState.COMPOSING
            }
            ChatState.paused, ChatState.active -> {
                room.visitorPreviewState = VisitorPreviewState.PAUSED
            }
            else -> { /* Nothing to do */ }
        }
    }
    // endregion

    // region: Message processing
    private suspend fun processMessage(
        conversation: OnSiteConversation,
        message: org.jivesoftware.smack.packet.Message
    ): Message? {
        // Returns the stored app message, or null when the body is null or empty.
        Logger.log(Logger.Level.DEBUG, TAG, "processMessage (MUC)")

        val content = message.body
        if (content.isNullOrEmpty()) return null

        // Translation is skipped when automatic translation is off, or when the stanza matches a
        // message the operator already sent. Both cases store the stanza unchanged.
        if (
            conversation.languageSettings.automaticTranslation.not() ||
            conversation.findSentExpertMessage(
                Profile.instance.operatorId.toString(),
                message.stanzaId
            ) != null
        ) {
            return conversation.addMessage(Profile.instance.operatorId.toString(), message)
        }

        // A null result means no translation was obtained; the message is then stored
        // untranslated.
        val translation = translationManager.getTranslationContent(conversation, message.body)
        return if (translation != null) {
            // The original body is kept in a Translation, with the language settings passed in the
            // order shown, before the stanza body is overwritten.
            val originalTranslation = Translation(
                message.body,
                conversation.languageSettings.targetLanguage,
                conversation.languageSettings.sourceLanguage
            )

            // The stanza body is replaced with the translated text, so both addMessage calls below
            // store the translated text.
            message.body = translation

            // If storing with the translation returns null, the same stanza is stored again
            // without it.
            conversation.addMessage(
                Profile.instance.operatorId.toString(),
                message,
                originalTranslation
            ) ?: conversation.addMessage(
                Profile.instance.operatorId.toString(),
                message
            )
        } else {
            conversation.addMessage(Profile.instance.operatorId.toString(), message)
        }
    }
    // endregion

    // region: RichContent
    private fun processRichContent(iq: RichContentIQ) {
        // The target room is found through the visitor's JID taken from the IQ; an unknown visitor
        // is logged and the content dropped.
        Logger.log(Logger.Level.DEBUG, TAG, "processRichContent")
        val visitorJid = MessageUtils.getJid(iq)
        val conversation = onSiteConversationModel.getRoomByVisitor(visitorJid)
        if (conversation == null) {
            val attribute: MutableMap<String, Any> = HashMap()
            attribute["visitorJid"] = visitorJid
            Logger.log(
                Logger.Level.ERROR,
                TAG,
                "No roomJid to deliver the rich content !",
                "Conversation",
                attribute
            )
            return
        }

        conversation.addRichContent(Profile.instance.operatorId.toString(), iq)

        // As in messageReceived, the visitor's initial preview is cleared once the last message
        // comes from the visitor.
        val author = conversation.getLastMessage()?.author
        if (author?.isVisitor() == true) {
            // When receiving first visitor's message, initial visitor message needs to be removed from onsite conversation by setting visitor preview null
            conversation.previewMessage = null
            onSiteConversationCallbacks.notifyConversationUpdate(conversation)
        }

        onSiteConversationCallbacks.notifyModelUpdate(
            ConversationUpdateType.NewMessageAdded(conversation.id)
        )
    }
    // endregion

    // region: Block visitor
    private fun blockVisitor(conversationId: String) {
        // Unknown ids are ignored. The block manager gets the whole conversation and reports
        // nothing back here.
        onSiteConversationModel.getConversation(conversationId)?.let {
            onSiteConversationBlockVisitor.blockVisitor(it)
        }
    }
    // endregion

    // region: Snooze
    fun snoozeConversation(conversationId: String, untilDate: Date, keepConversation: Boolean) {
        // The snooze request is asynchronous; on success the manager calls conversationSnoozed.
        onSiteConversationModel.getConversation(conversationId)?.let {
            snoozeManager.snoozeConversation(
                it,
                untilDate,
                keepConversation
            )
        }
    }

    override fun conversationSnoozed(conversationId: String) {
        // The close event goes out first. Leaving the room is best effort: any exception is logged
        // with the room details and cleanup still goes on through conversationClosed.
        onSiteConversationModel.getConversation(conversationId)?.let {
            sendEvent(ConversationEvents.CloseSucceededEvent(it.id))
            try {
                mucManager.getMultiUserChat(JidCreate.from(it.roomJid).asEntityBareJidOrThrow()).leave()
            } catch (e: Exception) {
                logError(it, "Error leaving room${e.message?.let { message -> ": $message" }.orEmpty()}")
            }
            conversationClosed(it)
        }
    }
    // endregion

    // region: Transfer
    fun transferConversation(conversationId: String, transferable: Transferable, reason: String) {
        // Only User and RoutingRule targets are handled; any other Transferable is ignored without
        // a log.
        onSiteConversationModel.getConversation(conversationId)?.let {
            if (transferable is Transferable.User) {
                transferManager.transferToUser(it, transferable.id, reason)
            } else if (transferable is Transferable.RoutingRule) {
                transferManager.transferToRoutingRule(it, transferable.id, reason)
            }
        }
    }

    override fun conversationTransferred(conversationId: String) {
        // Follows the same sequence as conversationSnoozed: close event, best-effort room leave,
        // then local cleanup.
        onSiteConversationModel.getConversation(conversationId)?.let {
            sendEvent(ConversationEvents.CloseSucceededEvent(it.id))
            try {
                mucManager.getMultiUserChat(JidCreate.from(it.roomJid).asEntityBareJidOrThrow()).leave()
            } catch (e: Exception) {
                logError(it, "Error leaving room${e.message?.let { message -> ": $message" }.orEmpty()}")
            }
            conversationClosed(it)
        }
    }
    // endregion

    // region: Close
    fun closeConversation(conversationId: String) {
        // Only starts the close; the local cleanup is in conversationClosed below.
        onSiteConversationModel.getConversation(conversationId)?.let {
            onSiteConversationCloseManager.closeConversation(it)
        }
    }

    override fun conversationClosed(conversation: OnSiteConversation) {
        // Cleanup order: stop mirroring, cancel any pending presence timer, drop the room from the
        // model, detach the room listeners, remove the visitor's roster entry and then notify the
        // owner. Cancelling the timer first keeps a delayed ParticipantLeft from being saved for a
        // removed room.
        this.mirroringManager.unregisterMirroring(conversation.id)
        cancelSystemMessageJobs(conversation.roomJid)
        removeRoom(conversation.roomJid)
        mucManager.getMultiUserChat(JidCreate.from(conversation.roomJid).asEntityBareJidOrThrow()).run {
            removeMessageListener(onSiteConversationMessagesManager)
            removeParticipantListener(presenceManager)
        }

        val rosterEntry = roster.getEntry(JidCreate.from(conversation.visitorJid).asBareJid())
        rosterEntry?.let {
            try {
                roster.removeEntry(rosterEntry)
            } catch (exception: Exception) {
                // The listed XMPP and stringprep failures are logged. Any other exception is
                // rethrown, and then the final conversationClosed callback is not reached.
                when (exception) {
                    is InterruptedException, is MultiUserChatException.NotAMucServiceException, is SmackException.NoResponseException,
                    is SmackException.NotConnectedException, is XMPPException.XMPPErrorException, is XmppStringprepException,
                    is SmackException.NotLoggedInException -> {
                        logError(conversation, "Error remove entry on roster (conversationClosed) ${exception.message?.let { ": $it" }.orEmpty()}")
                    }
                    else -> {
                        // Throw the exception
                        throw exception
                    }
                }
            }
        }

        onSiteConversationCallbacks.conversationClosed(conversation.id)
    }

    /**
     * Adds the conversation's id, history id, visitor JID, room JID and website id to an ERROR log
     * entry.
     */
    private fun logError(
        conversation: OnSiteConversation,
        errorMessage: String
    ) {
        val attributes: MutableMap<String, Any> = HashMap()
        attributes["conversationId"] = conversation.id
        attributes["historyId"] = conversation.historyId.toString()
        attributes["visitorJid"] = conversation.visitorJid
        attributes["roomJid"] = conversation.roomJid
        attributes["websiteId"] = conversation.websiteId

        Logger.log(
            Logger.Level.ERROR,
            TAG,
            errorMessage,
            "Conversation",
            attributes
        )
    }

    // endregion

    // region: Presence
    override fun presenceChanged(presence: Presence) {
        // The room is found from the presence sender. The presence is compared with the room's
        // visitorUuid so that other occupants' presence in the room is ignored.
        Logger.log(
            Logger.Level.DEBUG,
            TAG,
            "processPresence for ${presence.from} ${presence.type.name}"
        )
        this.onSiteConversationModel.getRoom(MessageUtils.getJid(presence))?.also {
            val visitorUuid = MessageUtils.getUserName(presence)
            // While visitorUuid is still empty, the update is replayed 3 s later for the same
            // room. That delayed path does not compare the uuid.
            if (it.visitorUuid.isEmpty()) {
                // The visitorUuid is not here for now. It takes a little time to process after joining the room
                GlobalScope.launch(Dispatchers.Main) {
                    delay(3_000)
                    onSiteConversationModel.getRoom(MessageUtils.getJid(presence))?.let { room ->
                        notifyPresenceChanged(room, presence)
                    }
                }
            } else {
                if (it.visitorUuid == visitorUuid) {
                    notifyPresenceChanged(it, presence)
                }
            }
        }
    }

    /**
     * Debounces drops in visitor presence. Example: unavailable at t=0 starts a 30 s timer. If
     * available arrives at t=10, the timer is cancelled and removed, and the status and messages
     * stay as they were. With no return, the timer sets UNAVAILABLE at t=30 and saves
     * ParticipantLeft. A later available then sets AVAILABLE and saves ParticipantReturned.
     */
    private fun notifyPresenceChanged(conversation: OnSiteConversation, presence: Presence) {
        val oldStatus = conversation.visitorPresence
        if (presence.type == Presence.Type.unavailable) {
            // A repeated unavailable cancels the running timer and restarts the full 30 s wait.
            systemMessageJobs[conversation.roomJid]?.cancel()
            systemMessageJobs[conversation.roomJid] = GlobalScope.launch(Dispatchers.Main) {
                // Wait 30 secondes before to change the conversation visitorStatus
                delay(30 * 1_000)
                // The timer removes its own entry first, so a later available sees no job and
                // takes the status-change branch.
                systemMessageJobs.remove(conversation.roomJid)
                conversation.visitorPresence = VisitorPresence.UNAVAILABLE
                addAndSaveSystemMessage(conversation, SystemMessageAttachment.ParticipantLeft())
                onSiteConversationCallbacks.notifyModelUpdate(
                    ConversationUpdateType.VisitorPresenceChanged(conversation.id, true)
                )
            }
        } else if (presence.type == Presence.Type.available) {
            // Nothing happens when the visitor is already AVAILABLE and no timer is pending. From
            // UNKNOWN the status becomes AVAILABLE without any system message, because
            // fromUnavailable is false.
            if (
                systemMessageJobs[conversation.roomJid] != null ||
                (oldStatus != null && oldStatus != VisitorPresence.AVAILABLE)
            ) {
                // the visitorStatus is only updated after 30s since the last "unavailable"
                val systemMessageJob = systemMessageJobs[conversation.roomJid]
                if (systemMessageJob == null || systemMessageJob.isCompleted) {
                    conversation.visitorPresence = VisitorPresence.AVAILABLE
                    val fromUnavailable = oldStatus == VisitorPresence.UNAVAILABLE
                    if (fromUnavailable) {
                        addAndSaveSystemMessage(conversation, SystemMessageAttachment.ParticipantReturned())
                    }
                    onSiteConversationCallbacks.notifyModelUpdate(
                        ConversationUpdateType.VisitorPresenceChanged(
                            conversation.id,
                            fromUnavailable
                        )
                    )
                } else {
                    systemMessageJob.cancel()
                    systemMessageJobs.remove(conversation.roomJid)
                }
            }
        }
    }

    /**
     * The entry is removed only when a job was still running; timers that already finished have
     * removed themselves.
     */
    private fun cancelSystemMessageJobs(roomJid: String) {
        val job = systemMessageJobs[roomJid]
        if (job != null && !job.isCompleted) {
            job.cancel()
            systemMessageJobs.remove(roomJid)
        }
    }
    // endregion

    // region: Visitor Profile
    override fun updateVisitorJid(visitorJid: String) {
        // The room is found through the bare form of the given JID, and the full JID is stored on
        // it. Unknown visitors are ignored.
        val room = this@OnSiteConversationManager.onSiteConversationModel.getRoomByVisitor(
            MessageUtils.getJid(visitorJid)
        )
        if (room != null) room.fullVisitorJid = visitorJid
    }

    /**
     * Unknown ids are ignored. The profile manager gets the whole conversation, and its answer
     * comes back through visitorProfileSent.
     */
    private fun visitorProfileRequested(conversationId: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "visitorProfileRequested")
        onSiteConversationModel.getConversation(conversationId)?.let {
            this.visitorProfileManager.visitorProfileRequested(it)
        }
    }

    override fun visitorProfileSent(from: Jid, vuid: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "visitorProfileSent")
        // Setting visitorUuid here lets presenceChanged match later presences against this visitor
        // without the 3-second replay.
        onSiteConversationModel.getRoom(MessageUtils.getJid(from.toString()))?.let {
            it.visitorUuid = vuid
            onSiteConversationCallbacks.notifyModelUpdate(
                ConversationUpdateType.ModelChanged(it.id)
            )
        }
    }
    // endregion

    // region: Screenshot
    override fun screenshotReceived(conversationId: String, screenshot: Screenshot) {
        Logger.log(Logger.Level.DEBUG, TAG, "screenshotReceived")
        // The screenshot replaces any earlier one for the conversation before ScreenshotChanged is
        // sent.
        onSiteConversationModel.getConversation(conversationId)?.let {
            it.screenshot = screenshot
            onSiteConversationCallbacks.notifyModelUpdate(
                ConversationUpdateType.ScreenshotChanged(it.id)
            )
        }
    }
    // endregion

    // region: Canned Answers
    override fun cannedAnswersReceived(conversationId: String, cannedAnswers: ArrayList<CannedAnswer>) {
        Logger.log(Logger.Level.DEBUG, TAG, "cannedAnswersReceived")
        // The received list replaces the conversation's canned answers as a whole rather than
        // merging with them.
        onSiteConversationModel.getConversation(conversationId)?.let {
            it.cannedAnswers = cannedAnswers
            onSiteConversationCallbacks.notifyModelUpdate(
                ConversationUpdateType.CannedAnswersChanged(it.id)
            )
        }
    }

    fun cannedAnswerClicked(cannedAnswer: CannedAnswer) {
        Logger.log(Logger.Level.DEBUG, TAG, "cannedAnswerClicked")
        cannedAnswersManager.cannedAnswerClicked(cannedAnswer)
    }
    // endregion

    // region: Video
    private fun videoCallAccepted(conversationId: String) {
        // Only the id is passed, so this call runs even when the conversation is not in the model,
        // unlike denied and ended below.
        onSiteConversationVideoManager.videoCallAccepted(conversationId)
    }

    private fun videoCallDenied(conversationId: String) {
        // Skipped when the conversation is unknown, because the visitor JID comes from the model.
        onSiteConversationModel.getConversation(conversationId)?.let {
            onSiteConversationVideoManager.videoCallDenied(conversationId, it.visitorJid)
        }
    }

    private fun videoCallEnded(conversationId: String) {
        onSiteConversationModel.getConversation(conversationId)?.let {
            onSiteConversationVideoManager.videoCallEnded(conversationId, it.visitorJid)
        }
    }

    override fun videoCallStateChanged(conversationId: String, isActiveVideoCall: Boolean) {
        Logger.log(Logger.Level.DEBUG, TAG, "videoCallStateChanged")
        // The flag stored here is what hasActiveVideoCall scans.
        onSiteConversationModel.getConversation(conversationId)?.let {
            it.isActiveVideoCall = isActiveVideoCall
            onSiteConversationCallbacks.notifyModelUpdate(
                ConversationUpdateType.VideoCallStateChanged(it.id, it.isActiveVideoCall)
            )
        }
    }

    fun hasActiveVideoCall(): Boolean {
        // True if at least one tracked conversation has an active call; false for an empty model.
        return onSiteConversationModel.onSiteConversations.any { it.isActiveVideoCall }
    }
    // endregion

    // region: Translation
    fun languageSettingsUpdated(conversationId: String, languageSettings: LanguageSettings) {
        // No notification is sent; the new settings only affect messages that processMessage
        // handles afterwards.
        this.onSiteConversationModel.getConversation(conversationId)?.let {
            it.languageSettings = languageSettings
        }
    }

    /**
     * Replaces the matching UserMessage with a translated copy at the same index, so the order is
     * kept. Unknown ids, other message types and unknown conversations change nothing, and no
     * update is sent.
     */
    fun visitorMessageTranslated(conversationId: String, messageToUpdate: MessageToUpdate) {
        this.onSiteConversationModel.getConversation(conversationId)?.let {
            val messages = it.messages

            val messageIndex =
                messages.indexOfFirst { message -> message.id == messageToUpdate.messageId }

            if (messageIndex >= 0) {
                val message = messages[messageIndex]

                if (message is Message.UserMessage) {
                    val messageTranslated = message.toTranslatedMessage(
                        messageToUpdate.translation,
                        messageToUpdate.translatedText
                    )

                    messages[messageIndex] = messageTranslated
                }
            }
        }
    }
    // endregion

    interface OnSiteConversationCallbacks {
        /**
         * Called from roomJoined for every joined room found in the model.
         */
        fun newConversationReceived()
        /**
         * Called last in conversationClosed, after the room is removed from the model and its
         * listeners are detached.
         */
        fun conversationClosed(conversationId: String)
        /**
         * Carries a ConversationUpdateType naming what changed and for which conversation.
         */
        fun notifyModelUpdate(conversationUpdateType: ConversationUpdateType)
        fun notifyConversationUpdate(conversation: Conversation)
    }

    companion object {
        const val CHANNEL_KEY = "channel"
        const val HISTORY_KEY = "historyId"
        const val ROOM_KEY = "room"
        /**
         * The tag used on every Logger call in this class.
         */
        private const val TAG = "OnSiteConversationManager"
        const val WEBSITE_KEY = "websiteId"
    }
}
