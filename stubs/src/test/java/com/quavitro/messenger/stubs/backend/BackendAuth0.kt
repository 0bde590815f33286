/*
 * Plain stand-in for the Auth0 sign-in service, which cannot be had: the calls that the served Auth0 client
 * (auth0 1.29.0) makes for the login's Auth0 flavour, when its domain is this machine
 * (Auth0Information.domain = http://localhost:8080). A password-realm login checks the store's users and
 * hands out one of the backend's own tokens, so the app's later calls carry it; a revoke forgets the token.
 */
package com.quavitro.messenger.stubs.backend

import com.google.gson.JsonParser

object BackendAuth0 {

    const val TOKEN_PATH = "/oauth/token"
    const val REVOKE_PATH = "/oauth/revoke"

    /** Status and body of an Auth0 call, or null when the path is not one. */
    fun route(store: BackendStore, path: String, body: String): Pair<Int, Any?>? {
        val form = runCatching { JsonParser().parse(body).asJsonObject }.getOrNull() ?: return null
        return when (path) {
            TOKEN_PATH -> {
                if (form["grant_type"]?.asString != "http://auth0.com/oauth/grant-type/password-realm") {
                    return 403 to mapOf("error" to "unauthorized_client", "error_description" to "Grant type not allowed")
                }
                val user = store.userByCredentials(form["username"]?.asString, form["password"]?.asString)
                    ?: return 403 to mapOf("error" to "invalid_grant", "error_description" to "Wrong email or password.")
                val token = store.issueToken(user)
                200 to mapOf("access_token" to token.value, "refresh_token" to token.refreshToken, "token_type" to "Bearer",
                    "expires_in" to BackendStore.TOKEN_LIFETIME_SECONDS, "scope" to form["scope"]?.asString)
            }
            REVOKE_PATH -> {
                val refreshToken = form["token"]?.asString
                store.tokens.values.removeIf { it.refreshToken == refreshToken }
                200 to null
            }
            else -> null
        }
    }
}
