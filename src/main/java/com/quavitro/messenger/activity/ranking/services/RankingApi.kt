package com.quavitro.messenger.activity.ranking.services

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The code shows no path for the operator's missions: this one is chosen, and the backend stand-in
 * serves it.
 */
interface RankingApi {

    @GET("/core/api/2/operator/{id}/missions")
    suspend fun getMissions(@Path("id") operatorId: String): Response<MissionsResponse>
}
