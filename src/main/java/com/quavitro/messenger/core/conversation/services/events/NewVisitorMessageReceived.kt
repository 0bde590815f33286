/*
 * Event type that carries only a conversation id.
 */
package com.quavitro.messenger.core.conversation.services.events

class NewVisitorMessageReceived(val conversationId: String)
