package com.quavitro.messenger.core.conversation.services.models.payloads

import java.util.Date

/**
 * One routing event of a conversation: the routing rule group and set it was routed to.
 */
class RoutingPayload(
    val createdAt: Date,
    val routingSet: RoutingReference?,
    val routingRuleGroup: RoutingReference?
) {
    class RoutingReference(val id: String)
}
