/*
 * Checks where the splash screen sends the user, with the backend that BackendRule serves. With
 * nothing stored it opens the login; with stored credentials it opens the main screen and passes
 * the push on. When the token is gone and the backend is down, it opens the login in its
 * connection-error state. start builds and sets up the splash, waits for it to start its next
 * activity and returns that intent. One test feeds that intent into LoginActivity to see the
 * required-update dialog after the version check.
 */
package com.quavitro.messenger.activities

import android.content.Intent
import com.quavitro.messenger.App
import com.quavitro.messenger.actions.Actions
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.authentication.services.utils.AuthenticationController
import com.quavitro.messenger.core.components.update.services.UpdateService
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.preferences.getPreference
import com.quavitro.messenger.core.profile.services.AccountService
import com.quavitro.messenger.core.profile.services.events.WebsiteEvents
import com.quavitro.messenger.core.signIn
import com.quavitro.messenger.core.waitUntil
import com.quavitro.messenger.login.activities.LoginActivity
import com.quavitro.messenger.notification.services.models.PushNotification
import com.quavitro.messenger.stubs.backend.BackendRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The launcher, in App, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @get:Rule
    val backend = BackendRule()

    /**
     * Signs in and loads the account, then waits for the websites event so that the stored profile
     * is complete before the splash reads it.
     */
    private fun signInWithProfile() {
        var websites = false
        WebsiteEvents.Succeed::class.java.observeEvent { websites = true }
        signIn("operator@example.test", "operator-pass")
        AccountService().getAccount()
        waitUntil { websites }
    }

    private fun start(intent: Intent = Intent()): Intent {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        // The splash forwards after setup returns, so the test waits for a recorded start rather
        // than reading it at once.
        waitUntil { shadowOf(splash).peekNextStartedActivity() != null }
        return shadowOf(splash).nextStartedActivity
    }

    @Test
    fun coldStartWithoutCredentialsOpensTheLogin() {
        val next = start()
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertEquals(LoginActivity.State.LOGIN.ordinal, next.getIntExtra(LoginActivity.STATE_EXTRA, -1))
    }

    @Test
    fun theLauncherChecksTheVersionSoTheNextScreenAsksForARequiredUpdate() {
        // With this minimum version set, the test waits below for UpdateService to report the
        // running version unsupported.
        backend.backend.store.minSupportedVersion = "4.0.0"
        val login = Robolectric.buildActivity(LoginActivity::class.java, start()).setup()
        waitUntil { !UpdateService.versionStillSupported() }
        // Pausing and resuming lets the login screen act on the version result that arrived after
        // it was set up.
        login.pause().resume()
        assertEquals(login.get().getString(R.string.update_needed_popup_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        // The store check ran too: one check counted
        assertEquals(1, getPreference<Int>("UpdateService_UPDATE_AVAILABLE_COUNT", 0))
    }

    @Test
    fun coldStartWithStoredCredentialsOpensTheMainScreenWithThePush() {
        signInWithProfile()
        val push = PushNotification(null, "New rating", null, PushNotification.Type.STATS_SATISFACTION)
        val next = start(Intent().putExtra("NotificationService_PUSH_NOTIFICATION_INTENT", push))
        assertEquals(Actions.OPEN_MAIN_ACTIVITY, next.action)
        assertTrue(App.authenticated)
        assertEquals("New rating", next.getParcelableExtra<PushNotification>("NotificationService_PUSH_NOTIFICATION_INTENT")!!.title)
    }

    @Test
    fun storedCredentialsThatCannotBeRenewedOpenTheConnectionError() {
        signInWithProfile()
        // The credentials stay stored while the token goes, and with the backend stopped the token
        // cannot be renewed.
        AuthenticationController.removeToken()
        backend.backend.stop()
        val next = start()
        // The default of -1 makes a missing state extra fail.
        assertEquals(LoginActivity.State.CONNECTION_ERROR.ordinal, next.getIntExtra(LoginActivity.STATE_EXTRA, -1))
    }
}
