package com.quavitro.messenger.activity.ranking.services

/**
 * A mission whose leaderboard can be shown; the spinner shows its [name].
 */
data class Mission(val id: String, val name: String) {
    override fun toString() = name
}

/**
 * The missions answer: `{"data": [{"id", "name"}]}`.
 */
class MissionsResponse(val data: List<Mission>)
