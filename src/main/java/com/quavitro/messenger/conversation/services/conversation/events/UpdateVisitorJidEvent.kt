package com.quavitro.messenger.conversation.services.conversation.events

/** A visitor's full JID as the roster reports it. */
class UpdateVisitorJidEvent(val visitorJid: String)
