/*
 * Turns one page of a routing-users query result into a list of transferable users, with no
 * routing rules. Each user node passes through toUser, which calls getTransferableAvailability to
 * pick the chat, call, video or third-party block matching the requested type and flatten it into
 * user fields. hasNext and lastCursor read the users page info and edges so the next page can be
 * requested after the last cursor. Missing links in the nullable chain yield an empty list, false
 * or null rather than failing.
 */
package com.quavitro.messenger.conversation.services.transfer.extensions

import com.quavitro.messenger.conversation.services.transfer.models.Transferable
import com.quavitro.messenger.core.RoutingUsersQuery

/**
 * Users keep their edge order and all share the given availabilityType. If routingGroup, users or
 * edges is null, the list stays empty.
 */
fun RoutingUsersQuery.Data.toTransferables(availabilityType: Transferable.AvailabilityType): ArrayList<Transferable> {
    return arrayListOf<Transferable>().apply {
        routingGroup()?.users()?.edges()?.forEach {
            add(it.node().toUser(availabilityType))
        }
    }
}

/**
 * False when routingGroup, users or pageInfo is absent, which stops paging.
 */
fun RoutingUsersQuery.Data.hasNext(): Boolean {
    return routingGroup()?.users()?.pageInfo()?.hasNextPage() ?: false
}

/**
 * Null for missing or empty edges, otherwise the cursor of the page's last edge, from which the
 * next page continues.
 */
fun RoutingUsersQuery.Data.lastCursor(): String? {
    return routingGroup()?.users()?.edges()?.lastOrNull()?.cursor()
}

/**
 * No presence gives offline, and no availability gives not enabled, not available and a count of
 * 0.
 */
fun RoutingUsersQuery.Node.toUser(availabilityType: Transferable.AvailabilityType): Transferable.User {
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
 * Null when availability is null. Otherwise the matching block is copied, e.g. VIDEO reads video()
 * and tags the result VIDEO.
 */
private fun getTransferableAvailability(
    availability: RoutingUsersQuery.Availability?,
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
