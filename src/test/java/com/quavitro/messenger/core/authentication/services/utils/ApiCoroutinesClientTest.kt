/*
 * Checks how ApiCoroutinesClient.call turns a Retrofit response or a thrown exception into a
 * Result. A success with a body gives Success with that body, and a 204 with no body gives Success
 * with an empty ResponseBody. Any other success without a body gives a Failure holding
 * NullResponseBodyException. An error status gives an ApiCallException whose message is built from
 * the status code and message, and a thrown exception becomes the Failure's error.
 */
package com.quavitro.messenger.core.authentication.services.utils

import com.quavitro.messenger.core.utils.service.ApiCallException
import com.quavitro.messenger.core.utils.service.NullResponseBodyException
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class ApiCoroutinesClientTest {

    private val client = ApiCoroutinesClient()

    /**
     * Runs call in a blocking coroutine with the given response builder and fixed labels.
     */
    private fun <T> call(response: () -> Response<T>) = runBlocking {
        client.call({ response() }, "Test", "call failed")
    }

    /**
     * Builds the raw OkHttp response that Retrofit's success and error need for a status code. A
     * 404 gets "Not Found" so that the error message can be checked.
     */
    private fun raw(code: Int) = okhttp3.Response.Builder()
        .request(Request.Builder().url("http://localhost:8080/users/profiles/me").build())
        .protocol(Protocol.HTTP_1_1)
        .code(code)
        .message(if (code == 404) "Not Found" else "OK")
        .build()

    @Test
    fun successfulResponsesGiveTheirBody() {
        val result = call { Response.success("body") }
        assertEquals("body", (result as ApiCoroutinesClient.Result.Success).data)
    }

    @Test
    fun noContentGivesAnEmptyBody() {
        val result = call { Response.success<ResponseBody>(null, raw(204)) }
        // A 204 without a body counts as success, and the empty body reads as an empty string.
        assertEquals("", (result as ApiCoroutinesClient.Result.Success).data.string())
    }

    @Test
    fun anotherSuccessWithoutBodyFails() {
        // A 200 without a body is not treated like 204.
        val result = call { Response.success<String>(null, raw(200)) }
        assertTrue((result as ApiCoroutinesClient.Result.Failure).error is NullResponseBodyException)
    }

    @Test
    fun errorStatusesAndExceptionsFail() {
        val error = call {
            Response.error<String>(ResponseBody.create(MediaType.parse("application/json"), "{}"), raw(404))
        }
        val exception = (error as ApiCoroutinesClient.Result.Failure).error as ApiCallException
        // The status code 404 and the message "Not Found" from raw are joined as "404 - Not
        // Found".
        assertEquals("404 - Not Found", exception.message)

        // The type is given explicitly because a lambda that only throws lets nothing be inferred.
        val thrown = call<String> { throw IllegalStateException("offline") }
        assertEquals("offline", (thrown as ApiCoroutinesClient.Result.Failure).error.message)
    }
}
