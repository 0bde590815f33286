/*
 * Adds a bearer token from AuthenticationController to each request and decides when to fall back
 * to the inherited manageUpdateToken. Missing or no-longer-valid credentials go straight to
 * manageUpdateToken without the request being sent; valid ones send it first. A 401 or 403 reply
 * is logged, closed and replaced by the result of manageUpdateToken, while a 5xx reply to an
 * idempotent method is retried. Whichever response remains is returned to the caller.
 */
package com.quavitro.messenger.core.authentication.services.utils.interceptors

import com.quavitro.messenger.core.authentication.services.utils.AuthenticationController
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.logging.Logger.Level.DEBUG
import com.quavitro.messenger.core.logging.Logger.Level.ERROR
import com.quavitro.messenger.core.logging.Logger.Level.WARNING
import okhttp3.Interceptor
import okhttp3.Response

class RestAuthenticationInterceptor : AuthenticationInterceptor() {

    companion object {
        private const val TAG = "RestAuthenticationInterceptor"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        Logger.log(DEBUG, TAG, "intercept")

        var response: Response

        // Credentials and platform are read once, so the whole call uses the same token, including
        // any retries.
        val credentials = AuthenticationController.credentials
        val platform = AuthenticationController.platform

        if (credentials != null) {
            if (AuthenticationController.hasValidCredentials()) {
                response = proceedRequest(chain, credentials.token, platform)

                if (response.code() == 401 || response.code() == 403) {
                    val errorParams: HashMap<String, Any?> = hashMapOf(
                        "request" to chain.request().url().toString(),
                        "expiredIn" to credentials.expiredIn
                    )
                    Logger.log(
                        ERROR,
                        TAG,
                        "\uD83D\uDD11 Authentication error ${response.code()}: ${response.message()}",
                        "Core",
                        errorParams
                    )
                    // The rejected response is closed before manageUpdateToken runs, because a
                    // response dropped without closing keeps its connection held.
                    response.close()
                    response = manageUpdateToken(chain, credentials, platform)
                } else {
                    // POST and PATCH are not in this set, so their server errors are returned
                    // without a retry.
                    if (response.code() >= 500 &&
                        chain.request().method() in setOf("GET", "HEAD", "PUT", "DELETE", "OPTIONS")
                    ) {
                        // Server errors on idempotent requests are retried up to 3 times, one second
                        // apart, blocking the calling thread: at most 4 attempts and about 3 extra
                        // seconds. The last response is returned even if it still failed.
                        var i = 0
                        while (response.code() >= 500 && i < 3) {
                            i++
                            Logger.log(DEBUG, TAG, "retry $i")
                            response.close()
                            Thread.sleep(1000)
                            response = proceedRequest(chain, credentials.token, platform)
                        }
                    }
                }
            } else {
                val errorParams = hashMapOf(
                    "expiredIn" to credentials.expiredIn
                )
                Logger.log(
                    WARNING,
                    TAG,
                    "\uD83D\uDD11 Token need to be refreshed",
                    "Core",
                    errorParams
                )
                response = manageUpdateToken(chain, credentials, platform)
            }
        } else {
            Logger.log(DEBUG, TAG, "invalid credentials")
            // credentials is null on this path and is passed on as null.
            response = manageUpdateToken(chain, credentials, platform)
        }
        return response
    }

    /**
     * Builds from chain.request() each time, so every retry starts from the original request and
     * carries a single Authorization header.
     */
    override fun proceedRequest(chain: Interceptor.Chain, token: String, platform: String): Response =
        chain.proceed(chain.request().newBuilder().addHeader("Authorization", "Bearer $token").build())

}
