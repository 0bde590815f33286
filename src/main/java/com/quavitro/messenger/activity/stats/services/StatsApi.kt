/*
 * Retrofit interface for two stats endpoints, each with a single-total call and a series call. The
 * series calls add a granularity filter. Each call returns an RxJava Observable, so the request
 * runs only on subscription. Website ids go out as one String, so callers must join them first.
 */
package com.quavitro.messenger.activity.stats.services

import com.quavitro.messenger.activity.stats.services.models.StatsCountResponse
import com.quavitro.messenger.activity.stats.services.models.StatsValuesResponse
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface StatsApi {

    /**
     * Total for one indicator and resource over the date range; the resource id is sent in a query
     * field rather than the path.
     */
    @GET("/core/api/2/statistic")
    fun getStatsCount(@Query("filters[website_list]") websiteIds: String,
                      @Query("filters[resource]") resource: String,
                      @Query("filters[resource_id]") operatorId: Int,
                      @Query("filters[from]") dateFrom: String,
                      @Query("filters[to]") dateTo: String,
                      @Query("filters[indicators]") indicator: String): Observable<StatsCountResponse>

    /**
     * Same filters as getStatsCount plus granularity, which gives the series behind a chart.
     */
    @GET("/core/api/2/statistic")
    fun getStatsValues(@Query("filters[website_list]") websiteIds: String,
                       @Query("filters[resource]") resource: String,
                       @Query("filters[resource_id]") operatorId: Int,
                       @Query("filters[from]") dateFrom: String,
                       @Query("filters[to]") dateTo: String,
                       @Query("filters[indicators]") indicator: String,
                       @Query("filters[granularity]") granularity: String): Observable<StatsValuesResponse>

    /**
     * Credit totals for one operator, identified by the path id, with no resource or indicator
     * filter.
     */
    @GET("/core/api/2/operator/{id}/credit")
    fun getIncomeStatsCount(@Path("id") operatorId: Int,
                            @Query("filters[website_list]") websiteIds: String,
                            @Query("filters[from]") dateFrom: String,
                            @Query("filters[to]") dateTo: String): Observable<StatsCountResponse>

    /**
     * Credit series for one operator, bucketed by the granularity string.
     */
    @GET("/core/api/2/operator/{id}/credit")
    fun getIncomeStatsValues(@Path("id") operatorId: Int,
                             @Query("filters[website_list]") websiteIds: String,
                             @Query("filters[from]") dateFrom: String,
                             @Query("filters[to]") dateTo: String,
                             @Query("filters[granularity]") granularity: String): Observable<StatsValuesResponse>

}
