// Backend stand-in: the login area's REST call, the reset-password link (sent without a token, on each
// forgot endpoint), at the path picked in ResetPasswordApi. The push tokens stand in BackendNotification.
package com.quavitro.messenger.stubs.backend

import com.google.gson.JsonParser
import java.util.WeakHashMap

object BackendLogin {

    private val resetLinks = WeakHashMap<BackendStore, MutableList<String>>()

    /** The emails a reset link was sent to, in order. */
    fun resetLinksOf(store: BackendStore): MutableList<String> = synchronized(resetLinks) { resetLinks.getOrPut(store) { mutableListOf() } }

    /** A reset link goes only to the email of a known user. */
    fun resetPassword(store: BackendStore, body: String): Pair<Int, Any?> {
        val email = runCatching { JsonParser().parse(body).asJsonObject["email"]?.asString }.getOrNull()
            ?: return 400 to mapOf("message" to "email is missing")
        if (store.users.none { it.email.equals(email, ignoreCase = true) }) return 404 to mapOf("message" to "Unknown email")
        resetLinksOf(store).add(email)
        return 200 to mapOf("message" to "Reset link sent")
    }
}
