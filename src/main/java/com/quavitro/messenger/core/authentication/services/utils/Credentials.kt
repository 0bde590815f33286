package com.quavitro.messenger.core.authentication.services.utils

/**
 * Wrapper for all the authentication credentials.
 *
 * quaviTro credentials come from an email and password authentication,
 * Auth0 credentials from an OIDC authentication.
 *
 */
sealed class Credentials(
    val token: String,
    val expiredIn: Long
) {
    /**
     * For QuaviTroCredentials, expiredIn is an absolute expiry in epoch milliseconds. For
     * Auth0Credentials it is Auth0's expiresIn, or 0 when absent.
     */
    class QuaviTroCredentials(token: String, expiredIn: Long) : Credentials(token, expiredIn)

    class Auth0Credentials(
        token: String,
        expiredIn: Long,
        val refreshToken: String?
    ) : Credentials(token, expiredIn)
}
