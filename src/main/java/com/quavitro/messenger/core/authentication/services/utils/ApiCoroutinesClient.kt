/*
 * Runs a suspending Retrofit call and sorts the outcome into the nested Result type. The cases are
 * a 204 with no body, a successful body, a missing body, an HTTP error, or a thrown exception.
 * HTTP errors and thrown exceptions are logged at ERROR under moduleName. A successful response
 * with a null body becomes a Failure without being logged.
 */
package com.quavitro.messenger.core.authentication.services.utils

import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.logging.Logger.Level
import com.quavitro.messenger.core.utils.service.ApiCallException
import com.quavitro.messenger.core.utils.service.NullResponseBodyException
import java.io.IOException
import java.util.concurrent.CancellationException
import okhttp3.Request
import okhttp3.ResponseBody
import okio.Buffer
import retrofit2.Response

/**
 * Turns a Retrofit call into a Result. Any Exception from apiCall other than cancellation becomes a
 * logged Failure instead of propagating.
 */
class ApiCoroutinesClient {
    suspend fun <T> call(
        apiCall: suspend () -> Response<T>,
        moduleName: String,
        errorMessage: String
    ): Result<T> {
        return try {
            val response = apiCall()
            val responseBody = response.body()
            // A 204 that does carry a body skips this branch and, being 2xx, returns that body in
            // the next branch.
            if (response.code() == NO_CONTENT_RESPONSE_CODE && responseBody == null) {
                // No content: succeed with an empty body instead of failing on null
                val emptyBody = ResponseBody.create(null, "") as T
                Result.Success(emptyBody)
            } else if (response.isSuccessful) {
                responseBody?.let {
                    Result.Success(it)
                } ?: Result.Failure(
                    NullResponseBodyException("The response body is null")
                )
            } else {
                // For a 404 with message Not Found, the error text is "404 - Not Found", together
                // with the request method, URL and body text.
                val error = ApiCallException(
                    "${response.code()} - ${response.message()}",
                    response.raw().request().method(),
                    response.raw().request().url().toString(),
                    bodyToString(response.raw().request())
                )
                Result.Failure(error).also {
                    Logger.log(Level.ERROR, moduleName, "$errorMessage - ${it.error.message}", moduleName, throwable = it.error)
                }
            }
        } catch (error: CancellationException) {
            // Rethrown first so coroutine cancellation still propagates instead of being caught by
            // the Exception branch and returned as a Failure.
            throw error
        } catch (error: Exception) {
            Result.Failure(error).also {
                Logger.log(Level.ERROR, moduleName, "$errorMessage - ${it.error.message}", throwable = it.error)
            }
        }
    }

    private fun bodyToString(request: Request): String? {
        return try {
            // Writes the body of a rebuilt request into a buffer; a request without a body gives
            // an empty string, and a write failure gives null.
            val copy = request.newBuilder().build()
            val buffer = Buffer()
            copy.body()?.writeTo(buffer)
            buffer.readUtf8()
        } catch (e: IOException) {
            null
        }
    }

    sealed class Result<out T> {
        class Success<out T>(val data: T) : Result<T>()
        /**
         * Failure extends Result<Nothing>, so with the covariant T a single Failure fits any
         * Result<T>.
         */
        class Failure(val error: Throwable) : Result<Nothing>()
    }

    companion object {
        private const val NO_CONTENT_RESPONSE_CODE = 204
    }
}
