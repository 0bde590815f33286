/*
 * Stand-in for the vendor's app and video routes of the backend (see Backend.kt): the supported-version check,
 * against the minimum version of the seed, and the video access token, issued for the signed-in user.
 */
package com.quavitro.messenger.stubs.backend

import com.google.gson.Gson
import java.util.Base64

object BackendApp {

    /** {"data": {"isSupported": ...}}: whether the version is at least the store's minimum, number by number. */
    fun supportedVersion(store: BackendStore, version: String?): Map<String, Any> {
        val given = numbers(version)
        val minimum = numbers(store.minSupportedVersion)
        val compared = given.zip(minimum).map { (a, b) -> a.compareTo(b) }.firstOrNull { it != 0 } ?: given.size.compareTo(minimum.size)
        return mapOf("data" to mapOf("isSupported" to (version != null && compared >= 0)))
    }

    /** {"data": {"attributes": {"token": ...}}}: a token naming the user and the identity asked for. */
    fun videoToken(user: BackendStore.User, identity: String?): Map<String, Any> {
        val grant = Gson().toJson(mapOf("sub" to user.id, "identity" to (identity ?: user.email), "iat" to System.currentTimeMillis() / 1000))
        val token = "video." + Base64.getUrlEncoder().withoutPadding().encodeToString(grant.toByteArray())
        return mapOf("data" to mapOf("type" to "video_token", "attributes" to mapOf("token" to token)))
    }

    private fun numbers(version: String?) = version.orEmpty().split('.').map { it.trim().toIntOrNull() ?: 0 }
}
