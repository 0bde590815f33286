package com.quavitro.messenger.conversation.services.conversation.managers

import com.quavitro.messenger.core.logging.Logger
import java.util.Date

/**
 * Logs an error when a room's first visitor message is older than the visitor_engaged event that
 * brought the operator in: the engagement reached the operator late.
 */
object VisitorEngagedErrorLogger {
    private const val TAG = "VisitorEngagedErrorLogger"
    private val engagedAt = mutableMapOf<String, Date>()

    @Synchronized
    fun registerVisitorEngaged(roomJid: String, at: Date) {
        engagedAt[roomJid] = at
    }

    @Synchronized
    fun firstVisitorMessageReceived(roomJid: String, stamp: Date) {
        val engaged = engagedAt.remove(roomJid) ?: return
        if (stamp.before(engaged)) {
            Logger.log(Logger.Level.ERROR, TAG, "visitor_engaged received ${engaged.time - stamp.time} ms after the first visitor message",
                "Conversation", mapOf("room" to roomJid))
        }
    }
}
