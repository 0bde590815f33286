/*
 * Runs token renewal one caller at a time under a lock on this object. It reuses the controller's
 * current token when it differs from the token the caller passed; otherwise it refreshes
 * synchronously, then hands the token to the callback to proceed.
 */
package com.quavitro.messenger.core.authentication.services.utils

import com.quavitro.messenger.core.logging.Logger
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

object RefreshTokenManager {

    private const val TAG = "RefreshTokenManager"

    interface RefreshTokenManagerCallback {
        fun proceedRequest(chain: Interceptor.Chain, token: String, platform: String): Response
    }

    @Throws(IOException::class)
    fun manageUpdateToken(
        chain: Interceptor.Chain,
        credentials: Credentials?,
        platform: String,
        callback: RefreshTokenManagerCallback
    ): Response {
        Logger.log(Logger.Level.DEBUG, TAG, "manageUpdateToken")
        // Concurrent callers wait here, so a later caller finds the token already changed and
        // skips a second refresh.
        synchronized(this) {
            // Reuse a token that changed meanwhile, otherwise refresh it
            val currentToken = AuthenticationController.credentials?.token
            val newToken = if (currentToken != null && currentToken != credentials?.token) {
                Logger.log(Logger.Level.DEBUG, TAG, "Continue with existing token")
                currentToken
            } else {
                // A failed refresh yields an empty string, which still reaches proceedRequest.
                AuthenticationController.refreshToken().orEmpty().also {
                    Logger.log(Logger.Level.DEBUG, TAG, "Token refreshed")
                }
            }
            return callback.proceedRequest(chain, newToken, platform)
        }
    }
}
