/*
 * Extension functions that manage the model's onSiteConversations collection as rooms keyed by
 * roomJid, with lookups by visitor JID, history id and conversation id. addConversation and
 * removeRoom both go through getRoom. As a result, addConversation never stores a second room with
 * a roomJid already present, and removing an unknown room only logs an error. Every lookup scans
 * in collection order and returns the first match or null.
 */
package com.quavitro.messenger.core.conversation.services.extensions

import com.quavitro.messenger.core.conversation.services.models.onsite.OnSiteConversation
import com.quavitro.messenger.core.conversation.services.models.onsite.OnSiteConversationModel
import com.quavitro.messenger.core.logging.Logger

fun OnSiteConversationModel.clearRooms() {
    onSiteConversations.clear()
}

fun OnSiteConversationModel.addConversation(conversation: OnSiteConversation) {
    Logger.log(
        Logger.Level.DEBUG,
        "OnSiteConversationModel",
        "addRoom roomJid=" + conversation.roomJid +
                " historyId=" + conversation.historyId +
                " visitorJid=" + conversation.visitorJid +
                " websiteId=" + conversation.websiteId +
                " presence=" + conversation.visitorPresence
    )
    // The add runs only when getRoom returns null. A later conversation with an existing roomJid
    // is dropped silently, and the first object stays.
    getRoom(conversation.roomJid) ?: onSiteConversations.add(conversation)
}

fun OnSiteConversationModel.removeRoom(roomJid: String) {
    Logger.log(Logger.Level.DEBUG, "OnSiteConversationModel", "removeRoom $roomJid")
    // The error branch runs only when no room matched, because the Boolean that remove returns is
    // never null.
    getRoom(roomJid)?.let {
        onSiteConversations.remove(it)
    } ?: run {
        val params = HashMap<String, String>()
        params["roomJid"] = roomJid
        Logger.log(
            Logger.Level.ERROR,
            "OnSiteConversationModel",
            "Room $roomJid does not exist...",
            "Core",
            params
        )
    }
}

fun OnSiteConversationModel.getRoomByVisitor(visitorJid: String): OnSiteConversation? {
    Logger.log(
        Logger.Level.DEBUG,
        "OnSiteConversationModel",
        "getRoomByVisitor $visitorJid"
    )
    // This is a prefix match, not equality. "v1@host" finds a room with visitorJid "v1@host/res",
    // but "v1" would also match "v10@host", and the first room in order wins.
    return onSiteConversations.asSequence()
        .filter { it.visitorJid.startsWith(visitorJid) }
        .firstOrNull()
}

fun OnSiteConversationModel.getRoom(roomJid: String): OnSiteConversation? {
    Logger.log(
        Logger.Level.DEBUG,
        "OnSiteConversationModel",
        "getConversation $roomJid"
    )
    return onSiteConversations.asSequence()
        .filter { roomJid == it.roomJid }
        .firstOrNull()
}

fun OnSiteConversationModel.getConversation(historyId: Int): OnSiteConversation? {
    Logger.log(
        Logger.Level.DEBUG,
        "OnSiteConversationModel",
        "getConversation $historyId"
    )
    return onSiteConversations.asSequence()
        .filter { historyId == it.historyId }
        .firstOrNull()
}

fun OnSiteConversationModel.getConversation(conversationId: String): OnSiteConversation? {
    Logger.log(
        Logger.Level.DEBUG,
        "OnSiteConversationModel",
        "getConversation $conversationId"
    )

    return onSiteConversations
        .asSequence()
        .filter { conversationId == it.id }
        .firstOrNull()
}
