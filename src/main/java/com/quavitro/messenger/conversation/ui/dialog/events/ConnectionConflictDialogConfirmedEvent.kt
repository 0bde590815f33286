package com.quavitro.messenger.conversation.ui.dialog.events

/**
 * The expert chose to take the chat connection back from the other session.
 */
class ConnectionConflictDialogConfirmedEvent
