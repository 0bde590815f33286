/*
 * Holds the mutable state of one conversation: its messages, origin type, channel, translation
 * settings and optional visitor extras such as presence, screenshot and past conversations.
 */
package com.quavitro.messenger.core.conversation.services.models

import java.util.Date

/**
 * This is not a data class, so equality is by reference, and callers may leave out any of the
 * trailing parameters that have defaults.
 */
open class Conversation(
    var id: String,
    var messages: ArrayList<Message>,
    var websiteId: String,
    var type: ConversationType,
    var campaignLogoUrl: String?,
    var visitorPreviewState: VisitorPreviewState,
    var cannedAnswers: ArrayList<CannedAnswer>?,
    var isAsync: Boolean,
    var channel: Channel,
    var createdAt: Date,
    var fromHistory: Boolean,
    var routingRuleId: String?,
    var routingGroupId: String?,
    var language: String,
    var languageSettings: LanguageSettings,
    var previewMessage: String? = null,
    var visitorPresence: VisitorPresence? = null,
    var screenshot: Screenshot? = null,
    var isActiveVideoCall: Boolean = false,
    var pastConversations: List<PastConversation> = ArrayList(),
)
