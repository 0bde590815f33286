package com.quavitro.messenger.core.authentication.services.utils.interceptors

import com.quavitro.messenger.core.authentication.services.utils.AuthenticationController
import com.quavitro.messenger.core.authentication.services.utils.apollo.GraphQLClient.Companion.RESOURCE_NOT_FOUND_ERROR_MESSAGE
import com.quavitro.messenger.core.logging.Logger
import java.io.IOException
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ApolloAuthenticationInterceptor : AuthenticationInterceptor() {

    companion object {
        private const val TAG = "ApolloAuthenticationInterceptor"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        Logger.log(Logger.Level.DEBUG, TAG, "intercept")
        val cacheCredentials = AuthenticationController.credentials
        val platform = AuthenticationController.platform
        var result: Response

        // Three paths: missing or expired credentials go straight to the refresh flow; valid
        // credentials are sent first and the response is inspected.
        if (cacheCredentials != null) {
            if (AuthenticationController.hasValidCredentials()) {
                result = proceedRequest(chain, cacheCredentials.token, platform)
                var retryCount = 0
                val graphQLErrors: JSONArray? = getResponseErrors(result)

                // Authentication errors are checked before the generic retry, so error code 1000
                // or 1001 leads to the refresh flow rather than to plain retries.
                if (result.isSuccessful && isNullOrEmpty(graphQLErrors)) {
                    // Request has succeeded, and graphQL errors is empty
                    // MAIN CASE -  HAPPY PATH
                } else if (graphQLErrors != null && containsAuthenticationError(graphQLErrors)) {
                    // Authentication failed (error code 1000 or 1001)
                    val requestDetails = chain.request()
                    // The request body, the errors and the expiry are attached to the log so the
                    // failed authentication can be traced.
                    val attributes = hashMapOf(
                        "requestBody" to requestDetails.bodyString(),
                        "errors" to graphQLErrors.toString(),
                        "expiredIn" to cacheCredentials.expiredIn.toString()
                    )
                    Logger.log(
                        Logger.Level.ERROR,
                        TAG,
                        "\uD83D\uDD11 Authentication error",
                        "Core",
                        attributes
                    )

                    // Close previous response
                    result.close()

                    // UPDATE TOKEN FLOW
                    result = manageUpdateToken(chain, cacheCredentials, platform)
                } else {
                    // Failed request, retry up to 3 times
                    while ((!result.isSuccessful || hasErrors(result)) && retryCount < 3) {
                        // At most 3 retries after the first attempt, so up to 4 requests and about
                        // 3 seconds of sleeping on this thread. The loop stops once the status is
                        // successful and only "Resource not found" errors remain; authentication
                        // errors are not rechecked here. OkHttp will not proceed again while the
                        // previous response is open, hence the close.
                        Logger.log(Logger.Level.DEBUG, TAG, "retry ${++retryCount}")
                        // Close previous response
                        result.close()
                        // Sleep before trying again
                        Thread.sleep(1_000)
                        // Resend request
                        result = proceedRequest(chain, cacheCredentials.token, platform)

                        // Evaluate errors again
                    }
                }
            } else {
                // Token has expired
                Logger.log(
                    Logger.Level.WARNING,
                    TAG,
                    "\uD83D\uDD11 Token need to be refreshed",
                    "Core",
                    hashMapOf("expiredIn" to cacheCredentials.expiredIn)
                )
                result = manageUpdateToken(chain, cacheCredentials, platform)
            }
        } else {
            // Credentials are not valid credentials
            Logger.log(Logger.Level.DEBUG, TAG, "invalid credentials")
            result = manageUpdateToken(chain, null, platform)
        }

        return result
    }

    private fun isNullOrEmpty(array: JSONArray?): Boolean {
        return array == null || array.length() <= 0
    }

    @Throws(IOException::class)
    private fun getResponseErrors(response: Response): JSONArray? {
        return try {
            // peekBody copies the body without consuming it, so the response passed on can still
            // be read. A body that is not a JSON object gives null, which counts as no errors.
            val jsonResponse = JSONObject(response.peekBody(Long.MAX_VALUE).string())
            jsonResponse.optJSONArray("errors")
        } catch (e: JSONException) {
            null
        }
    }

    /**
     * GraphQL may return a success HTTP status, but with a "Resource not found" error. Therefore we
     * have to filter this error from the others
     */
    @Throws(IOException::class, JSONException::class)
    private fun hasErrors(response: Response): Boolean {
        // True at the first error whose message is not "Resource not found"; a null or unparseable
        // error list gives false.
        val graphQLErrors = getResponseErrors(response)
        var errors = false
        var index = 0

        graphQLErrors?.let {
            while (!errors && index < it.length()) {
                val error = it.get(index) as JSONObject
                // Check that the error is not a "resource not found" item type from the cloud
                // which is default 200 OK response
                errors = error.getString("message") != RESOURCE_NOT_FOUND_ERROR_MESSAGE
                index++
            }
        }

        return errors
    }

    @Throws(JSONException::class)
    private fun containsAuthenticationError(errors: JSONArray): Boolean {
        for (i in 0 until errors.length()) {
            val error = errors.getJSONObject(i)
            // Only a code of 1000 or 1001 under extensions counts; errors without extensions or
            // without a code are skipped.
            if (error.has("extensions") &&
                error.getJSONObject("extensions")
                    .has("code") &&
                (
                    error.getJSONObject("extensions").get("code") == 1000 ||
                        error.getJSONObject("extensions").get("code") == 1001
                    )
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Use this method when proceeding a request with a simple authorization header
     *
     * @param chain interceptor chain
     * @param token token to use to replace auth header
     * @param platform platform added as query parameter
     * @return response to proceed
     */
    @Throws(IOException::class)
    override fun proceedRequest(
        chain: Interceptor.Chain,
        token: String,
        platform: String
    ): Response {
        val request = chain.request()
        // addQueryParameter appends, so a platform parameter already in the URL is kept next to
        // the new one.
        val urlBuilder = request.url()
            .newBuilder()
            .addQueryParameter("platform", platform)

        val builder = request.newBuilder()
            .url(urlBuilder.build())
            .method(request.method(), request.body())

        val acceptedContentType = listOf(
            "application/vnd.quavitro.employment-preview+json",
            "application/vnd.quavitro.users-preview+json",
            "application/vnd.quavitro.routing-preview+json",
            "application/vnd.quavitro.internal-vcard-preview+json",
            "application/vnd.quavitro.user-satisfaction-preview+json"
        )
        // builder.headers replaces every header of the original request, so only Authorization and
        // Accept are set.
        val headers = Headers.of(
            mapOf(
                "Authorization" to "Bearer $token",
                "Accept" to acceptedContentType.joinToString(separator = ",")
            )
        )
        val authorizedRequest = builder.headers(headers).build()
        return chain.proceed(authorizedRequest)
    }
}
