package com.quavitro.messenger.conversation.services.translation.models

import com.quavitro.messenger.core.conversation.services.models.Translation

/**
 * Carries one translation result to ConversationAdapter.updateMessage: the message id to find, the
 * Translation for its new type, and the text to show.
 */
data class MessageToUpdate(val messageId: String, val translation: Translation, val translatedText: String)
