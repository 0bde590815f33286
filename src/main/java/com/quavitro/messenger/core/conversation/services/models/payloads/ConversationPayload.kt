/*
 * Carries one conversation with its messages, visitor and routing events, and can reduce it to a
 * PastConversation of just its id, creation date and messages.
 */
package com.quavitro.messenger.core.conversation.services.models.payloads

import com.quavitro.messenger.core.conversation.services.models.Message
import com.quavitro.messenger.core.conversation.services.models.PastConversation
import java.util.Date

/**
 * Only isAsync and routingEvents have defaults, false and an empty list.
 */
class ConversationPayload(
    val id: String,
    val messages: ArrayList<Message>,
    val websiteId: String,
    val isAsync: Boolean = false,
    val channel: String,
    val createdAt: Date,
    val visitor: VisitorPayload,
    val routingEvents: List<RoutingPayload> = ArrayList(),
    val language: String?
) {

    fun asPastConversation(): PastConversation {
        return PastConversation(
            id,
            createdAt,
            messages
        )
    }
}
