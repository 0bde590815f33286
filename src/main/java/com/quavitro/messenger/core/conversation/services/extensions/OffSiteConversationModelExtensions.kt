/*
 * Lookup and removal of off-site conversations by id within the model. Removal reuses
 * getConversation and logs an error with the id when nothing matches.
 */
package com.quavitro.messenger.core.conversation.services.extensions

import com.quavitro.messenger.core.conversation.services.models.offsite.OffSiteConversation
import com.quavitro.messenger.core.conversation.services.models.offsite.OffSiteConversationModel
import com.quavitro.messenger.core.logging.Logger

import java.util.HashMap

fun OffSiteConversationModel.getConversation(id: String): OffSiteConversation? {
    Logger.log(
        Logger.Level.DEBUG,
        "OffSiteConversationModel",
        "getConversation $id"
    )
    // Returns the first conversation with a matching id, or null if none matches.
    return offSiteConversations.firstOrNull { id == it.id }
}

fun OffSiteConversationModel.removeConversation(id: String) {
    Logger.log(
        Logger.Level.DEBUG,
        "OffSiteConversationModel",
        "removeConversation $id"
    )
    // Only the first match is removed, and the early return skips the error log.
    getConversation(id)?.let {
        offSiteConversations.remove(it)
        return
    }

    // The id is also attached as structured context for the error log entry.
    val map: HashMap<String, String> = hashMapOf(("conversationId" to id))
    Logger.log(
        Logger.Level.ERROR,
        "OffSiteConversationModel",
        "Conversation $id does not exist...",
        "Core",
        map
    )
}
