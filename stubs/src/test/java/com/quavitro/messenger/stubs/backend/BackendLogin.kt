// Backend stand-in: the login area's REST calls, the reset-password link (sent without a token, on each
// forgot endpoint) and the device push tokens. The paths are the ones picked in ResetPasswordApi and
// NotificationTokenApi.
package com.quavitro.messenger.stubs.backend

import com.google.gson.JsonParser
import java.util.WeakHashMap

object BackendLogin {

    private val resetLinks = WeakHashMap<BackendStore, MutableList<String>>()
    private val pushTokens = WeakHashMap<BackendStore, MutableMap<String, Int>>()

    /** The emails a reset link was sent to, in order. */
    fun resetLinksOf(store: BackendStore): MutableList<String> = synchronized(resetLinks) { resetLinks.getOrPut(store) { mutableListOf() } }

    /** The registered push tokens and the user each belongs to. */
    fun pushTokensOf(store: BackendStore): MutableMap<String, Int> = synchronized(pushTokens) { pushTokens.getOrPut(store) { mutableMapOf() } }

    /** A reset link goes only to the email of a known user. */
    fun resetPassword(store: BackendStore, body: String): Pair<Int, Any?> {
        val email = runCatching { JsonParser().parse(body).asJsonObject["email"]?.asString }.getOrNull()
            ?: return 400 to mapOf("message" to "email is missing")
        if (store.users.none { it.email.equals(email, ignoreCase = true) }) return 404 to mapOf("message" to "Unknown email")
        resetLinksOf(store).add(email)
        return 200 to mapOf("message" to "Reset link sent")
    }

    /** Status and body of a push-token call, or null when the path is not one of them. */
    fun route(store: BackendStore, user: BackendStore.User, method: String, path: String): Pair<Int, Any?>? {
        val match = Regex("/notifications/devices/([^/]+)/([^/]+)/([^/]+)").matchEntire(path) ?: return null
        val (device, _, token) = match.destructured
        return when (method) {
            "PUT" -> {
                pushTokensOf(store)[token] = user.id
                200 to mapOf("data" to mapOf("id" to token, "type" to "device", "attributes" to mapOf("operator_id" to user.id, "device" to device)))
            }
            "DELETE" -> if (pushTokensOf(store)[token] == user.id) {
                pushTokensOf(store).remove(token)
                200 to mapOf("message" to "Token revoked")
            } else {
                404 to mapOf("message" to "Unknown token")
            }
            else -> 405 to mapOf("message" to "Method not allowed")
        }
    }
}
