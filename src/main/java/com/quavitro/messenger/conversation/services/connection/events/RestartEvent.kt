package com.quavitro.messenger.conversation.services.connection.events

/** Asks the conversation service to connect again to the chat server. */
class RestartEvent
