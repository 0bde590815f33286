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
class GraphQLClientTest {

    private val server = MockWebServer()
    private lateinit var client: GraphQLClient

    private val availability = """{"data":{"user":{"__typename":"Expert","presence":{"__typename":"Presence","isOnline":true},
        "availability":{"__typename":"Availability",
        "chat":{"__typename":"ChannelAvailability","isAvailable":true,"isEnabled":true,"currentConversationCount":2},
        "call":{"__typename":"ChannelAvailability","isAvailable":false,"isEnabled":false,"currentConversationCount":0},
        "thirdParties":{"__typename":"ChannelAvailability","isAvailable":false,"isEnabled":true,"currentConversationCount":0},
        "video":{"__typename":"ChannelAvailability","isAvailable":false,"isEnabled":false,"currentConversationCount":0}}}}}"""

    @Before
    fun setUp() {
        // One port for every test: AuthenticationController keeps the token service of the first init
        server.start(8089)
        val endpoint = server.url("/").toString().removeSuffix("/")
        CoreModule.init(endpoint)
        initPreferencesLibrary(ApplicationProvider.getApplicationContext())
        AuthenticationController.init(ApplicationProvider.getApplicationContext(), false)
        AuthenticationController.saveAuthCredentials("expert@example.test", "secret")
        AuthenticationController.saveToken(AccessToken("refresh", "first-token-0001", "bearer", 3600))
        client = GraphQLClient(endpoint)
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    private fun query() = runBlocking {
        client.query(CheckUserAvailabilityQuery.builder().userId(7).build(), "Test", "availability")
    }

    @Test
    fun dataComesBackWithTheTokenAndPlatform() {
        AuthenticationController.savePlatform("sd")
        server.enqueue(MockResponse().setBody(availability))

        val result = query() as GraphQLClient.Result.Success
        assertEquals(2, result.data!!.user()!!.availability()!!.chat().currentConversationCount())
        val request = server.takeRequest()
        assertEquals("Bearer first-token-0001", request.getHeader("Authorization"))
        assertEquals("sd", request.requestUrl.queryParameter("platform"))
    }

    @Test
    fun resourceNotFoundIsNoError() {
        server.enqueue(MockResponse().setBody("""{"data":{"user":null},"errors":[{"message":"Resource not found"}]}"""))

        val result = query() as GraphQLClient.Result.Success
        assertNull(result.data!!.user())
        assertEquals(1, server.requestCount)
    }

    @Test
    fun otherErrorsAreRetriedThenFail() {
        repeat(4) { server.enqueue(MockResponse().setBody("""{"data":null,"errors":[{"message":"Internal error"}]}""")) }

        val result = query() as GraphQLClient.Result.Failure
        assertTrue(result.errors.single() is GraphQLCallException)
        assertEquals(4, server.requestCount)
    }

    @Test
    fun authenticationErrorsRefreshTheToken() {
        server.enqueue(MockResponse().setBody("""{"data":null,"errors":[{"message":"Expired","extensions":{"code":1001}}]}"""))
        server.enqueue(MockResponse().setBody(
            """{"access_token":"second-token-0002","refresh_token":"r","token_type":"bearer","expires_in":3600}"""))
        server.enqueue(MockResponse().setBody(availability))

        assertTrue(query() is GraphQLClient.Result.Success)
        server.takeRequest()
        val tokenRequest = server.takeRequest()
        assertEquals("/oauth/v2/token", tokenRequest.path)
        assertTrue(tokenRequest.body.readUtf8().contains("username=expert%40example.test"))
        assertEquals("Bearer second-token-0002", server.takeRequest().getHeader("Authorization"))
        assertEquals("second-token-0002", AuthenticationController.token)
    }
}
