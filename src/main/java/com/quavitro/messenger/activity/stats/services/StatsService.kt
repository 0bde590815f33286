/*
 * Fetches operator statistics, keeps them in an in-memory cache and reports each outcome through
 * the event bus instead of return values. A call to retrieveStats either replays a cached entry or
 * starts a request. Satisfaction goes through one GraphQL query on a coroutine. Every other
 * indicator makes two REST calls in a row: values first, then a count, which are combined only
 * when both succeed. Both paths write the cache on the main thread and end in notifyStats, a
 * RetrieveStatsEmptyEvent or a RetrieveStatsErrorEvent. A ConversationClosed event empties the
 * cache, so the next request fetches fresh data.
 */
package com.quavitro.messenger.activity.stats.services

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.quavitro.messenger.activity.stats.services.events.RetrieveStatsEmptyEvent
import com.quavitro.messenger.activity.stats.services.events.RetrieveStatsErrorEvent
import com.quavitro.messenger.activity.stats.services.events.RetrieveStatsSucceededEvent
import com.quavitro.messenger.activity.stats.services.models.CachedStatsKey
import com.quavitro.messenger.activity.stats.services.models.CachedStatsValue
import com.quavitro.messenger.activity.stats.services.models.StatsCountResponse
import com.quavitro.messenger.activity.stats.services.models.StatsDataDeserializer
import com.quavitro.messenger.activity.stats.services.models.StatsValuesResponse
import com.quavitro.messenger.core.UserSatisfactionQuery
import com.quavitro.messenger.core.authentication.services.utils.RestUtils
import com.quavitro.messenger.core.authentication.services.utils.apollo.GraphQLClient
import com.quavitro.messenger.core.conversation.services.events.ConversationClosed
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.type.Interval
import com.quavitro.messenger.core.utils.date.format
import com.quavitro.messenger.core.utils.date.DateFormatter
import com.quavitro.messenger.core.utils.service.BaseService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Property initializers read the companion's lateinit endpoints, so StatsService.init must run
 * before any instance is built. Otherwise construction throws
 * UninitializedPropertyAccessException.
 */
class StatsService : BaseService() {

    /**
     * Holds combined results keyed by indicator, granularity and website ids. Entries are added
     * only after a fully successful retrieval and are removed only by clearCache.
     */
    private val cachedStats = HashMap<CachedStatsKey, CachedStatsValue>()
    private val graphQLClient: GraphQLClient = GraphQLClient(
        GRAPH_QL_SERVICE_ENDPOINT
    )

    /**
     * Rest API
     */
    private val statsApi: StatsApi = run {

        // Dates in responses are parsed with the ISO 8601 pattern. StatsValuesResponse.Data is
        // built by the custom deserializer rather than by Gson reflection.
        val gson: Gson = GsonBuilder()
            .setDateFormat(DateFormatter.DATE_TIME_FORMAT_ISO_8601.format)
            .registerTypeAdapter(StatsValuesResponse.Data::class.java, StatsDataDeserializer())
            .create()

        // Builds the REST interface on the authenticated adapter for SERVICE_ENDPOINT, using the
        // Gson instance configured above.
        RestUtils.makeAuthenticateAdapter(SERVICE_ENDPOINT, GsonConverterFactory.create(gson))
            .create(StatsApi::class.java)
    }

    /**
     * Adding the subscription to compositeDisposable ties its lifetime to that of the other
     * requests this service holds.
     */
    init {
        compositeDisposable.add(
            observeEvent(
                ConversationClosed::class.java, Consumer { event ->
                    clearCache()
                }
            )
        )
    }

    /**
     * Returns nothing. The caller must observe RetrieveStatsSucceededEvent,
     * RetrieveStatsEmptyEvent or RetrieveStatsErrorEvent to get the result.
     */
    fun retrieveStats(
        indicator: Indicator,
        granularity: Granularity,
        websiteIds: IntArray
    ) {
        Logger.log(
            Logger.Level.DEBUG,
            TAG,
            "retrieveStats ${indicator.name} ${granularity.name} ${websiteIds.contentToString()}"
        )

        val cacheKey = CachedStatsKey(indicator, granularity, websiteIds)

        // On a cache hit the event is sent straight away and no network call is made.
        if (cachedStats.containsKey(cacheKey)) {
            notifyStats(cacheKey)
        } else {
            when (indicator) {
                // Satisfaction is keyed by the operator id from the current Profile and is served
                // by GraphQL instead of the REST API.
                Indicator.SATISFACTION -> retrieveSatisfactions(
                    cacheKey,
                    granularity,
                    Profile.getInstance().operatorId,
                    websiteIds
                )
                else -> {
                    val dateRange = calculateDateRange(granularity)

                    // The network work runs on a new thread, and results come back on the main
                    // thread. Only when the values call succeeds does onStatsValuesRetrieved start
                    // the count call.
                    compositeDisposable.add(
                        getStatsValues(indicator, granularity, websiteIds, dateRange)
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                Consumer { onStatsValuesRetrieved(it, cacheKey) },
                                Consumer { onStatsRetrievedError(it, cacheKey) }
                            )
                    )
                }
            }

        }

    }

    /**
     * The query runs on the IO dispatcher, and the result is handled on Main, so cache writes stay
     * on the main thread as in the REST path. The job is added to jobs.
     */
    private fun retrieveSatisfactions(
        cacheKey: CachedStatsKey,
        granularity: Granularity,
        userId: Int,
        websiteIds: IntArray
    ) {
        jobs += GlobalScope.launch(Dispatchers.IO) {
            // Unlike the REST path, the default time zone is passed explicitly to
            // calculateDateRange.
            val dateRanges = calculateDateRange(granularity, TimeZone.getDefault())

            // The interval runs from the start of the current week or month up to now.
            val interval = Interval.builder().from(dateRanges[0]).to(dateRanges[1]).build()
            val query = UserSatisfactionQuery.builder()
                .interval(interval)
                .projectIds(websiteIds.toList())
                .userId(userId)
                .build()

            val result =
                graphQLClient.query(
                    query,
                    "Activity",
                    "Error getting satisfaction stats"
                )
            // The result is handled on the main thread
            withContext(Dispatchers.Main) {
                when (result) {
                    is GraphQLClient.Result.Success -> {
                        // If the response has no userSatisfaction block, only an empty event is
                        // sent and nothing is cached.
                        result.data?.userSatisfaction()?.run {
                            val valuesPerDate = HashMap<Date, Float>()
                            // Days with a null average are stored as 0f rather than being skipped.
                            // A later duplicate date overwrites an earlier one in the map.
                            evolutionPerDay().forEach { day ->
                                valuesPerDate[day.date()] = day.average()?.toFloat() ?: 0f
                            }
                            // The per-day map is wrapped in a StatsValuesResponse so the same
                            // computeValues used for REST data turns it into values.
                            val statsValues = StatsValuesResponse(
                                null,
                                StatsValuesResponse.Data(valuesPerDate)
                            ).data.computeValues(cacheKey.indicator)
                            // The overall average serves as the headline count, with 0f when it is
                            // absent. Satisfaction results never carry a currency.
                            val value = average()?.toFloat() ?: 0f
                            cachedStats[cacheKey] = CachedStatsValue(
                                values = statsValues,
                                count = value,
                                currency = null
                            )
                            notifyStats(cacheKey)
                        } ?: sendEvent(RetrieveStatsEmptyEvent())
                    }
                    is GraphQLClient.Result.Failure -> {
                        // No log is written here; the failure carries only granularity and website
                        // ids for the listener.
                        sendEvent(
                            RetrieveStatsErrorEvent(cacheKey.granularity, cacheKey.websiteIds)
                        )
                    }
                }
            }
        }
    }

    private fun getStatsValues(
        indicator: Indicator,
        granularity: Granularity,
        websiteIds: IntArray,
        dateRange: Array<Date>
    ): Observable<StatsValuesResponse> {
        Logger.log(
            Logger.Level.DEBUG,
            TAG,
            "getStatsValues ${indicator.name} ${granularity.name} ${websiteIds.contentToString()}"
        )

        // Income uses its own endpoint, which takes no resource or indicator parameters. Every
        // other indicator shares the generic endpoint with resource fixed to operator.
        return when (indicator) {
            Indicator.INCOME ->
                statsApi.getIncomeStatsValues(
                    operatorId = Profile.getInstance().operatorId,
                    websiteIds = websiteIds.joinToString(","),
                    dateFrom = dateRange[0].format(),
                    dateTo = dateRange[1].format(),
                    granularity = granularity.label
                )
            else ->
                statsApi.getStatsValues(
                    websiteIds = websiteIds.joinToString(","),
                    resource = "operator",
                    operatorId = Profile.getInstance().operatorId,
                    dateFrom = dateRange[0].format(),
                    dateTo = dateRange[1].format(),
                    indicator = indicator.label,
                    granularity = granularity.label
                )
        }
    }

    /**
     * Same branching as getStatsValues, but without granularity. It returns the aggregate figure
     * that becomes the cached count.
     */
    private fun getStatsCount(
        indicator: Indicator,
        granularity: Granularity,
        websiteIds: IntArray
    ): Observable<StatsCountResponse> {
        Logger.log(
            Logger.Level.DEBUG,
            TAG,
            "getStatsCount ${indicator.name} ${granularity.name} ${websiteIds.contentToString()}"
        )

        // The range is recomputed here, so the count's end date is a later "now" than the one used
        // for the values request.
        val dateRange = calculateDateRange(granularity)

        return when (indicator) {
            Indicator.INCOME ->
                statsApi.getIncomeStatsCount(
                    operatorId = Profile.getInstance().operatorId,
                    websiteIds = websiteIds.joinToString(","),
                    dateFrom = dateRange[0].format(),
                    dateTo = dateRange[1].format()
                )
            else ->
                statsApi.getStatsCount(
                    websiteIds = websiteIds.joinToString(","),
                    resource = "operator",
                    operatorId = Profile.getInstance().operatorId,
                    dateFrom = dateRange[0].format(),
                    dateTo = dateRange[1].format(),
                    indicator = indicator.label
                )
        }
    }

    /**
     * Second step of the REST path: it runs only after values arrived, and then fetches the count
     * for the same key.
     */
    private fun onStatsValuesRetrieved(valuesResponse: StatsValuesResponse, cacheKey: CachedStatsKey) {
        Logger.log(Logger.Level.DEBUG, TAG, "onStatsValuesRetrieved $cacheKey")

        compositeDisposable.add(
            getStatsCount(cacheKey.indicator, cacheKey.granularity, cacheKey.websiteIds)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer { countResponse ->
                        if (countResponse.data.isNullOrEmpty()) {
                            sendEvent(RetrieveStatsEmptyEvent())
                        } else {
                            val values = valuesResponse.data.computeValues(cacheKey.indicator)
                            // Only the first count entry is used. For example, a count of 120 with
                            // factor 60 gives 7200 when isMultiplication is true, and 2 otherwise.
                            val count = if (cacheKey.indicator.isMultiplication) {
                                countResponse.data[0].count * cacheKey.indicator.factor
                            } else {
                                countResponse.data[0].count / cacheKey.indicator.factor
                            }
                            cachedStats[cacheKey] = CachedStatsValue(
                                values = values,
                                count = count,
                                currency = countResponse.currency.takeUnless { it.isNullOrEmpty() }
                            )
                            notifyStats(cacheKey)
                        }
                    },
                    Consumer {
                        onStatsRetrievedError(it, cacheKey)
                    }
                )
        )
    }

    /**
     * Handles failures of either REST call. It logs the key's parameters as context, then sends
     * the same error event used by the GraphQL path.
     */
    private fun onStatsRetrievedError(throwable: Throwable, cacheKey: CachedStatsKey) {
        val errorContext =
            mapOf("granularity" to cacheKey.granularity.label,
                "indicator" to cacheKey.indicator.label,
                "websiteIds" to cacheKey.websiteIds)
        Logger.log(Logger.Level.ERROR, TAG, "Error getting stats ${throwable.message}", "Activity", errorContext, throwable)
        sendEvent(
            RetrieveStatsErrorEvent(cacheKey.granularity, cacheKey.websiteIds)
        )
    }

    /**
     * Reads from the cache rather than taking a value, so both the cache-hit path and the
     * fresh-result path go through the same event construction.
     */
    private fun notifyStats(cacheKey: CachedStatsKey) {
        Logger.log(Logger.Level.DEBUG, TAG, "notifyStats $this")

        val cacheValue = cachedStats[cacheKey]
        if (cacheValue != null) {
            sendEvent(
                RetrieveStatsSucceededEvent(
                    cacheKey.indicator,
                    granularity = cacheKey.granularity,
                    websiteIds = cacheKey.websiteIds,
                    count = cacheValue.count,
                    data = cacheValue.values,
                    currency = cacheValue.currency
                )
            )
        } else {
            // A missing entry only produces a warning; no event of any kind reaches listeners.
            Logger.log(Logger.Level.WARNING, TAG, "notifyStats Cache was cleared meanwhile", "Activity")
        }
    }

    /**
     * Called on ConversationClosed and open to callers. Only the cache is emptied; it cancels no
     * request already in flight, and such a request will repopulate its key.
     */
    fun clearCache() {
        cachedStats.clear()
    }

    companion object {

        private const val TAG = "StatsService"

        /**
         * Reading either endpoint before init assigns it throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var SERVICE_ENDPOINT: String
        private lateinit var GRAPH_QL_SERVICE_ENDPOINT: String

        /**
         * Must be called before the first StatsService is constructed, because the instance's
         * property initializers read both endpoints.
         */
        @JvmStatic
        fun init(endpoint: String, graphQLEndpoint: String) {
            SERVICE_ENDPOINT = endpoint
            GRAPH_QL_SERVICE_ENDPOINT = graphQLEndpoint
        }
    }

    /**
     * Returns two dates: the start of the current period at midnight, and the current instant as
     * the end.
     */
    private fun calculateDateRange(granularity: Granularity, timeZone: TimeZone? = null): Array<Date> {
        Logger.log(Logger.Level.DEBUG, TAG, "calculateDateRange ${granularity.name} timeZone: $timeZone")

        val endDate = Date()

        // Monday is set explicitly as the first day of the week, so the week-based computation
        // below starts on Monday.
        val calendar: Calendar = Calendar.getInstance(Locale.FRANCE)
        calendar.firstDayOfWeek = Calendar.MONDAY

        // Zeroing the time fields puts the start date at midnight.
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)

        if (timeZone != null) {
            calendar.timeZone = timeZone
        }

        // For WEEK, the start is the Monday of the current week: on a Thursday it moves back three
        // days. Every other granularity starts on the first day of the current month, for example
        // the 1st when called on the 17th.
        if (granularity == Granularity.WEEK) {
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        } else {
            calendar.set(Calendar.DAY_OF_MONTH, 1)
        }

        val startDate = calendar.time
        return arrayOf(startDate, endDate)
    }

}
