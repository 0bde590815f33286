package com.quavitro.messenger.core.conversation.services.events

/**
 * The chat server closed this session because the account connected elsewhere.
 */
class ConnectionConflict
