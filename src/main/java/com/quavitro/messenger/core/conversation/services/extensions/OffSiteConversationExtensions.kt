/*
 * Helpers that add a message to an off-site conversation and find one of its messages by id. Each
 * call writes a debug log line.
 */
package com.quavitro.messenger.core.conversation.services.extensions

import com.quavitro.messenger.core.conversation.services.models.Message
import com.quavitro.messenger.core.conversation.services.models.offsite.OffSiteConversation
import com.quavitro.messenger.core.logging.Logger

fun OffSiteConversation.addOffSiteMessage(message: Message) {
    Logger.log(
        Logger.Level.DEBUG,
        "OffSiteConversation",
        "addOffSiteMessage"
    )
    // Appends at the end with no duplicate-id check, so getMessage returns the earliest message
    // with a given id.
    messages.add(message)
}

fun OffSiteConversation.getMessage(id: String): Message? {
    Logger.log(
        Logger.Level.DEBUG,
        "OffSiteConversationModel",
        "getMessage $id"
    )
    // Returns the first message whose id matches, or null if none matches.
    return messages.firstOrNull { id == it.id }
}
