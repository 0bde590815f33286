/*
 * Classifies a message by its author type and picks the matching background colour resource.
 */
@file:JvmName("UIMessageKt")

package com.quavitro.messenger.core.conversation.ui.models

import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.conversation.services.models.Author

/**
 * A message with no author counts as neither operator nor visitor, so it gets the expert colour.
 */
fun UIMessage.isOperatorMessage() = author != null && author?.type != Author.MessageAuthorType.VISITOR

fun UIMessage.isVisitorMessage() = author?.type == Author.MessageAuthorType.VISITOR

fun UIMessage.getBackgroundColor() = if (isVisitorMessage()) {
    R.color.chatVisitorBackgroundColor
} else {
    R.color.chatExpertBackgroundColor
}
