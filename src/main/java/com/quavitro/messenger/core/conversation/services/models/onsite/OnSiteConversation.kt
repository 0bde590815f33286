/*
 * Models a conversation held on the website between a visitor and an expert, identified by a room
 * JID. The primary constructor takes every field and forwards most of them to Conversation,
 * building the type from the visitor's bare JID and passing conversationState on as the visitor
 * preview state. The secondary constructor is for callers that have only room, visitor and history
 * data, and it fills the remaining fields with empty defaults. Equality depends only on roomJid
 * and expertName.
 */
package com.quavitro.messenger.core.conversation.services.models.onsite

import com.quavitro.messenger.core.conversation.services.models.CannedAnswer
import com.quavitro.messenger.core.conversation.services.models.Channel
import com.quavitro.messenger.core.conversation.services.models.Conversation
import com.quavitro.messenger.core.conversation.services.models.ConversationType
import com.quavitro.messenger.core.conversation.services.models.LanguageSettings
import com.quavitro.messenger.core.conversation.services.models.Message
import com.quavitro.messenger.core.conversation.services.models.PastConversation
import com.quavitro.messenger.core.conversation.services.models.Screenshot
import com.quavitro.messenger.core.conversation.services.models.VisitorPresence
import com.quavitro.messenger.core.conversation.services.models.VisitorPreviewState
import java.util.Date

/**
 * The OnSite type holds the visitorJid value given at construction. Assigning a new value to the
 * mutable visitorJid property later does not change that type object.
 */
class OnSiteConversation(
    id: String,
    val roomJid: String,
    var historyId: Int,
    var expertName: String,
    var visitorUuid: String,
    var visitorJid: String,
    websiteId: String,
    var fullVisitorJid: String?,
    visitorPresence: VisitorPresence?,
    messages: ArrayList<Message>,
    conversationState: VisitorPreviewState,
    previewMessage: String?,
    campaignLogoUrl: String?,
    screenshot: Screenshot?,
    cannedAnswers: ArrayList<CannedAnswer>?,
    isAsync: Boolean,
    channel: Channel,
    createdAt: Date,
    fromHistory: Boolean,
    routingRuleId: String?,
    routingGroupId: String?,
    language: String,
    languageSettings: LanguageSettings,
    pastConversations: List<PastConversation>
) : Conversation(
    id = id,
    websiteId = websiteId,
    type = ConversationType.OnSite(visitorBareJid = visitorJid),
    campaignLogoUrl = campaignLogoUrl,
    messages = messages,
    visitorPreviewState = conversationState,
    cannedAnswers = cannedAnswers,
    isAsync = isAsync,
    channel = channel,
    createdAt = createdAt,
    fromHistory = fromHistory,
    routingRuleId = routingRuleId,
    routingGroupId = routingGroupId,
    language = language,
    languageSettings = languageSettings,
    previewMessage = previewMessage,
    visitorPresence = visitorPresence,
    screenshot = screenshot,
    pastConversations = pastConversations
) {

    /**
     * The id is the part of roomJid before the first "@". For example, "room42@rooms" gives
     * "room42", and a roomJid without "@" is used whole. The constructor starts the conversation
     * as INACTIVE, with a null full visitor JID, presence, preview message, campaign logo,
     * screenshot and canned answers.
     */
    constructor(
        roomJid: String,
        expertName: String,
        historyId: Int,
        visitorUuid: String,
        visitorJid: String,
        websiteId: String,
        messages: ArrayList<Message>,
        isAsync: Boolean,
        channel: Channel,
        createdAt: Date,
        fromHistory: Boolean,
        routingRuleId: String?,
        routingGroupId: String?,
        language: String,
        languageSettings: LanguageSettings,
        pastConversations: List<PastConversation>
    ) : this(
        id = roomJid.split(delimiters = *arrayOf("@"))[0],
        roomJid = roomJid,
        historyId = historyId,
        expertName = expertName,
        visitorUuid = visitorUuid,
        visitorJid = visitorJid,
        websiteId = websiteId,
        fullVisitorJid = null,
        visitorPresence = null,
        messages = messages,
        conversationState = VisitorPreviewState.INACTIVE,
        previewMessage = null,
        campaignLogoUrl = null,
        screenshot = null,
        cannedAnswers = null,
        isAsync = isAsync,
        channel = channel,
        createdAt = createdAt,
        fromHistory = fromHistory,
        routingRuleId = routingRuleId,
        routingGroupId = routingGroupId,
        language = language,
        languageSettings = languageSettings,
        pastConversations = pastConversations
    )

    companion object {
        const val TAG = "OnSiteConversation"
    }

    /**
     * Two on-site conversations are equal when roomJid and expertName both match. The id, visitor
     * fields and messages are ignored, so the same room with a different expert counts as a
     * different conversation.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            other == null -> false
            // Only objects of exactly this runtime class can be equal, which also keeps the cast
            // below from failing.
            javaClass != other.javaClass -> false
            else -> roomJid == (other as OnSiteConversation).roomJid &&
                    expertName == other.expertName
        }
    }
}
