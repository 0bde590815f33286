/*
 * Wraps two backends behind suspend calls. Missions come from a REST adapter through
 * ApiCoroutinesClient, and rankings come from a GraphQL query that takes an optional after cursor.
 * All three clients are built from the companion's endpoints, shared by every instance.
 */
package com.quavitro.messenger.activity.ranking.services

import com.quavitro.messenger.core.CommunityRankingsQuery
import com.quavitro.messenger.core.authentication.services.utils.ApiCoroutinesClient
import com.quavitro.messenger.core.authentication.services.utils.RestUtils
import com.quavitro.messenger.core.authentication.services.utils.apollo.GraphQLClient
import com.quavitro.messenger.core.utils.service.BaseService
import com.quavitro.messenger.core.utils.service.ServiceResult

/**
 * The leaderboard: the operator's missions (REST) and a mission's weekly rankings (GraphQL).
 */
class RankingService : BaseService() {

    /**
     * Built at construction from the companion endpoints, so init must already have run; otherwise
     * reading a lateinit endpoint throws UninitializedPropertyAccessException.
     */
    private val graphQLClient = GraphQLClient(GRAPH_QL_SERVICE_ENDPOINT)
    private val apiCoroutinesClient = ApiCoroutinesClient()
    private val rankingApi = RestUtils.makeAuthenticateAdapter(SERVICE_ENDPOINT).create(RankingApi::class.java)

    suspend fun getMissions(operatorId: String): ApiCoroutinesClient.Result<MissionsResponse> =
        apiCoroutinesClient.call({ rankingApi.getMissions(operatorId) }, "Activity", "Error getting missions")

    suspend fun getRanking(missionId: String, after: String? = null): ServiceResult<CommunityRankingsQuery.CommunityRankings> {
        val query = CommunityRankingsQuery.builder().missionId(missionId).after(after).build()
        // A success without communityRankings becomes an Error holding a NullPointerException, so
        // a Success always carries rankings. A failure passes its errors through unchanged.
        return when (val result = graphQLClient.query(query, "Activity", "Error getting rankings")) {
            is GraphQLClient.Result.Success ->
                result.data?.communityRankings()?.let { ServiceResult.Success(it) }
                    ?: ServiceResult.Error(listOf(NullPointerException("communityRankings must not be null")))
            is GraphQLClient.Result.Failure -> ServiceResult.Error(result.errors)
        }
    }

    companion object {
        private lateinit var SERVICE_ENDPOINT: String
        private lateinit var GRAPH_QL_SERVICE_ENDPOINT: String

        @JvmStatic
        fun init(endpoint: String, graphQLEndpoint: String) {
            SERVICE_ENDPOINT = endpoint
            GRAPH_QL_SERVICE_ENDPOINT = graphQLEndpoint
        }
    }
}
