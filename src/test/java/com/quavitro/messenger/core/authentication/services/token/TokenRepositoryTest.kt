/*
 * Checks TokenRepository.getToken against the backend. Correct credentials give a flow that starts
 * with Loading and ends with Success holding a token; once saved, that token becomes
 * AuthenticationController's token and counts as valid credentials. A wrong password ends in
 * Error, whose single exception message contains CONNEXION_ERROR. The token API is built by hand
 * in setUp, after initCoreServices has set the endpoint.
 */
package com.quavitro.messenger.core.authentication.services.token

import androidx.test.core.app.ApplicationProvider
import com.quavitro.messenger.core.authentication.AuthenticationModule
import com.quavitro.messenger.core.authentication.services.di.module.TokenApiClientModule
import com.quavitro.messenger.core.authentication.services.utils.ApiCoroutinesClient
import com.quavitro.messenger.core.authentication.services.utils.AuthenticationController
import com.quavitro.messenger.core.initCoreServices
import com.quavitro.messenger.core.utils.service.State
import com.quavitro.messenger.core.utils.service.di.module.ApiClientModule
import com.quavitro.messenger.stubs.backend.BackendRule
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TokenRepositoryTest {

    @get:Rule
    val backend = BackendRule()

    private lateinit var repository: TokenRepository

    @Before
    fun setUp() {
        initCoreServices(ApplicationProvider.getApplicationContext())
        val apiClientModule = ApiClientModule()
        // The token API uses ApiClientModule's OkHttp client and base URL, read only after the
        // core services are started.
        val tokenApi = TokenApiClientModule().provideTokenApi(apiClientModule.provideOkHttpClient(), apiClientModule.provideApiBaseUrl())
        repository = TokenRepository(ApiCoroutinesClient(), tokenApi)
    }

    @Test
    fun goodPasswordGivesATokenThatIsSavedInSecuredPreferences() = runBlocking {
        // toList collects every state, so the flow must complete for the test to continue.
        val states = repository.getToken("expert@example.test", "expert-pass").toList()

        assertTrue(states.first() is State.Loading)
        // The cast fails the test if the last state is not Success.
        val token = (states.last() as State.Success).data
        // As the login does on success
        AuthenticationController.saveToken(token)
        assertEquals(token.access_token, AuthenticationController.token)
        assertTrue(AuthenticationController.hasValidCredentials())
    }

    @Test
    fun wrongPasswordGivesTheConnexionError() = runBlocking {
        // Only the final state matters here.
        val state = repository.getToken("expert@example.test", "not-the-password").toList().last()

        // single() also fails unless there is exactly one exception.
        val error = (state as State.Error).exceptions.single()
        assertTrue(error.message!!.contains(AuthenticationModule.CONNEXION_ERROR))
    }
}
