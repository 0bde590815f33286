package com.quavitro.messenger.conversation.services.conversation.events

class VisitorEvents {
    /** Asks the visitor's profile of a conversation again. */
    class Request(val conversationId: String)
}
