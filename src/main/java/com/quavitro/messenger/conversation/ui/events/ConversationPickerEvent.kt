package com.quavitro.messenger.conversation.ui.events

import com.quavitro.messenger.core.common.ui.events.PickerEvent

/**
 * Asks the hosting activity to open the document picker for a file to send in the conversation:
 * PDF only when isFile, else images.
 */
class ConversationPickerEvent(val conversationId: String, isFile: Boolean) : PickerEvent(isFile)
