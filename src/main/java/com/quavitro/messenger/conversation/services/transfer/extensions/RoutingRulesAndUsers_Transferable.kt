/*
 * Turns one page of a routing-rules-and-users query result into transfer targets: routing rules
 * first, then routing-group users. Each user node goes through toUser, which uses
 * getTransferableAvailability to flatten the availability block for the requested type into user
 * fields. hasNext and lastCursor read the users page so that a further page can be asked for after
 * the last edge. Missing links in the nullable result chain become empty lists, false or null.
 */
package com.quavitro.messenger.conversation.services.transfer.extensions

import com.quavitro.messenger.conversation.services.transfer.models.Transferable
import com.quavitro.messenger.core.RoutingRulesAndUsersQuery

/**
 * Rules keep their query order and come before all users. If routingRules or any link from
 * routingGroup to edges is null, that part adds nothing, so a fully empty result gives an empty
 * list. Every user uses the same availabilityType.
 */
fun RoutingRulesAndUsersQuery.Data.toTransferables(availabilityType: Transferable.AvailabilityType): ArrayList<Transferable> {
    return arrayListOf<Transferable>().apply {
        routingRules()?.forEach {
            // Rule ids are turned into strings, while user ids are passed on as returned.
            add(
                Transferable.RoutingRule(
                    id = it.id().toString(),
                    name = it.name()
                )
            )
        }
        routingGroup()?.users()?.edges()?.forEach {
            add(it.node().toUser(availabilityType))
        }
    }
}

/**
 * False when routingGroup, users or pageInfo is missing, so a partial response ends paging.
 */
fun RoutingRulesAndUsersQuery.Data.hasNext(): Boolean {
    return routingGroup()?.users()?.pageInfo()?.hasNextPage() ?: false
}

/**
 * Null when edges are missing or empty, otherwise the last edge's cursor, which marks where the
 * next users page begins.
 */
fun RoutingRulesAndUsersQuery.Data.lastCursor(): String? {
    return routingGroup()?.users()?.edges()?.lastOrNull()?.cursor()
}

/**
 * No presence means offline, and no availability block means not enabled, not available and a
 * count of 0.
 */
fun RoutingRulesAndUsersQuery.Node.toUser(availabilityType: Transferable.AvailabilityType): Transferable.User {
    val skillNames = skills().map { it.name() }
    val transferableAvailability = getTransferableAvailability(availability(), availabilityType)
    return Transferable.User(
        id = id(),
        skills = skillNames,
        pseudo = pseudo(),
        firstName = firstName(),
        lastName = lastName(),
        avatarUrl = avatarUrl(),
        role = Transferable.User.Role.fromRole(__typename()),
        isOnline = presence()?.isOnline ?: false,
        isEnabled = transferableAvailability?.isEnabled ?: false,
        isAvailable = transferableAvailability?.isAvailable ?: false,
        currentConversationCount = transferableAvailability?.currentConversationCount ?: 0
    )
}

/**
 * Null when availability is null. Otherwise the when covers all four types; for example, CALL
 * copies the call() block's enabled, available and count values into an Availability tagged CALL.
 */
private fun getTransferableAvailability(
    availability: RoutingRulesAndUsersQuery.Availability?,
    availabilityType: Transferable.AvailabilityType
): Transferable.Availability? {
    return availability?.run {
        when (availabilityType) {
            Transferable.AvailabilityType.CHAT ->
                Transferable.Availability(
                    type = Transferable.AvailabilityType.CHAT,
                    isEnabled = chat().isEnabled,
                    isAvailable = chat().isAvailable,
                    currentConversationCount = chat().currentConversationCount()
                )
            Transferable.AvailabilityType.CALL ->
                Transferable.Availability(
                    type = Transferable.AvailabilityType.CALL,
                    isEnabled = call().isEnabled,
                    isAvailable = call().isAvailable,
                    currentConversationCount = call().currentConversationCount()
                )
            Transferable.AvailabilityType.VIDEO ->
                Transferable.Availability(
                    type = Transferable.AvailabilityType.VIDEO,
                    isEnabled = video().isEnabled,
                    isAvailable = video().isAvailable,
                    currentConversationCount = video().currentConversationCount()
                )
            Transferable.AvailabilityType.THIRD_PARTIES ->
                Transferable.Availability(
                    type = Transferable.AvailabilityType.THIRD_PARTIES,
                    isEnabled = thirdParties().isEnabled,
                    isAvailable = thirdParties().isAvailable,
                    currentConversationCount = thirdParties().currentConversationCount()
                )
        }
    }
}
