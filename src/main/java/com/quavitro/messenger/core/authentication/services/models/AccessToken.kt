/*
 * Carries the access and refresh tokens, token type and expiry returned by token requests.
 */
package com.quavitro.messenger.core.authentication.services.models

data class AccessToken(
        val refresh_token: String,
        val access_token: String,
        val token_type: String,
        val expires_in: Int
)
