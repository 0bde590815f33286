package com.quavitro.messenger.core.authentication.services.utils.interceptors

import com.quavitro.messenger.core.authentication.services.utils.Credentials
import com.quavitro.messenger.core.authentication.services.utils.RefreshTokenManager
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer

abstract class AuthenticationInterceptor : Interceptor, RefreshTokenManager.RefreshTokenManagerCallback {

    @Throws(IOException::class)
    abstract override fun intercept(chain: Interceptor.Chain): Response

    /**
     * Use this method when proceeding a request with a simple authorization header
     *
     * @param chain interceptor chain
     * @param token token to use to replace auth header
     * @param platform platform added as query parameter
     * @return response to proceed
     */
    @Throws(IOException::class)
    abstract override fun proceedRequest(chain: Interceptor.Chain, token: String, platform: String): Response

    protected fun manageUpdateToken(
        chain: Interceptor.Chain,
        credentials: Credentials?,
        platform: String
    ) : Response {
        // This interceptor is passed as the RefreshTokenManagerCallback, the interface that
        // declares proceedRequest.
        return RefreshTokenManager.manageUpdateToken(chain, credentials, platform, this)
    }

    /**
     * Returns the body as UTF-8 text for logging; yields an empty string when there is no body or
     * writing it fails.
     */
    protected fun Request.bodyString(): String =
        try {
            val copy = this.newBuilder().build()
            val buffer = Buffer()
            copy.body()?.writeTo(buffer)
            buffer.readUtf8()
        } catch (exception: IOException) {
            ""
        }
}
