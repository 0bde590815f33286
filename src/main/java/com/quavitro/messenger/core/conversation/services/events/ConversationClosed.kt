package com.quavitro.messenger.core.conversation.services.events

/**
 * A conversation was closed (ConversationClose is the request to close one).
 */
class ConversationClosed(val conversationId: String)
