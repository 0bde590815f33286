/*
 * Checks how GraphQLClient treats GraphQL errors, using a MockWebServer that answers from queued
 * responses. A "Resource not found" error gives Success with a null user after a single request.
 * Any other error is retried and ends in a Failure holding one GraphQLCallException after four
 * requests. setUp points CoreModule and the client at the server and stores credentials and a
 * token valid for an hour before each test.
 */
package com.quavitro.messenger.core.authentication.services.utils.apollo

import androidx.test.core.app.ApplicationProvider
import com.quavitro.messenger.core.CheckUserAvailabilityQuery
import com.quavitro.messenger.core.CoreModule
import com.quavitro.messenger.core.authentication.services.models.AccessToken
import com.quavitro.messenger.core.authentication.services.utils.AuthenticationController
import com.quavitro.messenger.core.preferences.initPreferencesLibrary
import com.quavitro.messenger.core.utils.service.GraphQLCallException
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GraphQLClientErrorsTest {

    private val server = MockWebServer()
    private lateinit var client: GraphQLClient


    @Before
    fun setUp() {
        // One port for every test: AuthenticationController keeps the token service of the first init
        server.start(8089)
        // The server URL without its trailing slash is the endpoint for both CoreModule and the
        // client.
        val endpoint = server.url("/").toString().removeSuffix("/")
        CoreModule.init(endpoint)
        initPreferencesLibrary(ApplicationProvider.getApplicationContext())
        AuthenticationController.init(ApplicationProvider.getApplicationContext(), false)
        AuthenticationController.saveAuthCredentials("expert@example.test", "secret")
        // A one-hour token is well beyond the five-minute margin, so the client has a valid bearer
        // token.
        AuthenticationController.saveToken(AccessToken("refresh", "first-token-0001", "bearer", 3600))
        client = GraphQLClient(endpoint)
    }

    @After
    fun tearDown() {
        // Shutting the server down frees the fixed port for the next test's start.
        server.shutdown()
    }

    private fun query() = runBlocking {
        client.query(CheckUserAvailabilityQuery.builder().userId(7).build(), "Test", "availability")
    }


    @Test
    fun resourceNotFoundIsNoError() {
        server.enqueue(MockResponse().setBody("""{"data":{"user":null},"errors":[{"message":"Resource not found"}]}"""))

        val result = query() as GraphQLClient.Result.Success
        assertNull(result.data!!.user())
        // A single request shows that this error is not retried.
        assertEquals(1, server.requestCount)
    }

    @Test
    fun otherErrorsAreRetriedThenFail() {
        // One queued answer per attempt: the first try plus three retries.
        repeat(4) { server.enqueue(MockResponse().setBody("""{"data":null,"errors":[{"message":"Internal error"}]}""")) }

        val result = query() as GraphQLClient.Result.Failure
        assertTrue(result.errors.single() is GraphQLCallException)
        // Four requests confirm the retries before the Failure.
        assertEquals(4, server.requestCount)
    }

}
