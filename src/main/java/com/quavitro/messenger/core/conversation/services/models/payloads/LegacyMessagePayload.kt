/*
 * Holds a message's id, nullable content, corresponentId and userType as plain values.
 */
package com.quavitro.messenger.core.conversation.services.models.payloads

class LegacyMessagePayload(
    val id: String,
    val content: String?,
    val corresponentId: Int,
    val userType: String
)
