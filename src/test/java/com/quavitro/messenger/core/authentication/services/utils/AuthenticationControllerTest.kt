/*
 * Checks how AuthenticationController stores and judges the token and the saved credentials.
 * saveToken keeps the access token with an expiry in milliseconds, hasValidCredentials turns false
 * within five minutes of that expiry, and removeToken leaves an empty token. Saved email and
 * password are compared with given ones. setUp initialises CoreModule and preferences before the
 * controller, then clears its preferences, so each test starts without a token.
 */
package com.quavitro.messenger.core.authentication.services.utils

import androidx.test.core.app.ApplicationProvider
import com.quavitro.messenger.core.CoreModule
import com.quavitro.messenger.core.authentication.services.models.AccessToken
import com.quavitro.messenger.core.preferences.initPreferencesLibrary
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthenticationControllerTest {

    @Before
    fun setUp() {
        CoreModule.init("http://localhost:8080")
        initPreferencesLibrary(ApplicationProvider.getApplicationContext())
        AuthenticationController.init(ApplicationProvider.getApplicationContext(), false)
        // The controller's stored state outlives a test, so it is cleared before each one.
        AuthenticationController.clearAllPreferences()
    }

    @Test
    fun savedTokenIsTheCredentialsUntilRemoved() {
        val before = System.currentTimeMillis()
        AuthenticationController.saveToken(AccessToken("refresh", "short", "bearer", 3600))

        val credentials = AuthenticationController.credentials as Credentials.QuaviTroCredentials
        assertEquals("short", credentials.token)
        // expires_in of 3600 s gives an expiry at least 3,600,000 ms after the time taken before
        // saving.
        assertTrue(credentials.expiredIn >= before + 3_600_000)
        assertTrue(AuthenticationController.hasValidCredentials())

        AuthenticationController.removeToken()
        // Once removed, the token reads as an empty string.
        assertEquals("", AuthenticationController.token)
        assertFalse(AuthenticationController.hasValidCredentials())
    }

    @Test
    fun tokenIsInvalidFiveMinutesBeforeItExpires() {
        AuthenticationController.saveToken(AccessToken("refresh", "access-token-1", "bearer", 240))
        // 240 s left is inside the five-minute margin of 300 s, so the token is already invalid.
        assertFalse(AuthenticationController.hasValidCredentials())

        AuthenticationController.saveToken(AccessToken("refresh", "access-token-2", "bearer", 360))
        // 360 s left is beyond the 300 s margin, so the token is valid.
        assertTrue(AuthenticationController.hasValidCredentials())
    }

    @Test
    fun storedCredentialsAreComparedWithTheGivenOnes() {
        AuthenticationController.saveAuthCredentials("expert@example.test", "secret")

        assertTrue(AuthenticationController.equalsWithActualCredentials("expert@example.test", "secret"))
        // Same email with a different password does not match.
        assertFalse(AuthenticationController.equalsWithActualCredentials("expert@example.test", "other"))
    }
}
