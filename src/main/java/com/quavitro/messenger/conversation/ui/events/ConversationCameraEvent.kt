package com.quavitro.messenger.conversation.ui.events

/**
 * Asks the hosting activity to open the camera for a picture to send in the conversation.
 */
class ConversationCameraEvent(val conversationId: String)
