package com.quavitro.messenger.core.conversation.services.models.payloads

/**
 * The operator's ongoing conversations, under the JSON key "conversations".
 */
class NewOnGoingConversationsPayload(
    val conversations: List<OnGoingConversationPayload>
)
