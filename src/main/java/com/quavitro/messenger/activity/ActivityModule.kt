/*
 * Passes the REST and GraphQL endpoints to the statistics and ranking services. RankingService
 * reads them when an instance is created, so this must run before one is created.
 */
package com.quavitro.messenger.activity

import com.quavitro.messenger.activity.ranking.services.RankingService
import com.quavitro.messenger.activity.stats.services.StatsService

/**
 * Gives the activity services (statistics, leaderboard) their endpoints.
 */
object ActivityModule {

    @JvmStatic
    fun init(endpoint: String, endpointGraphql: String) {
        StatsService.init(endpoint, endpointGraphql)
        RankingService.init(endpoint, endpointGraphql)
    }
}
