package com.quavitro.messenger.core.conversation.services.models

/**
 * Any author type other than VISITOR counts as operator; system messages are neither operator nor
 * visitor.
 */
fun Message.isOperatorMessage(): Boolean {
    return this is Message.UserMessage && author.type != Author.MessageAuthorType.VISITOR
}

fun Message.isVisitorMessage(): Boolean {
    return this is Message.UserMessage && author.type == Author.MessageAuthorType.VISITOR
}

/**
 * Only the first attachment decides, and an empty attachment list gives false.
 */
fun Message.isTransferredMessage(): Boolean {
    return this is Message.SystemMessage && systemMessageAttachments.firstOrNull() is SystemMessageAttachment.TransferredToParticipant
}
