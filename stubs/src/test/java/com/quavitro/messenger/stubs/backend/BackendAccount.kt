// Backend stand-in: the account area's REST calls (max chats, notification preferences), computed
// from the store. The paths are the ones picked in MaxChatsApi and NotificationPreferencesApi.
package com.quavitro.messenger.stubs.backend

import com.google.gson.JsonParser
import java.util.WeakHashMap

object BackendAccount {

    /** The preference keys an operator has, all on until changed. */
    val NOTIFICATION_KEYS = listOf(
        "mobile.publication.liked", "mobile.publication.commented", "mobile.publication.created.cm",
        "email.publication.liked", "email.publication.commented", "email.publication.created.cm",
        "mobile.contract.approved", "mobile.contract.declined", "email.contract.approved", "email.contract.declined",
        "email.badge.unlocked", "email.badge.upgraded", "mobile.chat.satisfaction.archived.community"
    )

    private val preferences = WeakHashMap<BackendStore, MutableMap<Int, MutableMap<String, Int>>>()

    fun preferencesOf(store: BackendStore, userId: Int): MutableMap<String, Int> = synchronized(preferences) {
        preferences.getOrPut(store) { mutableMapOf() }.getOrPut(userId) { NOTIFICATION_KEYS.associateWith { 1 }.toMutableMap() }
    }

    /** Every badge in JSON:API, with the date the user won it (none while locked). */
    private fun badges(store: BackendStore, userId: String) = store.badges.map { it.asJsonObject }.map { badge ->
        mapOf(
            "id" to badge["id"].asString, "type" to "UserBadge",
            "attributes" to mapOf(
                "name" to badge["name"].asString, "description" to badge["description"]?.asString,
                "icon" to badge["icon"]?.asString, "iconBackgroundColor" to badge["iconBackgroundColor"]?.asString,
                "isFixed" to badge["isFixed"].asBoolean, "wonAt" to badge["wonBy"].asJsonObject[userId]?.asString?.replace(Regex("Z$"), "+0000"), "expireAt" to null
            )
        )
    }

    /** Status and body of an account call, or null when the path is not one of them. */
    fun route(store: BackendStore, user: BackendStore.User, method: String, path: String, body: () -> String): Pair<Int, Any?>? {
        Regex("/employment/users/(\\d+)/badges").matchEntire(path)?.let { badges ->
            if (method != "GET") return 405 to mapOf("message" to "Method not allowed")
            return 200 to mapOf("data" to badges(store, badges.groupValues[1]))
        }
        val match = Regex("/employment/operators/(\\d+)/(max-chat|notification-preferences)").matchEntire(path) ?: return null
        if (match.groupValues[1].toInt() != user.id) return 403 to mapOf("message" to "Forbidden")
        return when (method to match.groupValues[2]) {
            "PATCH" to "max-chat" -> {
                val maxChat = JsonParser().parse(body()).asJsonObject.get("maxChat")?.asInt
                if (maxChat == null || maxChat !in 1..4) return 400 to mapOf("message" to "maxChat must be between 1 and 4")
                user.maxchat = maxChat
                200 to mapOf("maxChat" to maxChat)
            }
            "GET" to "notification-preferences" ->
                200 to mapOf("data" to mapOf("id" to user.id.toString(), "type" to "notificationPreferences", "attributes" to preferencesOf(store, user.id)))
            "PATCH" to "notification-preferences" -> {
                val changes = JsonParser().parse(body()).asJsonObject.entrySet()
                if (changes.any { it.key !in NOTIFICATION_KEYS }) return 400 to mapOf("message" to "Unknown preference")
                preferencesOf(store, user.id).putAll(changes.associate { it.key to it.value.asInt })
                200 to mapOf("data" to mapOf("attributes" to preferencesOf(store, user.id)))
            }
            else -> 405 to mapOf("message" to "Method not allowed")
        }
    }
}
