/*
 * A past conversation's id, creation date, and messages, which may be null.
 */
package com.quavitro.messenger.core.conversation.services.models

import java.util.Date

class PastConversation(
    val id: String,
    val createdAt: Date,
    val messages: List<Message>?
)
