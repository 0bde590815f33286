/*
 * Models a conversation held off the website, built from an off-site profile and the visitor's
 * JID, and passed to the Conversation base with fixed settings. Besides the given fields, it
 * always marks the conversation as from history and not async, with an inactive preview state and
 * no preview message or visitor presence. Equality depends only on id and websiteId.
 */
package com.quavitro.messenger.core.conversation.services.models.offsite

import com.quavitro.messenger.core.conversation.services.models.CannedAnswer
import com.quavitro.messenger.core.conversation.services.models.Channel
import com.quavitro.messenger.core.conversation.services.models.Conversation
import com.quavitro.messenger.core.conversation.services.models.ConversationType
import com.quavitro.messenger.core.conversation.services.models.LanguageSettings
import com.quavitro.messenger.core.conversation.services.models.Message
import com.quavitro.messenger.core.conversation.services.models.PastConversation
import com.quavitro.messenger.core.conversation.services.models.VisitorPreviewState
import java.util.Date

/**
 * The conversation type is built from offSiteProfile.appName while the base class is constructed.
 * When campaignLogoUrl is omitted it defaults to null.
 */
class OffSiteConversation(
    id: String,
    websiteId: String,
    createdAt: Date,
    channel: Channel,
    val visitorJid: String,
    val offSiteProfile: OffSiteProfile,
    messages: ArrayList<Message>,
    language: String,
    languageSettings: LanguageSettings,
    cannedAnswers: ArrayList<CannedAnswer>?,
    pastConversations: List<PastConversation>,
    routingRuleId: String?,
    routingGroupId: String?,
    campaignLogoUrl: String? = null
) : Conversation(
    id = id,
    createdAt = createdAt,
    messages = messages,
    websiteId = websiteId,
    type = ConversationType.OffSite(appName = offSiteProfile.appName),
    campaignLogoUrl = campaignLogoUrl,
    visitorPreviewState = VisitorPreviewState.INACTIVE,
    cannedAnswers = cannedAnswers,
    isAsync = false,
    channel = channel,
    fromHistory = true,
    routingRuleId = routingRuleId,
    routingGroupId = routingGroupId,
    language = language,
    languageSettings = languageSettings,
    previewMessage = null,
    visitorPresence = null,
    pastConversations = pastConversations
) {

    companion object {
        const val TAG = "OffSiteConversation"
    }

    /**
     * Two off-site conversations are equal when both id and websiteId match. Messages, profile,
     * visitorJid and the other fields are not compared.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            other == null -> false
            // The exact runtime class must match, so an instance of a subclass is never equal to a
            // plain OffSiteConversation, and the cast below cannot fail.
            javaClass != other.javaClass -> false
            else -> id == (other as OffSiteConversation).id &&
                    websiteId == other.websiteId
        }
    }
}
