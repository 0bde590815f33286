/*
 * Describes a conversation in progress for Gson, whose SerializedName tags map snake_case keys
 * such as conversation_id and website_id onto these fields.
 */
package com.quavitro.messenger.core.conversation.services.models.payloads

import com.google.gson.annotations.SerializedName
import com.quavitro.messenger.core.conversation.services.models.Channel
import com.quavitro.messenger.core.conversation.services.models.Message
import java.util.Date

/**
 * Here id and websiteId are Int while conversationId is a String; the var fields from isAsync on
 * can be changed after creation.
 */
class OnGoingConversationPayload(
    val id: Int,
    @SerializedName("conversation_id") val conversationId: String,
    @SerializedName("visitor_uid") val visitorUid: String,
    @SerializedName("chat_jid") val chatJid: String,
    @SerializedName("room_jid") val roomJid: String,
    @SerializedName("website_id") val websiteId: Int,
    val messages: ArrayList<Message>,
    var isAsync: Boolean = false,
    var channel: Channel,
    var createdAt: Date,
    var routingRuleId: String? = null,
    var routingGroupId: String? = null,
    var language: String? = null
)
