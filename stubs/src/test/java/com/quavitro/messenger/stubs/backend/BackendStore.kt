/*
 * Stand-in for the vendor's backend data: the in-memory store of the backend stand-in (Backend.kt), seeded from
 * backend-seed.json beside it on the test class path. Users (with their passwords, profile, presence, channels,
 * scores and ratings), websites, badges and missions; issued tokens and uploaded files live here too.
 */
package com.quavitro.messenger.stubs.backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import java.security.SecureRandom
import java.time.OffsetDateTime
import java.util.concurrent.ConcurrentHashMap

class BackendStore(seed: Seed) {

    class Seed(
        val levels: List<Level>,
        val websites: List<Website>,
        val users: List<User>,
        val badges: JsonArray,
        val missions: JsonArray,
        val minSupportedVersion: String
    )

    class Level(val id: Int, val status: String, val minLevelPoints: Int, val maxLevelPoints: Int)

    class Website(val id: Int, val url: String, val label: String)

    class Channel(var isEnabled: Boolean, var currentConversationCount: Int)

    class Score(val conversationScore: Int, val rewardScore: Int, val customerSatisfactionScore: Int, val conversationCount: Int)

    class Rating(val date: String, val websiteId: Int, val value: Double)

    class User(
        val id: Int,
        val email: String,
        val password: String,
        val roles: List<String>,
        val clientIds: List<Int>,
        var firstName: String?,
        var lastName: String,
        var pseudo: String?,
        var city: String?,
        val country: String?,
        var description: String?,
        var maxchat: Int,
        val language: String,
        val mixPanelId: String,
        var avatarUrl: String?,
        val platform: String,
        val websiteIds: List<Int>,
        val createdAt: String,
        var online: Boolean,
        val isFinanceAccountCreated: Boolean?,
        val channels: Map<String, Channel>,
        val score: Score?,
        val rewards: List<Map<String, Any?>>?,
        var legalInformation: Map<String, Any?>?,
        var paymentInformation: Map<String, Any?>?,
        var legalDocuments: Map<String, Any?>?,
        val ratings: MutableList<Rating>
    ) {
        val isExpert get() = roles.firstOrNull() == "expert"

        /** The chat address: the part of the email before "@" on the chat domain of this machine. */
        val jid get() = "${email.substringBefore("@")}@${Backend.CHAT_DOMAIN}"
    }

    class Token(val value: String, val refreshToken: String, val userId: Int, @Volatile var expiresAt: Long)

    class StoredFile(val contentType: String, val path: String, val bytes: ByteArray)

    val levels = seed.levels
    val websites = seed.websites
    val users = seed.users
    val badges = seed.badges
    val missions = seed.missions
    var minSupportedVersion = seed.minSupportedVersion
    val tokens = ConcurrentHashMap<String, Token>()
    val files = ConcurrentHashMap<String, StoredFile>()

    private val random = SecureRandom()

    fun user(id: Int) = users.firstOrNull { it.id == id }

    fun userByCredentials(email: String?, password: String?) =
        users.firstOrNull { it.email.equals(email, ignoreCase = true) && it.password == password }

    fun issueToken(user: User): Token {
        val token = Token(randomString(), randomString(), user.id, System.currentTimeMillis() + TOKEN_LIFETIME_SECONDS * 1000)
        tokens[token.value] = token
        return token
    }

    fun randomString(): String = ByteArray(24).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    /** The community level whose points range holds the total. */
    fun level(totalScore: Int) = levels.lastOrNull { totalScore >= it.minLevelPoints } ?: levels.first()

    /** The ratings of a user given within [from, to], on the given websites when any are named. */
    fun ratings(user: User, from: OffsetDateTime, to: OffsetDateTime, websiteIds: List<Int>?) =
        user.ratings.filter {
            val date = OffsetDateTime.parse(it.date)
            !date.isBefore(from) && !date.isAfter(to) && (websiteIds == null || it.websiteId in websiteIds)
        }

    companion object {
        const val TOKEN_LIFETIME_SECONDS = 3600

        fun fromSeed(resource: String = "/backend-seed.json"): BackendStore {
            val text = BackendStore::class.java.getResourceAsStream(resource)!!.reader().use { it.readText() }
            return BackendStore(Gson().fromJson(text, Seed::class.java))
        }
    }
}
