/*
 * Routes an operator's conversations between an on-site and an off-site sub-manager, which share
 * one XMPP connection, one main-thread Handler and one avatar colour store. start wires the
 * connection and builds both sub-managers with this object as their callback. It also adds two
 * async stanza listeners, subscribes to bus events that it dispatches by ConversationType, then
 * loads on-site history. The sub-managers report back through the callback overrides, which build
 * one UI model from both managers' conversations and publish it on the event bus. destroy undoes
 * what start set up.
 */
package com.quavitro.messenger.conversation.services.conversation.managers

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.quavitro.messenger.canned_answers.services.events.CannedAnswerClicked
import com.quavitro.messenger.canned_answers.services.events.CannedAnswerUpdated
import com.quavitro.messenger.conversation.services.conversation.events.ConversationEvents
import com.quavitro.messenger.conversation.services.conversation.managers.offsite.OffSiteConversationManager
import com.quavitro.messenger.conversation.services.conversation.managers.onsite.OnSiteConversationManager
import com.quavitro.messenger.conversation.services.transfer.models.Transferable
import com.quavitro.messenger.conversation.services.translation.models.MessageToUpdate
import com.quavitro.messenger.core.conversation.services.events.AvailabilityEvents
import com.quavitro.messenger.core.conversation.services.events.ConversationClose
import com.quavitro.messenger.core.conversation.services.events.ConversationListUpdate
import com.quavitro.messenger.core.conversation.services.events.ConversationUpdateType
import com.quavitro.messenger.core.conversation.services.extensions.hasAnswers
import com.quavitro.messenger.core.conversation.services.extensions.lastMessageIsTransferred
import com.quavitro.messenger.core.conversation.services.extensions.orderRooms
import com.quavitro.messenger.core.conversation.services.models.CannedAnswer
import com.quavitro.messenger.core.conversation.services.models.Conversation
import com.quavitro.messenger.core.conversation.services.models.ConversationModel
import com.quavitro.messenger.core.conversation.services.models.ConversationType
import com.quavitro.messenger.core.conversation.services.models.LanguageSettings
import com.quavitro.messenger.core.conversation.services.models.Translation
import com.quavitro.messenger.core.conversation.services.utils.AvatarColorManager
import com.quavitro.messenger.core.conversation.ui.models.UIConversationModel
import com.quavitro.messenger.core.conversation.ui.utils.map
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile
import io.reactivex.disposables.CompositeDisposable
import java.util.Date
import org.jivesoftware.smack.XMPPConnection
import org.jivesoftware.smack.filter.MessageTypeFilter
import org.jivesoftware.smack.filter.OrFilter

/**
 * Gère les conversations
 */
class ConversationManager(private val context: Context) :
    OnSiteConversationManager.OnSiteConversationCallbacks,
    OffSiteConversationManager.OffSiteConversationCallbacks {
    /**
     * Null until start and again after destroy; every dispatch below uses a safe call, so an event
     * that arrives outside that window does nothing.
     */
    private var onSiteConversationManager: OnSiteConversationManager? = null
    private var offSiteConversationManager: OffSiteConversationManager? = null
    /**
     * Created in start on the main looper and handed to both sub-managers; destroy only drops the
     * reference.
     */
    private var handler: Handler? = null
    /**
     * Kept after start so that destroy can remove the two stanza listeners from the same
     * connection.
     */
    private var connection: XMPPConnection? = null
    /**
     * Holds every bus subscription made in start; clear in destroy disposes them and leaves the
     * container usable for a later start.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Passed to the on-site manager and to map when building the UI model; reset in destroy and
     * given the conversation id in conversationClosed.
     */
    private val avatarColorManager = AvatarColorManager()

    companion object {
        private const val TAG = "ConversationManager"
    }

    /**
     * Démarrer le manager
     * @param connection : La connexion XMPP
     * @param hadActiveVideoCall : Si la SDK était en appel vidéo au moment optionnel de la
     * construction
     */
    fun start(connection: XMPPConnection, hadActiveVideoCall: Boolean = false) {
        Logger.log(Logger.Level.DEBUG, TAG, "start")
        this.connection = connection
        // With USER mode, Smack fills the 'from' attribute of outgoing stanzas with the connected
        // user's address.
        this.connection?.fromMode = XMPPConnection.FromMode.USER
        // Main looper, so work that the sub-managers post through this handler runs on the UI
        // thread.
        handler = Handler(Looper.getMainLooper())

        // The handler was assigned on the line above, so this block always runs; the safe call
        // exists only because the field is nullable.
        handler?.let {
            onSiteConversationManager = OnSiteConversationManager(
                context, connection, it, avatarColorManager, this, hadActiveVideoCall
            )
            // The off-site manager, unlike the on-site one, gets neither the context, the colour
            // store nor the video-call flag.
            offSiteConversationManager = OffSiteConversationManager(connection, it, this)
        }

        // Async listeners are called by Smack off the main thread; the OrFilter lets through
        // normal, chat and group-chat message types only.
        connection.addAsyncStanzaListener(
            LivefeedXMPPManager,
            OrFilter(MessageTypeFilter.NORMAL_OR_CHAT, MessageTypeFilter.GROUPCHAT),
        )
        // Same filter as above; both listeners see every matching message independently.
        connection.addAsyncStanzaListener(
            BadgesXMPPManager,
            OrFilter(MessageTypeFilter.NORMAL_OR_CHAT, MessageTypeFilter.GROUPCHAT),
        )

        compositeDisposable.add(
            observeEvent(ConversationEvents.RequestListUpdate::class.java) {
                // Republishes the whole merged model without a specific conversation id.
                notifyModelUpdate(ConversationUpdateType.ModelChanged(null))
            },
        )
        compositeDisposable.add(
            observeEvent(ConversationEvents.SendMessage::class.java) {
                // Each subscription just forwards the event's fields to a private method that
                // picks the sub-manager by ConversationType.
                sendMessage(it.conversationId, it.conversationType, it.content, it.translation)
            },
        )
        compositeDisposable.add(
            observeEvent(ConversationClose::class.java) {
                closeConversation(it.conversationId, it.conversationType)
            },
        )
        compositeDisposable.add(
            observeEvent(CannedAnswerClicked::class.java) {
                cannedAnswerClicked(it.conversationType, it.cannedAnswer)
            },
        )
        compositeDisposable.add(
            observeEvent(CannedAnswerUpdated::class.java) {
                reloadCannedAnswers()
            },
        )
        compositeDisposable.add(
            observeEvent(ConversationEvents.LoadPastConversationMessages::class.java) {
                loadPastConversationMessages(it.conversationId, it.conversationType, it.pastConversationId)
            },
        )
        compositeDisposable.add(
            observeEvent(ConversationEvents.LanguageSettingsUpdated::class.java) {
                languageSettingsUpdated(it.conversationId, it.conversationType, it.languageSettings)
            },
        )
        compositeDisposable.add(
            observeEvent(ConversationEvents.VisitorMessageTranslated::class.java) {
                visitorMessageTranslated(it.conversationId, it.conversationType, it.messageToUpdate)
            },
        )
        compositeDisposable.add(
            observeEvent(ConversationEvents.SnoozeConversation::class.java) {
                snoozeConversation(
                    it.conversationId, it.conversationType,
                    it.untilDate, it.keepConversation,
                )
            },
        )
        compositeDisposable.add(
            observeEvent(ConversationEvents.TransferConversation::class.java) {
                transferConversation(it.conversationId, it.conversationType, it.transferable, it.reason)
            },
        )

        // Runs last, once both sub-managers and all subscriptions exist, so callbacks it triggers
        // find them in place.
        onSiteConversationManager?.loadHistory()
    }

    fun destroy() {
        Logger.log(Logger.Level.DEBUG, TAG, "destroy")
        // Order matters for callers reading the model afterwards: once both managers are null,
        // getChatModel yields an empty list and hasActiveVideoCall returns false.
        avatarColorManager.reset()
        onSiteConversationManager?.destroy()
        onSiteConversationManager = null
        offSiteConversationManager?.destroy()
        offSiteConversationManager = null
        handler = null
        // The connection field is not cleared, so these removals target the same connection that
        // start registered on.
        connection?.removeAsyncStanzaListener(LivefeedXMPPManager)
        connection?.removeAsyncStanzaListener(BadgesXMPPManager)
        compositeDisposable.clear()
    }

    private fun reloadCannedAnswers() {
        // A fresh main-looper Handler, not the field, so the reload is still posted after destroy;
        // by then both managers are null and the block does nothing.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                // Runs 2000 ms after the CannedAnswerUpdated event, reloading both sides even
                // though the event carries no type.
                onSiteConversationManager?.reloadCannedAnswers()
                offSiteConversationManager?.reloadCannedAnswers()
            },
            2000,
        )
    }

    private fun loadPastConversationMessages(
        conversationId: String,
        conversationType: ConversationType, pastConversationId: String,
    ) {
        // The when covers OnSite and OffSite; every dispatch method below follows this shape,
        // passing the id and payload to the matching sub-manager.
        when (conversationType) {
            is ConversationType.OnSite -> {
                onSiteConversationManager?.loadPastConversationMessages(conversationId, pastConversationId)
            }
            is ConversationType.OffSite -> {
                offSiteConversationManager?.loadPastConversationMessages(conversationId, pastConversationId)
            }
        }
    }

    private fun languageSettingsUpdated(
        conversationId: String, conversationType: ConversationType,
        languageSettings: LanguageSettings,
    ) {
        when (conversationType) {
            is ConversationType.OnSite -> {
                onSiteConversationManager?.languageSettingsUpdated(conversationId, languageSettings)
            }
            is ConversationType.OffSite -> {
                offSiteConversationManager?.languageSettingsUpdated(conversationId, languageSettings)
            }
        }
    }

    private fun visitorMessageTranslated(
        conversationId: String, conversationType: ConversationType,
        messageToUpdate: MessageToUpdate,
    ) {
        when (conversationType) {
            is ConversationType.OnSite -> {
                onSiteConversationManager?.visitorMessageTranslated(conversationId, messageToUpdate)
            }
            is ConversationType.OffSite -> {
                offSiteConversationManager?.visitorMessageTranslated(conversationId, messageToUpdate)
            }
        }
    }

    private fun snoozeConversation(
        conversationId: String, conversationType: ConversationType,
        untilDate: Date, keepConversation: Boolean,
    ) {
        when (conversationType) {
            is ConversationType.OnSite -> {
                // untilDate and keepConversation are passed through unchanged; their meaning is
                // left to the sub-manager.
                onSiteConversationManager?.snoozeConversation(conversationId, untilDate, keepConversation)
            }
            is ConversationType.OffSite -> {
                offSiteConversationManager?.snoozeConversation(conversationId, untilDate, keepConversation)
            }
        }
    }

    private fun transferConversation(
        conversationId: String, conversationType: ConversationType,
        transferable: Transferable, reason: String,
    ) {
        when (conversationType) {
            is ConversationType.OnSite -> {
                // The reason string is forwarded as given, with no check for empty text.
                onSiteConversationManager?.transferConversation(conversationId, transferable, reason)
            }
            is ConversationType.OffSite -> {
                offSiteConversationManager?.transferConversation(conversationId, transferable, reason)
            }
        }
    }

    private fun closeConversation(conversationId: String, conversationType: ConversationType) {
        // Only the id is passed; the sub-manager later calls back conversationClosed, which
        // updates the model.
        when (conversationType) {
            is ConversationType.OnSite -> onSiteConversationManager?.closeConversation(conversationId)
            is ConversationType.OffSite -> offSiteConversationManager?.closeConversation(conversationId)
        }
    }

    private fun sendMessage(
        conversationId: String, conversationType: ConversationType,
        message: String, translation: Translation?,
    ) {
        when (conversationType) {
            is ConversationType.OnSite -> {
                onSiteConversationManager?.sendMessage(conversationId, message, translation)
            }
            is ConversationType.OffSite -> {
                // Only off-site sending needs the sender: the operator id is read from the Profile
                // singleton at send time and passed as a string.
                offSiteConversationManager?.sendMessage(
                    conversationId, Profile.instance.operatorId.toString(),
                    message, translation,
                )
            }
        }
    }

    /**
     * Called by a sub-manager once a conversation has closed.
     */
    override fun conversationClosed(conversationId: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "conversationClosed")
        // The conversation id is stored in the colour store before the model is rebuilt, so the
        // mapping below already sees it.
        avatarColorManager.put(conversationId)
        requestAvailabilities()
        // Rebuilds and publishes the model tagged with the closed conversation's id.
        notifyModelUpdate(ConversationUpdateType.ModelChanged(conversationId))
    }

    private fun requestAvailabilities() {
        // Broadcast only; whatever answers AvailabilityEvents.Request handles the reply.
        sendEvent(AvailabilityEvents.Request())
    }

    override fun newConversationReceived() {
        // Only availabilities are refreshed here; the model update for the new conversation comes
        // through notifyModelUpdate or notifyConversationUpdate.
        requestAvailabilities()
    }

    private fun cannedAnswerClicked(conversationType: ConversationType, cannedAnswer: CannedAnswer) {
        // The canned answer carries no conversation id, so the sub-manager applies it in its own
        // context.
        when (conversationType) {
            is ConversationType.OnSite -> {
                onSiteConversationManager?.cannedAnswerClicked(cannedAnswer)
            }
            is ConversationType.OffSite -> {
                offSiteConversationManager?.cannedAnswerClicked(cannedAnswer)
            }
        }
    }

    /**
     * Every call rebuilds the model from scratch through getChatModel, so frequent updates cost a
     * full merge and map each time.
     */
    override fun notifyModelUpdate(updateType: ConversationUpdateType) {
        Logger.log(Logger.Level.DEBUG, TAG, "notifyModelUpdate")
        sendEvent(ConversationListUpdate(getChatModel(), updateType))
    }

    override fun notifyConversationUpdate(conversation: Conversation) {
        Logger.log(Logger.Level.DEBUG, TAG, "notifyConversationUpdate")

        // Checks are ordered: a conversation whose last message is transferred yields
        // NEW_TRANSFERRED_CONVERSATION even if it also has answers; one with answers but no
        // transfer yields NEW_CHAT_MESSAGE; otherwise NEW_CHAT.
        val type = if (conversation.lastMessageIsTransferred()) {
            ConversationEvents.Update.Type.NEW_TRANSFERRED_CONVERSATION
        } else if (conversation.hasAnswers()) {
            ConversationEvents.Update.Type.NEW_CHAT_MESSAGE
        } else {
            ConversationEvents.Update.Type.NEW_CHAT
        }

        // Sends the full model together with the single conversation's id and the context, so
        // listeners get both the list and the one that changed.
        sendEvent(ConversationEvents.Update(type, getChatModel(), conversation.id, context))
    }

    private fun getChatModel(): UIConversationModel {
        Logger.log(Logger.Level.DEBUG, TAG, "getChatModels")
        // A new ConversationModel per call, so no state carries over between rebuilds.
        val model = ConversationModel()

        onSiteConversationManager?.let {
            // On-site conversations are added first, then off-site ones; orderRooms then decides
            // the final order.
            model.conversations.addAll(it.onSiteConversationModel.onSiteConversations)
        }
        offSiteConversationManager?.let {
            model.conversations.addAll(it.offSiteConversationModel.offSiteConversations)
        }

        model.orderRooms()

        // map turns the merged list into the UI model using the shared colour store.
        return map(context, model.conversations, avatarColorManager)
    }

    fun hasActiveVideoCall(): Boolean {
        // False whenever the on-site manager is absent, that is before start or after destroy.
        return onSiteConversationManager?.hasActiveVideoCall() ?: false
    }
}
