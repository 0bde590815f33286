package com.quavitro.messenger.conversation.services.connection.events

/** Asks the connection to the chat server to close (no network). */
class DisconnectEvent
