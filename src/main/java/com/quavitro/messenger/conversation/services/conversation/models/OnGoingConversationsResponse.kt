/*
 * Models an ongoing-conversations response with nested inner classes, so each Data and History
 * instance can only be created through an instance of its enclosing class.
 */
package com.quavitro.messenger.conversation.services.conversation.models

import java.util.Date

internal class OnGoingConversationsResponse(val data: Array<Data>) {
  inner class Data(val id: Int, val chat_jid: String, val conversation_id: String, val room_jid: String, val history: Array<History>, val website_id: String) {
    inner class History(val date: Date, val message_id: String, val content: String, val origin: String, val type: String)
  }
}
