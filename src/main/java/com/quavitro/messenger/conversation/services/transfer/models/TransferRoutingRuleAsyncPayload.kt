/*
 * Carries a routing rule id and a reason string, both fixed at construction.
 */
package com.quavitro.messenger.conversation.services.transfer.models

class TransferRoutingRuleAsyncPayload(val routingRuleId: String, val reason: String)
