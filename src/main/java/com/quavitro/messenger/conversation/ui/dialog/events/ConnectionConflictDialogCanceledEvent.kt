package com.quavitro.messenger.conversation.ui.dialog.events

/**
 * The expert refused to take the chat connection back from the other session.
 */
class ConnectionConflictDialogCanceledEvent
