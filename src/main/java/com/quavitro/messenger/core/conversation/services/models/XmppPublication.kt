/*
 * Holds a publication's id and type, plus a feed id that may be null.
 */
package com.quavitro.messenger.core.conversation.services.models

data class XmppPublication(
    val id: String,
    val type: String,
    val feedId: String?,
)
