/*
 * Stand-in for the vendor's statistics and leaderboard services, part of the backend stand-in (Backend.kt): the
 * operator statistics and credit REST calls, the operator's missions, and the GraphQL communityRankings field.
 * Answers are computed from the "statistics" and "rankings" records of backend-seed.json (days and weeks counted
 * back from today) and from the store's users and missions.
 */
package com.quavitro.messenger.stubs.backend

import com.google.gson.Gson
import graphql.schema.DataFetcher
import graphql.schema.idl.RuntimeWiring
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import java.util.concurrent.CopyOnWriteArrayList

class BackendActivity(private val store: BackendStore) {

    /** One day of an operator's activity on a website. */
    class DayRecord(val userId: Int, val websiteId: Int, val date: LocalDate, val chats: Int, val transactions: Int, val credits: Int)

    class ContestantScore(val userId: Int, val conversationCount: Int, val customerSatisfactionRelevantCount: Int, val rewardCount: Int, val totalScore: Int)

    /** A mission's ranking for the week starting [weeksAgo] Mondays back from this week's. */
    class WeekRanking(val missionId: String, val weeksAgo: Int, val scores: List<ContestantScore>)

    private class Seed(val statistics: List<Map<String, Number>>?, val rankings: List<WeekRanking>?)

    val days = CopyOnWriteArrayList<DayRecord>()
    val rankings = CopyOnWriteArrayList<WeekRanking>()

    init {
        val text = BackendActivity::class.java.getResourceAsStream("/backend-seed.json")!!.reader().use { it.readText() }
        val seed = Gson().fromJson(text, Seed::class.java)
        seed.statistics.orEmpty().forEach {
            days += DayRecord(it.getValue("userId").toInt(), it.getValue("websiteId").toInt(),
                LocalDate.now().minusDays(it.getValue("daysAgo").toLong()),
                it.getValue("chats").toInt(), it.getValue("transactions").toInt(), it.getValue("credits").toInt())
        }
        rankings += seed.rankings.orEmpty()
    }

    /** The REST calls of this part, or null when the path is not one of them. */
    fun route(method: String, path: String, query: Map<String, String>, user: BackendStore.User): Pair<Int, Any?>? {
        if (method != "GET") return null
        CREDIT.matchEntire(path)?.let { return stats(it.groupValues[1].toInt(), "credits", query, user) }
        MISSIONS.matchEntire(path)?.let { match ->
            val operatorId = match.groupValues[1].toInt()
            if (operatorId != user.id) return 403 to mapOf("message" to "Forbidden")
            return 200 to mapOf("data" to store.missions.map { it.asJsonObject }
                .filter { mission -> mission["experts"].asJsonArray.any { it.asInt == operatorId } }
                .map { mapOf("id" to it["id"].asString, "name" to it["name"].asString) })
        }
        if (path == "/core/api/2/statistic" && query["filters[resource]"] == "operator") {
            return stats(query["filters[resource_id]"]?.toIntOrNull() ?: return 400 to null, query["filters[indicators]"], query, user)
        }
        return null
    }

    /** Counts over [from, to] (one total, or per day with a granularity) of one indicator. */
    private fun stats(operatorId: Int, indicator: String?, query: Map<String, String>, user: BackendStore.User): Pair<Int, Any?> {
        if (operatorId != user.id) return 403 to mapOf("message" to "Forbidden")
        val value: (DayRecord) -> Int = when (indicator) {
            "contact_number" -> { d -> d.chats }
            "transaction_after_contact_number" -> { d -> d.transactions }
            "credits" -> { d -> d.credits }
            else -> return 400 to mapOf("message" to "Unknown indicator $indicator")
        }
        val from = parse(query["filters[from]"] ?: return 400 to null).toLocalDate()
        val to = parse(query["filters[to]"] ?: return 400 to null).toLocalDate()
        val websiteIds = query["filters[website_list]"]?.split(',')?.mapNotNull { it.toIntOrNull() }.orEmpty()
        val records = days.filter { it.userId == operatorId && it.websiteId in websiteIds && !it.date.isBefore(from) && !it.date.isAfter(to) }
        if (query["filters[granularity]"] == "day") {
            return 200 to mapOf("data" to generateSequence(from) { it.plusDays(1) }.takeWhile { !it.isAfter(to) }.associate { day ->
                "$day 00:00:00" to records.filter { it.date == day }.sumOf(value)
            })
        }
        val count = mutableMapOf<String, Any>("id" to operatorId, "contact_number" to 0, "satisfaction_global_rate" to 0,
            "transaction_after_contact_number" to 0, "credits" to 0)
        count[indicator] = records.sumOf(value)
        return 200 to mapOf("data" to listOf(count), "currency" to CURRENCY)
    }

    /** The communityRankings query field: a mission's weeks, newest first, PAGE_SIZE at a time after the cursor. */
    fun wire(builder: RuntimeWiring.Builder): RuntimeWiring.Builder = builder.type("Query") {
        it.dataFetcher("communityRankings", DataFetcher { env ->
            val missionId = env.getArgument<Any>("missionId").toString()
            val after = env.getArgument<String?>("after")?.toInt() ?: -1
            val weeks = rankings.filter { r -> r.missionId == missionId && r.weeksAgo > after }.sortedBy { r -> r.weeksAgo }
            val page = weeks.take(PAGE_SIZE)
            mapOf(
                "pageInfo" to mapOf("hasNextPage" to (weeks.size > page.size), "endCursor" to page.lastOrNull()?.weeksAgo?.toString()),
                "edges" to page.map { week -> mapOf("cursor" to week.weeksAgo.toString(), "node" to node(week)) }
            )
        })
    }

    private fun node(week: WeekRanking): Map<String, Any> {
        val start = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).minusWeeks(week.weeksAgo.toLong())
            .atStartOfDay(ZoneId.systemDefault()).toOffsetDateTime()
        return mapOf(
            "startAt" to start, "endAt" to start.plusWeeks(1).minusSeconds(1),
            "contestants" to week.scores.sortedByDescending { it.totalScore }.mapIndexed { index, score ->
                mapOf(
                    "position" to index + 1, "conversationCount" to score.conversationCount,
                    "customerSatisfactionRelevantCount" to score.customerSatisfactionRelevantCount,
                    "rewardCount" to score.rewardCount, "totalScore" to score.totalScore, "user" to store.user(score.userId)
                )
            }
        )
    }

    private fun parse(value: String) = OffsetDateTime.parse(value.replace(' ', '+'), WIRE_DATE)

    companion object {
        private val instances = java.util.WeakHashMap<BackendStore, BackendActivity>()

        /** The activity data kept beside a store. */
        @Synchronized
        fun of(store: BackendStore): BackendActivity = instances.getOrPut(store) { BackendActivity(store) }

        const val PAGE_SIZE = 2
        const val CURRENCY = "EUR"
        private val CREDIT = Regex("/core/api/2/operator/(\\d+)/credit")
        private val MISSIONS = Regex("/core/api/2/operator/(\\d+)/missions")
        private val WIRE_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[XXX][XX]")
    }
}
