/*
 * Fetches transfer targets (routing rules and users) over GraphQL, and checks whether one rule or
 * one user is available on a given channel. Both clients are built from the endpoint stored by the
 * companion's init, so init must run before any instance is created. The list call reads up to
 * three cursor-paged responses, merges them, then filters and sorts them. The availability checks
 * each send one query and map the channel onto the matching availability field. Query failures
 * come back to callers as null.
 */
package com.quavitro.messenger.conversation.services.transfer

import com.apollographql.apollo.coroutines.await
import com.apollographql.apollo.exception.ApolloException
import com.quavitro.messenger.conversation.services.transfer.extensions.hasNext
import com.quavitro.messenger.conversation.services.transfer.extensions.lastCursor
import com.quavitro.messenger.conversation.services.transfer.extensions.toTransferables
import com.quavitro.messenger.conversation.services.transfer.models.Transferable
import com.quavitro.messenger.conversation.services.transfer.models.Transferable.AvailabilityType
import com.quavitro.messenger.core.CheckRoutingRuleAvailabilityQuery
import com.quavitro.messenger.core.CheckUserAvailabilityQuery
import com.quavitro.messenger.core.RoutingRulesAndUsersQuery
import com.quavitro.messenger.core.RoutingUsersQuery
import com.quavitro.messenger.core.authentication.services.utils.RestUtils
import com.quavitro.messenger.core.authentication.services.utils.apollo.GraphQLClient
import com.quavitro.messenger.core.conversation.services.models.Channel
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.type.Language
import com.quavitro.messenger.core.utils.service.BaseService
import java.util.UUID

internal class TransferService(
) : BaseService() {
    /**
     * The lateinit endpoint is read here at construction, so creating the service before
     * TransferService.init throws UninitializedPropertyAccessException.
     */
    private val graphQLClient = GraphQLClient(GRAPH_QL_SERVICE_ENDPOINT)

    /**
     * The list call uses this Apollo client directly and catches ApolloException itself. The
     * availability checks go through graphQLClient, which returns a Success or Failure result
     * instead.
     */
    private val apolloClient = RestUtils.getApolloClient(GRAPH_QL_SERVICE_ENDPOINT)

    /**
     * Returns the filtered, sorted targets, or null if any page query throws ApolloException, in
     * which case entries from earlier pages are discarded. Other exception types are not caught
     * and propagate to the caller.
     */
    suspend fun getRoutingRulesAndUsers(
        operatorId: Int,
        websiteId: Int,
        routingRuleId: String?,
        routingGroupId: UUID?,
        channel: Channel,
    ): List<Transferable>? {
        Logger.log(Logger.Level.DEBUG, TAG, "getRoutingRulesAndUsers")
        var hasNextCursor = true
        // Null on the first request, because no cursor is known yet; each page then replaces it
        // with that page's last cursor.
        var nextCursor: String? = null
        val list = mutableListOf<Transferable>()
        return try {
            // The website filter takes a list, so the single website id is wrapped in a
            // one-element list.
            val websiteIds: ArrayList<Int?> = ArrayList<Int?>().apply {
                add(websiteId)
            }
            val response = apolloClient
                .query(
                    RoutingRulesAndUsersQuery.builder()
                        .websitesIds(websiteIds)
                        .groupId(routingGroupId)
                        .first(USERS_SIZE)
                        .after(nextCursor)
                        .build()
                ).await()
            // Computed once and reused for every page, so all entries are mapped with the same
            // availability type.
            val availabilityType = getAvailabilityType(channel)

            // A response without data adds nothing to the list.
            list.addAll(response.data?.toTransferables(availabilityType) ?: emptyList())
            nextCursor = response.data?.lastCursor()
            // A null body or null hasNext counts as no further page, so the loop below is skipped.
            hasNextCursor = response.data?.hasNext() ?: false

            // Fetch further pages of users, at most PAGE_LIMIT pages in total
            var fetchedPageCount = 1
            // fetchedPageCount counts pages already fetched, including the first, so at most PAGE_LIMIT
            // pages are read: 3 × 30 = 90 entries. Follow-up pages use RoutingUsersQuery, which
            // returns only users and has no website filter.
            while (hasNextCursor && fetchedPageCount < PAGE_LIMIT) {
                Logger.log(Logger.Level.DEBUG, TAG, "RoutingUsersQuery")
                val nextResponse = apolloClient
                    .query(
                        RoutingUsersQuery.builder()
                            .groupId(routingGroupId)
                            .first(USERS_SIZE)
                            .after(nextCursor)
                            .build()
                ).await()
                list.addAll(nextResponse.data?.toTransferables(availabilityType) ?: emptyList())
                nextCursor = nextResponse.data?.lastCursor()
                hasNextCursor = nextResponse.data?.hasNext() ?: false
                fetchedPageCount++
            }
            // The logged figure is USERS_SIZE × fetchedPageCount, i.e. 30 × 3 = 90.
            if (fetchedPageCount == PAGE_LIMIT) {
                Logger.log(
                    Logger.Level.WARNING,
                    TAG,
                    "Transfer: " + "Success getting routing rules and users (${USERS_SIZE * fetchedPageCount} limit reached)"
                )
            } else {
                Logger.log(
                    Logger.Level.DEBUG,
                    TAG,
                    "Transfer: " + "Success getting routing rules and users"
                )
            }
            // Filtering runs only after all pages are merged, so fewer than 90 entries may remain.
            // Because && binds tighter than ||, a user is kept only if it is enabled and is not
            // the operator. A rule is kept only if its id differs from routingRuleId, and any
            // other Transferable kind is dropped. sorted() uses Transferable's natural ordering.
            list
                .filter {
                    it is Transferable.User && it.id != operatorId && it.isEnabled ||
                            it is Transferable.RoutingRule && it.id != routingRuleId
                }
                .sorted()
        } catch (e: ApolloException) {
            val userInfo = hashMapOf<String, Any?>()
            userInfo["operatorId"] = operatorId
            userInfo["websiteId"] = websiteId
            userInfo["routingGroupId"] = routingGroupId
            Logger.log(
                Logger.Level.ERROR,
                TAG,
                "Transfer: " + "Error getting routing rules and users : ${e.message}",
                "Conversation",
                userInfo,
                e
            )
            // Returning null lets callers tell a failed fetch apart from an empty result.
            null
        }
    }

    /**
     * Any channel other than CHAT, CALL or VIDEO falls through to THIRD_PARTIES.
     */
    private fun getAvailabilityType(channel: Channel): AvailabilityType {
        return when (channel) {
            Channel.CHAT -> AvailabilityType.CHAT
            Channel.CALL -> AvailabilityType.CALL
            Channel.VIDEO -> AvailabilityType.VIDEO
            else -> AvailabilityType.THIRD_PARTIES
        }
    }

    /**
     * Has three outcomes: true or false from the rule's availability flag, false when the rule or
     * its availability is missing, and null when the query fails.
     */
    suspend fun getRoutingRuleAvailability(routingRuleId: UUID, lang: Language, channel: Channel): Boolean? {
        Logger.log(Logger.Level.DEBUG, TAG, "getRoutingRuleAvailability")
        val query = CheckRoutingRuleAvailabilityQuery
            .builder()
            .routingRuleId(routingRuleId)
            .lang(lang)
            .build()
        return when(val result = graphQLClient.query(query, "Conversation", "Error getting routing rule availability")) {
            is GraphQLClient.Result.Success -> {
                val availabilityType = getAvailabilityType(channel)
                ruleIsAvailable(result.data?.routingRule()?.availability(), availabilityType)
            }
            is GraphQLClient.Result.Failure -> return null
        }
    }

    /**
     * A null availability counts as unavailable. For example, channel CALL maps to
     * AvailabilityType.CALL, so only availability.call() is read and the other channels' flags are
     * ignored.
     */
    private fun ruleIsAvailable(availability: CheckRoutingRuleAvailabilityQuery.Availability?, availabilityType: AvailabilityType): Boolean {
        if (availability == null) {
            return false
        }
        return when (availabilityType) {
            AvailabilityType.CHAT -> availability.chat().isAvailable
            AvailabilityType.CALL -> availability.call().isAvailable
            AvailabilityType.THIRD_PARTIES -> availability.thirdParties().isAvailable
            AvailabilityType.VIDEO -> availability.video().isAvailable
        }
    }

    /**
     * Returns true only when the user's availability flag for the channel is set and the presence
     * reports online. A missing user, availability or presence yields false, and a failed query
     * yields null.
     */
    suspend fun getUserAvailability(userId: Int, channel: Channel): Boolean? {
        Logger.log(Logger.Level.DEBUG, TAG, "getUserAvailability")
        val query = CheckUserAvailabilityQuery
            .builder()
            .userId(userId)
            .build()
        return when(val result = graphQLClient.query(query, "Conversation", "Error getting user availability")) {
            is GraphQLClient.Result.Success -> {
                val availabilityType = getAvailabilityType(channel)
                val user = result.data?.user()
                user?.let {
                    // Example: chat available but isOnline false gives false. Presence is only
                    // checked when the availability check passes, and a null presence counts as
                    // offline.
                    userIsAvailable(it.availability(), availabilityType) && (it.presence()?.isOnline ?: false)
                } ?: false
            }
            is GraphQLClient.Result.Failure -> return null
        }
    }

    /**
     * Uses the same mapping as ruleIsAvailable, repeated here because the two queries define
     * separate Availability types.
     */
    private fun userIsAvailable(availability: CheckUserAvailabilityQuery.Availability?, availabilityType: AvailabilityType): Boolean {
        if (availability == null) {
            return false
        }
        return when (availabilityType) {
            AvailabilityType.CHAT -> availability.chat().isAvailable
            AvailabilityType.CALL -> availability.call().isAvailable
            AvailabilityType.THIRD_PARTIES -> availability.thirdParties().isAvailable
            AvailabilityType.VIDEO -> availability.video().isAvailable
        }
    }

    companion object {
        private lateinit var SERVICE_ENDPOINT: String
        private lateinit var GRAPH_QL_SERVICE_ENDPOINT: String
        private const val TAG = "TransferService"
        /**
         * Number of entries requested per page query.
         */
        private const val USERS_SIZE = 30
        /**
         * Maximum number of pages read per list call, counting the first page.
         */
        private const val PAGE_LIMIT = 3

        /**
         * Must run before any TransferService is constructed, because the instance fields read
         * GRAPH_QL_SERVICE_ENDPOINT. Calling it again only affects instances created afterwards.
         */
        fun init(endPoint: String, graphQLEndpoint: String) {
            SERVICE_ENDPOINT = endPoint
            GRAPH_QL_SERVICE_ENDPOINT = graphQLEndpoint
        }
    }
}
