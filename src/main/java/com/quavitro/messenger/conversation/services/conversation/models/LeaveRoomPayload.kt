/*
 * Payload for leaving a room; operatorId is serialized by Gson as "id", and date defaults to the
 * time of creation.
 */
package com.quavitro.messenger.conversation.services.conversation.models

import com.google.gson.annotations.SerializedName
import java.util.Date

class LeaveRoomPayload(
    @SerializedName("id") val operatorId: Int,
    val date: Date = Date(),
)
