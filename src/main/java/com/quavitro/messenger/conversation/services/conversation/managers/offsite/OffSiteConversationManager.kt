/*
 * Keeps the live model of off-site conversations for one XMPP connection and turns the results of
 * several sub-managers into changes to that model. Incoming stanzas go to the invitation, message
 * and close listeners, and REST results come from the logo, canned-answer, past-conversation,
 * snooze and transfer managers. All of these report back through the callback methods here, which
 * change offSiteConversationModel and then tell the owner through offSiteConversationCallbacks.
 * Public methods such as sendMessage, closeConversation and transferConversation only look up the
 * conversation and pass the work to a sub-manager; the model changes later, when the matching
 * callback fires. Construction registers the listeners and loads history, and destroy must be
 * called to cancel translation jobs and unregister them.
 */
package com.quavitro.messenger.conversation.services.conversation.managers.offsite

import android.os.Handler

import com.quavitro.messenger.canned_answers.services.CannedAnswersService
import com.quavitro.messenger.conversation.ConversationModule
import com.quavitro.messenger.conversation.services.conversation.ConversationApi
import com.quavitro.messenger.conversation.services.conversation.ConversationService
import com.quavitro.messenger.conversation.services.conversation.events.ConversationEvents
import com.quavitro.messenger.conversation.services.conversation.managers.CampaignAvatarManager
import com.quavitro.messenger.conversation.services.conversation.managers.ConversationCampaignLogoManager
import com.quavitro.messenger.conversation.services.conversation.managers.PastConversationManager
import com.quavitro.messenger.conversation.services.conversation.managers.SnoozeManager
import com.quavitro.messenger.conversation.services.conversation.managers.TransferManager
import com.quavitro.messenger.conversation.services.conversation.managers.TranslationManager
import com.quavitro.messenger.conversation.services.transfer.TransferApi
import com.quavitro.messenger.conversation.services.transfer.models.Transferable
import com.quavitro.messenger.conversation.services.translation.models.MessageToUpdate
import com.quavitro.messenger.core.authentication.services.utils.ApiCoroutinesClient
import com.quavitro.messenger.core.authentication.services.utils.RestUtils
import com.quavitro.messenger.core.conversation.services.events.ConversationUpdateType
import com.quavitro.messenger.core.conversation.services.extensions.getPastConversation
import com.quavitro.messenger.core.conversation.services.extensions.addOffSiteMessage
import com.quavitro.messenger.core.conversation.services.extensions.getMessage
import com.quavitro.messenger.core.conversation.services.extensions.removeConversation
import com.quavitro.messenger.core.conversation.services.extensions.getConversation
import com.quavitro.messenger.core.conversation.services.models.Author
import com.quavitro.messenger.core.conversation.services.models.CannedAnswer
import com.quavitro.messenger.core.conversation.services.models.Conversation
import com.quavitro.messenger.core.conversation.services.models.LanguageSettings
import com.quavitro.messenger.core.conversation.services.models.Message
import com.quavitro.messenger.core.conversation.services.models.MessageState
import com.quavitro.messenger.core.conversation.services.models.Translation
import com.quavitro.messenger.core.conversation.services.models.offsite.OffSiteConversation
import com.quavitro.messenger.core.conversation.services.models.offsite.OffSiteConversationModel
import com.quavitro.messenger.core.conversation.ui.utils.getUIMessageCount
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile

import java.util.Date
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jivesoftware.smack.XMPPConnection
import org.jivesoftware.smack.filter.MessageTypeFilter
import org.jivesoftware.smack.filter.OrFilter

/**
 * Implements the callback interface of each sub-manager it creates, passing itself as the callback
 * target, so that every asynchronous result comes back to this one object.
 */
internal class OffSiteConversationManager(
    val connection: XMPPConnection,
    private val handler: Handler,
    private val offSiteConversationCallbacks: OffSiteConversationCallbacks
) : OffSiteConversationInvitationManager.OffSiteConversationInvitationCallbacks,
    OffSiteConversationMessagesManager.OffSiteConversationMessagesCallbacks,
    OffSiteConversationCloseManager.OffSiteConversationCloseCallbacks,
    ConversationCampaignLogoManager.ConversationCampaignLogoManagerCallbacks,
    CannedAnswersService.CannedAnswersCallbacks,
    PastConversationManager.PastConversationManagerCallbacks,
    SnoozeManager.SnoozeCallbacks,
    TransferManager.TransferCallbacks {

    companion object {
        private const val TAG = "OffSiteConversationManager"
    }

    /**
     * The single store of open conversations, read and changed by all callbacks below; nothing in
     * this class locks it.
     */
    val offSiteConversationModel = OffSiteConversationModel()
    /**
     * Translation jobs of messageReceived still running; each leaves when done, destroy cancels the rest.
     */
    private val jobs = mutableListOf<Job>()

    /**
     * One coroutine client is shared by the past-conversation, invitation and translation
     * managers.
     */
    private val apiCoroutinesClient = ApiCoroutinesClient()
    /**
     * Built from the same authenticated endpoint as transferApi; this ConversationApi instance is
     * shared by the past-conversation, invitation, history, close and snooze managers.
     */
    private val conversationApi = RestUtils
        .makeAuthenticateAdapter(ConversationService.SERVICE_ENDPOINT)
        .create(ConversationApi::class.java)
    /**
     * Used only by transferManager.
     */
    private val transferApi = RestUtils
        .makeAuthenticateAdapter(ConversationService.SERVICE_ENDPOINT)
        .create(TransferApi::class.java)

    private val conversationCampaignLogoManager: ConversationCampaignLogoManager
    private val cannedAnswersManager: CannedAnswersService
    private val pastConversationManager: PastConversationManager

    private val offSiteConversationInvitationManager: OffSiteConversationInvitationManager
    private val offSiteConversationHistoryManager: OffSiteConversationHistoryManager
    private val offSiteConversationMessagesManager: OffSiteConversationMessagesManager
    private val offSiteConversationCloseManager: OffSiteConversationCloseManager
    private val snoozeManager: SnoozeManager
    private val transferManager: TransferManager

    /**
     * As an internal var it can be replaced from inside the module; messageReceived reads the
     * current instance each time it starts a translation.
     */
    internal var translationManager: TranslationManager

    /**
     * The sub-managers must exist before the stanza listeners below are registered, and
     * pastConversationManager must exist before the invitation manager, which receives it.
     */
    init {
        conversationCampaignLogoManager = ConversationCampaignLogoManager(this)
        cannedAnswersManager = CannedAnswersService(this)
        pastConversationManager = PastConversationManager(apiCoroutinesClient, conversationApi, this)

        offSiteConversationInvitationManager = OffSiteConversationInvitationManager(
            apiCoroutinesClient,
            conversationApi,
            pastConversationManager,
            connection.user,
            handler,
            this
        )
        offSiteConversationHistoryManager = OffSiteConversationHistoryManager(conversationApi)
        offSiteConversationMessagesManager = OffSiteConversationMessagesManager(connection.user, handler, this)
        offSiteConversationCloseManager = OffSiteConversationCloseManager(conversationApi, connection.user, handler, this)
        snoozeManager = SnoozeManager(conversationApi, this)
        transferManager = TransferManager(transferApi, this)
        translationManager = TranslationManager(apiCoroutinesClient)

        Logger.log(Logger.Level.DEBUG, TAG, "init")

        // The same filter is used for all three listeners, so each normal, chat or groupchat
        // stanza reaches the invitation, message and close managers, and each decides whether it
        // applies; asynchronous listeners run on Smack's own threads, not the caller's.
        connection.addAsyncStanzaListener(
            offSiteConversationInvitationManager,
            OrFilter(
                MessageTypeFilter.NORMAL_OR_CHAT,
                MessageTypeFilter.GROUPCHAT
            )
        )
        connection.addAsyncStanzaListener(
            offSiteConversationMessagesManager,
            OrFilter(
                MessageTypeFilter.NORMAL_OR_CHAT,
                MessageTypeFilter.GROUPCHAT
            )
        )
        connection.addAsyncStanzaListener(
            offSiteConversationCloseManager,
            OrFilter(
                MessageTypeFilter.NORMAL_OR_CHAT,
                MessageTypeFilter.GROUPCHAT
            )
        )

        // Load conversations history once all listeners are added
        offSiteConversationHistoryManager.loadHistory()
    }

    /**
     * Tears down in three steps: cancel pending translations, release the sub-managers, and
     * unregister the listener instances that were registered in init.
     */
    fun destroy() {
        Logger.log(Logger.Level.DEBUG, TAG, "destroy")

        // The list is copied under the lock and cancelled outside it, because cancelling can run
        // the invokeOnCompletion handler on this thread, which removes the job from the same list
        // while it would otherwise be iterated.
        synchronized(jobs) { jobs.toList() }.forEach { it.cancel() }
        // Clears any entries whose completion handler has not run yet, so the list is empty after
        // destroy.
        synchronized(jobs) { jobs.clear() }

        conversationCampaignLogoManager.release()
        cannedAnswersManager.release()
        pastConversationManager.release()
        snoozeManager.release()
        transferManager.release()
        translationManager.release()

        offSiteConversationInvitationManager.release()
        offSiteConversationHistoryManager.release()
        offSiteConversationCloseManager.release()

        connection.removeAsyncStanzaListener(offSiteConversationInvitationManager)
        connection.removeAsyncStanzaListener(offSiteConversationMessagesManager)
        connection.removeAsyncStanzaListener(offSiteConversationCloseManager)
    }

    /**
     * Called by the invitation manager; a room whose id is already in the model is ignored, so a
     * repeated invitation triggers no fetches and no notifications.
     */
    override fun addRoom(offSiteConversation: OffSiteConversation) {
        Logger.log(Logger.Level.DEBUG, TAG, "addRoom")

        if (offSiteConversationModel.offSiteConversations.none { it.id == offSiteConversation.id }) {
            offSiteConversationModel.offSiteConversations.add(offSiteConversation)

            // Retrieve campaign avatar
            val conversationId = offSiteConversation.id
            // CampaignAvatarManager is shared outside this class and acts as a set of ids whose
            // logo is being fetched, so a second request for the same id is skipped until
            // campaignLogoReceived removes it.
            if (ConversationModule.isWithCampaigns && !CampaignAvatarManager.isInQueue(conversationId)) {
                CampaignAvatarManager.add(conversationId)
                conversationCampaignLogoManager.retrieveUrl(conversationId)
            }

            // Get canned answers of this new conversation
            getCannedAnswers(offSiteConversation)

            // ModelChanged is sent before newConversationReceived, so the owner's model view is up
            // to date when it reacts to the new conversation.
            offSiteConversationCallbacks.notifyModelUpdate(ConversationUpdateType.ModelChanged(conversationId))

            offSiteConversationCallbacks.newConversationReceived()
        }
    }

    /**
     * Requests canned answers for each open conversation; results arrive later, one conversation
     * at a time, through cannedAnswersReceived.
     */
    fun reloadCannedAnswers() {
        for (conversation in offSiteConversationModel.offSiteConversations) {
            getCannedAnswers(conversation)
        }
    }

    /**
     * The operator id comes from the global profile, not from the conversation, and is sent as a
     * string together with the conversation's website id.
     */
    private fun getCannedAnswers(conversation: OffSiteConversation) {
        cannedAnswersManager.getCannedAnswers(
            Profile.instance.operatorId.toString(),
            conversation.websiteId,
            conversation.id
        )
    }

    /**
     * The model is not changed here; the conversation leaves the model only when the close manager
     * calls conversationClosed.
     */
    fun closeConversation(conversationId: String) {
        offSiteConversationCloseManager.closeConversation(conversationId)
    }

    /**
     * Shared end point for closing, snoozing and transferring: it removes the conversation from
     * the model, posts CloseSucceededEvent on the event bus, then tells the owner.
     */
    override fun conversationClosed(conversationId: String) {
        offSiteConversationModel.removeConversation(conversationId)

        sendEvent(ConversationEvents.CloseSucceededEvent(conversationId))

        offSiteConversationCallbacks.conversationClosed(conversationId)
    }

    /**
     * Operator messages enter the model only here, after the messages manager reports them; if the
     * conversation has been removed in the meantime, the message is dropped.
     */
    override fun messageSent(conversationId: String, message: Message) {
        offSiteConversationModel.getConversation(conversationId)?.let { conversation ->
            addMessage(conversation, message)
        }
    }

    /**
     * Only user messages not written by the conversation's own operator author are added, because
     * the operator's messages are already added by messageSent; other message types are ignored.
     */
    override fun messageReceived(conversationId: String, message: Message) {
        offSiteConversationModel.getConversation(conversationId)?.let { conversation ->
            if (message is Message.UserMessage && message.author.id != conversation.offSiteProfile.operatorAuthorId) {

                // automaticTranslation is compared with true, so a null setting means no
                // translation and the message is added at once.
                if (conversation.languageSettings.automaticTranslation == true) {
                    // Translation runs on the IO dispatcher, and the model is changed only on
                    // Main, matching the other callbacks that update the UI model.
                    GlobalScope.launch(Dispatchers.IO) {
                        val translationContent: String? = translationManager.getTranslationContent(
                            conversation,
                            message.text
                        )
                        withContext(Dispatchers.Main) {
                            translationContent?.let {
                                // The language settings are read when the translation returns, so
                                // a change made by languageSettingsUpdated while the job is
                                // running is used here.
                                val translation = Translation(
                                    message.text,
                                    conversation.languageSettings.targetLanguage,
                                    conversation.languageSettings.sourceLanguage
                                )
                                // Add translation message
                                addMessage(conversation, message.toTranslatedMessage(translation, translationContent))
                            } ?: run {
                                // Add simple visitor message
                                addMessage(conversation, message)
                            }
                        }
                    }.let { job ->
                        synchronized(jobs) { jobs.add(job) }
                        // The handler runs whether the job completes, fails or is cancelled, so
                        // jobs holds only running translations; if translation returns null, the
                        // untranslated message is added instead.
                        job.invokeOnCompletion { synchronized(jobs) { jobs.remove(job) } }
                    }
                } else addMessage(conversation, message)
            }
        }
    }

    /**
     * Appends to the conversation, then sends the whole conversation and a NewMessageAdded update
     * to the owner, in that order.
     */
    private fun addMessage(conversation: OffSiteConversation, message: Message) {
        conversation.addOffSiteMessage(message)
        offSiteConversationCallbacks.notifyConversationUpdate(conversation)
        offSiteConversationCallbacks.notifyModelUpdate(ConversationUpdateType.NewMessageAdded(conversation.id))
    }

    /**
     * Marks a user message as RECEIVED and reports only that message as updated; an unknown
     * conversation or message id, or a message of another type, changes nothing.
     */
    override fun ackOperatorMessageReceived(conversationId: String, messageId: String) {
        offSiteConversationModel.getConversation(conversationId)?.let { conversation ->
            conversation.getMessage(messageId)?.let { message ->
                if (message is Message.UserMessage) {
                    message.messageState = MessageState.RECEIVED

                    offSiteConversationCallbacks.notifyModelUpdate(
                        ConversationUpdateType.MessageUpdated(
                            conversation.id,
                            messageId
                        )
                    )
                }
            }
        }
    }

    /**
     * Builds a new message with a random UUID, the current time and state SENDING, signed with the
     * conversation's operator author id; with a translation it becomes a TranslatedMessage, which
     * the declared type shows to be a kind of UserMessage.
     */
    fun sendMessage(conversationId: String, operatorId: String, text: String, translation: Translation?) {
        offSiteConversationModel.getConversation(conversationId)?.let { conversation ->
            val message: Message.UserMessage = when (translation) {
                null -> {
                    Message.UserMessage(
                        UUID.randomUUID().toString(),
                        text,
                        Date(),
                        Author(
                            conversation.offSiteProfile.operatorAuthorId,
                            Author.MessageAuthorType.OPERATOR
                        ),
                        messageState = MessageState.SENDING
                    )
                }
                else -> {
                    Message.TranslatedMessage(
                        UUID.randomUUID().toString(),
                        text,
                        Date(),
                        Author(
                            conversation.offSiteProfile.operatorAuthorId,
                            Author.MessageAuthorType.OPERATOR
                        ),
                        translation,
                        messageState = MessageState.SENDING
                    )
                }
            }

            // The message is not added to the model here; it appears only when the messages
            // manager calls messageSent.
            offSiteConversationMessagesManager.sendMessage(
                connection,
                conversation,
                operatorId,
                message
            )
        }
    }

    /**
     * The messages come back asynchronously through addPastMessages.
     */
    fun loadPastConversationMessages(conversationId: String, pastConversationId: String) {
        pastConversationManager.getPastConversationMessages(conversationId, pastConversationId)
    }

    /**
     * Past messages are put before the current ones in their given order: with messages [m3, m4]
     * and pastMessages [m1, m2] the list becomes [m1, m2, m3, m4].
     */
    override fun addPastMessages(conversationId: String, pastConversationId: String, pastMessages: List<Message>) {
        offSiteConversationModel.getConversation(conversationId)?.let { conversation ->
            conversation.messages.addAll(0, pastMessages)

            // The past entry is removed so it cannot be loaded twice; the messages are inserted
            // even if the entry is missing, but the owner is notified only when it was found.
            conversation.getPastConversation(pastConversationId)?.also {
                conversation.pastConversations = conversation.pastConversations.filterNot { it.id == pastConversationId }

                offSiteConversationCallbacks.notifyModelUpdate(
                    ConversationUpdateType.PastMessagesAdded(
                        conversationId,
                        getUIMessageCount(pastMessages)
                    )
                )
            }
        }
    }

    /**
     * The id leaves the avatar queue before the model lookup, so even if the conversation is
     * already closed, a later addRoom for it can request the logo again.
     */
    override fun campaignLogoReceived(conversationId: String, imageUrl: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "campaignLogoReceived")

        CampaignAvatarManager.remove(conversationId)

        offSiteConversationModel.getConversation(conversationId)?.let { conversation ->
            conversation.campaignLogoUrl = imageUrl
            offSiteConversationCallbacks.notifyModelUpdate(ConversationUpdateType.ConversationLogoChanged(conversation.id))
        }
    }

    /**
     * Replaces the whole canned-answer list of the conversation; replies for closed conversations
     * are ignored.
     */
    override fun cannedAnswersReceived(conversationId: String, cannedAnswers: ArrayList<CannedAnswer>) {
        Logger.log(Logger.Level.DEBUG, TAG, "campaignLogoReceived")

        offSiteConversationModel.getConversation(conversationId)?.let { conversation ->
            conversation.cannedAnswers = cannedAnswers
            offSiteConversationCallbacks.notifyModelUpdate(ConversationUpdateType.CannedAnswersChanged(conversation.id))
        }
    }

    fun cannedAnswerClicked(cannedAnswer: CannedAnswer) {
        Logger.log(Logger.Level.DEBUG, TAG, "cannedAnswerClicked")

        cannedAnswersManager.cannedAnswerClicked(cannedAnswer)
    }

    /**
     * keepConversation is passed to the snooze manager as is; the model changes only when
     * conversationSnoozed fires.
     */
    fun snoozeConversation(conversationId: String, untilDate: Date, keepConversation: Boolean) {
        offSiteConversationModel.getConversation(conversationId)?.let { conversation ->
            snoozeManager.snoozeConversation(conversation, untilDate, keepConversation)
        }
    }

    /**
     * A successful snooze removes the conversation locally exactly as a close does.
     */
    override fun conversationSnoozed(conversationId: String) {
        conversationClosed(conversationId)
    }

    /**
     * Users and routing rules go to different transfer calls with the same reason; any other
     * Transferable subtype does nothing and gives no callback.
     */
    fun transferConversation(conversationId: String, transferable: Transferable, reason: String) {
        offSiteConversationModel.getConversation(conversationId)?.let { conversation ->
            when {
                transferable is Transferable.User -> {
                    transferManager.transferToUser(conversation, transferable.id, reason)
                }
                transferable is Transferable.RoutingRule -> {
                    transferManager.transferToRoutingRule(conversation, transferable.id, reason)
                }
                else -> { // do nothing
                }
            }
        }
    }

    /**
     * After a successful transfer the conversation is closed locally through the same path.
     */
    override fun conversationTransferred(conversationId: String) {
        conversationClosed(conversationId)
    }

    /**
     * Replaces the settings object; messageReceived reads automaticTranslation from it on each
     * later visitor message.
     */
    fun languageSettingsUpdated(conversationId: String, languageSettings: LanguageSettings) {
        offSiteConversationModel.getConversation(conversationId)?.let { conversation ->
            conversation.languageSettings = languageSettings
        }
    }

    /**
     * Turns an existing user message into a translated one in place, at the same index; an unknown
     * message id (index -1) or a non-user message leaves the list unchanged, and no update is sent
     * to the owner.
     */
    fun visitorMessageTranslated(conversationId: String, messageToUpdate: MessageToUpdate) {
        offSiteConversationModel.getConversation(conversationId)?.let { conversation ->
            // Update visitor text message with the right message id
            val index = conversation.messages.indexOfFirst { it.id == messageToUpdate.messageId }
            if (index >= 0 && conversation.messages[index] is Message.UserMessage) {
                conversation.messages[index] =
                    (conversation.messages[index] as Message.UserMessage).toTranslatedMessage(
                        messageToUpdate.translation,
                        messageToUpdate.translatedText
                    )
            }
        }
    }

    /**
     * Implemented by the owner of this manager, which gets each model change as a
     * ConversationUpdateType naming the conversation and the kind of change.
     */
    interface OffSiteConversationCallbacks {
        fun newConversationReceived()
        fun conversationClosed(conversationId: String)
        fun notifyConversationUpdate(conversation: Conversation)
        fun notifyModelUpdate(updateType: ConversationUpdateType)
    }
}
