/*
 * Runs LoginViewModel against BackendRule's in-process backend, without an activity. setUp starts
 * core services and then the login module, before each test builds its own view model. The logIn
 * helper calls login and blocks until either a success or an error event is set, so the assertions
 * read settled LiveData. The tests cover an account with no client ids, the email and password
 * gate on the button, and logout clearing the tokens, the device registration and the stored
 * account.
 */
package com.quavitro.messenger.login

import androidx.test.core.app.ApplicationProvider
import com.quavitro.messenger.core.authentication.services.utils.AuthenticationController
import com.quavitro.messenger.core.initCoreServices
import com.quavitro.messenger.core.profile.services.ProfilePreferences
import com.quavitro.messenger.core.waitUntil
import com.quavitro.messenger.login.viewmodels.LoginViewModel
import com.quavitro.messenger.login.viewmodels.LoginViewModel.LoginError
import com.quavitro.messenger.notification.services.NotificationService
import com.quavitro.messenger.stubs.backend.BackendNotification
import com.quavitro.messenger.stubs.backend.BackendRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The login rules and log out (the app's own token service) through LoginViewModel; logging in through the screen: LoginActivityTest. */
@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest {

    /**
     * The tests reach into this rule's store to change users and device registrations before they
     * act.
     */
    @get:Rule
    val backend = BackendRule()

    @Before
    fun setUp() {
        initCoreServices(ApplicationProvider.getApplicationContext())
        initLoginModule()
    }

    private fun LoginViewModel.logIn(email: String, password: String) {
        // Without an activity the login skips the Play services check, which the test machine lacks.
        login(null, email, password)
        // The wait ends on a true success event or on any error at all, so a refused login does
        // not hang the test until the timeout.
        waitUntil { loginSuccessLiveData.value?.peekContent() == true || showLoginErrorLiveData.value?.peekContent() != null }
    }

    @Test
    fun anAccountWithoutClientIsRefused() {
        // The view model is built first; the next line empties user 1's client ids in place, and
        // the cast to MutableList is what makes the list editable.
        val viewModel = loginViewModel()
        (backend.backend.store.user(1)!!.clientIds as MutableList<Int>).clear()

        // The expert's credentials are good, but the app's own login requires a client id.
        viewModel.logIn("expert@example.test", "expert-pass")

        // The missing client shows up as CONNECTION_ERROR, not as invalid credentials, and no
        // success event is set.
        assertEquals(LoginError.CONNECTION_ERROR, viewModel.showLoginErrorLiveData.value?.peekContent())
        assertFalse(viewModel.loginSuccessLiveData.value?.peekContent() == true)
    }

    @Test
    fun connectNeedsAValidEmailAndAPassword() {
        val viewModel = loginViewModel()

        // Both text callbacks take the email first and the password second; an email with nothing
        // after the "@" keeps the button disabled even with a real password.
        viewModel.emailTextChanged("operator@", "operator-pass")
        assertEquals(false, viewModel.resetButtonInputEnableLiveData.value)
        // A password made of a single space still counts as missing.
        viewModel.passwordTextChanged("operator@example.test", " ")
        assertEquals(false, viewModel.resetButtonInputEnableLiveData.value)
        // The button turns on only with a complete email and a non-blank password.
        viewModel.passwordTextChanged("operator@example.test", "operator-pass")
        assertEquals(true, viewModel.resetButtonInputEnableLiveData.value)
    }

    @Test
    fun logoutRevokesTheTokensAndClearsTheStoredAccount() {
        val viewModel = loginViewModel()
        viewModel.logIn("operator@example.test", "operator-pass")
        // The token is captured now so the test can later check that the backend store no longer
        // holds it.
        val token = AuthenticationController.token!!
        // The push token that the login registers when Play services are there
        NotificationService.setFirebaseInstanceId("device-token")
        // The device is written straight into the store so that logout has a registration to
        // revoke.
        BackendNotification.devicesOf(backend.backend.store)["device-token"] = BackendNotification.Device(2, "android", "community")

        viewModel.logout()
        // The wait covers both the local token and the store's device list, because the assertions
        // below check both.
        waitUntil { AuthenticationController.token.isNullOrEmpty() && BackendNotification.devicesOf(backend.backend.store).isEmpty() }

        assertTrue(AuthenticationController.token.isNullOrEmpty())
        // The token is gone from the backend store, not only from the local controller.
        assertFalse(backend.backend.store.tokens.containsKey(token))
        assertTrue(BackendNotification.devicesOf(backend.backend.store).isEmpty())
        assertNull(ProfilePreferences.get())
        // Logout also resets the stored password to an empty string rather than to null.
        assertEquals("", AuthenticationController.password)
    }
}
