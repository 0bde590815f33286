/*
 * Runs ProfileQuery through GraphQLClient against the backend after signing in with real
 * credentials. The first test checks the expert's profile fields and the average satisfaction over
 * a one-month interval. The second test expires the signed-in token on the backend side. It then
 * checks that the query still succeeds and that AuthenticationController holds a different token
 * afterwards.
 */
package com.quavitro.messenger.core.authentication.services.utils.apollo

import androidx.test.core.app.ApplicationProvider
import com.apollographql.apollo.api.Input
import com.quavitro.messenger.core.ProfileQuery
import com.quavitro.messenger.core.TEST_ENDPOINT
import com.quavitro.messenger.core.authentication.services.utils.AuthenticationController
import com.quavitro.messenger.core.initCoreServices
import com.quavitro.messenger.core.signIn
import com.quavitro.messenger.core.type.Interval
import com.quavitro.messenger.core.type.LevelStatus
import com.quavitro.messenger.core.type.Locale
import com.quavitro.messenger.stubs.backend.BackendRule
import java.text.SimpleDateFormat
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GraphQLClientTest {

    @get:Rule
    val backend = BackendRule()

    @Before
    fun setUp() = initCoreServices(ApplicationProvider.getApplicationContext())

    /**
     * The interval covers a whole month, parsed as yyyy-MM-dd days; the cast fails the test unless
     * the query succeeds.
     */
    private fun profileOfMay2024(): GraphQLClient.Result.Success<ProfileQuery.Data> = runBlocking {
        val day = SimpleDateFormat("yyyy-MM-dd")
        val interval = Interval.builder().from(day.parse("2024-05-01")).to(day.parse("2024-05-31")).build()
        val query = ProfileQuery(1, Input.fromNullable(Locale.EN), interval, true, false)
        GraphQLClient(TEST_ENDPOINT).query(query, "Core", "Error getting profile") as GraphQLClient.Result.Success
    }

    @Test
    fun profileQueryCarriesTheBearerToken() {
        // signIn stores the credentials and refreshes a token that the client sends as its bearer.
        signIn("expert@example.test", "expert-pass")

        val data = profileOfMay2024().data!!

        val expert = data.user() as ProfileQuery.AsExpert
        assertEquals("durand", expert.lastName())
        // The score level must be read as EXPERIENCED.
        assertEquals(LevelStatus.EXPERIENCED, expert.communityScore()!!.level().status())
        // The ratings of May 2024: 5, 3 and 4
        assertEquals(4.0, data.userSatisfaction()!!.average()!!, 0.001)
    }

    @Test
    fun anExpiredTokenIsRefreshedBeforeTheQuerySucceeds() {
        // signIn returns the token it obtained, which is kept so the backend can expire it.
        val expired = signIn("expert@example.test", "expert-pass")
        // The backend now rejects this token, so the query can only succeed after a refresh.
        backend.backend.expireToken(expired)

        val expert = profileOfMay2024().data!!.user() as ProfileQuery.AsExpert

        assertEquals("durand", expert.lastName())
        // A different token shows that a refresh happened during the query.
        assertNotEquals(expired, AuthenticationController.token)
    }
}
