/*
 * Request body for blocking a visitor, which sets _blockedAt to a DateTime stamped at the moment
 * the payload is created.
 */
package com.quavitro.messenger.conversation.services.conversation.models

import java.util.Date

class BlockVisitorPayload(
    private val sourceId: String,
    platform: String,
    websiteId: String,
    val sourceType: String = "ONSITE"
) {

    /**
     * Combined identifier: platform "web" with websiteId "12" gives "web-12".
     */
    private val websiteId: String = "$platform-$websiteId"
    private val set = arrayOf(Set())

    inner class Set(
        val key: String = "_blockedAt",
        val type: String = "DateTime",
        val value: Date = Date(),
    )
}
