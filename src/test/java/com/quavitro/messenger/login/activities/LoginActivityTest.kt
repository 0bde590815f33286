/*
 * Drives LoginActivity under Robolectric by typing into its inputs and clicking its buttons,
 * against BackendRule's backend. start builds the activity with a State passed as an ordinal
 * extra, and click idles the main looper after each click so the work it posts runs before the
 * next lookup. nextStarted waits for the next started activity and then takes it. auth0Flavour
 * switches LoginModule and AuthenticationModule over, and it must run before start. The tests
 * cover a good login, a wrong password, a password reset, the Auth0 refusal and a retry after a
 * connection error.
 */
package com.quavitro.messenger.login.activities

import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.quavitro.messenger.actions.Actions
import com.quavitro.messenger.core.TEST_ENDPOINT
import com.quavitro.messenger.core.authentication.AuthenticationModule
import com.quavitro.messenger.core.profile.services.ProfilePreferences
import com.quavitro.messenger.core.profile.services.extensions.email
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.signIn
import com.quavitro.messenger.core.waitUntil
import com.quavitro.messenger.login.LoginModule
import com.quavitro.messenger.login.R
import com.quavitro.messenger.login.services.models.Auth0Information
import com.quavitro.messenger.login.viewmodels.LoginViewModel
import com.quavitro.messenger.onboarding.activities.OnBoardingActivity
import com.quavitro.messenger.onboarding.services.OnBoardingStep
import com.quavitro.messenger.onboarding.services.OnBoardingStepId
import com.quavitro.messenger.stubs.backend.BackendLogin
import com.quavitro.messenger.stubs.backend.BackendRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The login screen, in App, against the backend stand-in (and its Auth0 stand-in for the Auth0 flavour). */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    @get:Rule
    val backend = BackendRule()

    /**
     * The state travels as its ordinal, and it defaults to LOGIN.
     */
    private fun start(state: LoginActivity.State = LoginActivity.State.LOGIN): LoginActivity =
        Robolectric.buildActivity(LoginActivity::class.java, Intent().putExtra(LoginActivity.STATE_EXTRA, state.ordinal)).setup().get()

    /**
     * setText is called directly; no looper idling is needed because nothing is posted.
     */
    private fun LoginActivity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

    private fun LoginActivity.click(id: Int) {
        findViewById<TextView>(id).performClick()
        // Without idling, fragment changes and posted values caused by the click would not yet be
        // visible to the next findViewById.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    private fun LoginActivity.logIn(email: String, password: String) {
        type(R.id.email_input, email)
        type(R.id.password_input, password)
        // Both fields are filled in before a single click on the login button.
        click(R.id.login_button)
    }

    private fun LoginActivity.nextStarted(): Intent {
        // The peek leaves the intent in place; nextStartedActivity on the next line takes it.
        waitUntil { shadowOf(this).peekNextStartedActivity() != null }
        return shadowOf(this).nextStartedActivity
    }

    /**
     * The Auth0 flavour as its host sets up login: Auth0 at this machine, and the platform. AuthenticationController
     * stays in App's context: the Auth0 one keeps credentials in the Android KeyStore, which Robolectric lacks.
     */
    private fun auth0Flavour() {
        // Its experts are the community's, of no client
        (backend.backend.store.user(1)!!.clientIds as MutableList<Int>).clear()
        LoginModule.init(Auth0Information("client-id", TEST_ENDPOINT, "audience", "app"), arrayOf(TEST_ENDPOINT), "key")
        // AuthenticationModule points at the same endpoint under the name "local".
        AuthenticationModule.init(TEST_ENDPOINT, "local")
    }

    @Test
    fun goodCredentialsStoreTheProfileAndWebsitesThenOpenTheMainScreen() {
        val login = start()
        login.logIn("operator@example.test", "operator-pass")

        // A good login starts the main screen by action and finishes the login activity.
        assertEquals(Actions.OPEN_MAIN_ACTIVITY, login.nextStarted().action)
        assertTrue(login.isFinishing)
        assertEquals("operator@example.test", ProfilePreferences.get()!!.email)
        // The stored profile gets the operator's email and the websites the backend returns, in
        // order.
        assertEquals(listOf("12", "13"), Profile.instance.websites!!.map { it.id })
    }

    @Test
    fun anExpertOfAClientLogsInToo() {
        val login = start()
        login.logIn("expert@example.test", "expert-pass")
        assertEquals(Actions.OPEN_MAIN_ACTIVITY, login.nextStarted().action)
    }

    @Test
    fun aWrongPasswordShowsTheInvalidCredentialsErrorAndClearsThePassword() {
        val login = start()
        login.logIn("operator@example.test", "not-the-password")

        val message = login.getString(R.string.login_invalid_credentials)
        // The refusal appears in a Material snackbar, found by the library's own id, so the test
        // waits until its text matches.
        waitUntil { login.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text == message }
        assertEquals(message, login.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text)
        // After the refusal, the password field is cleared.
        assertEquals("", login.findViewById<TextView>(R.id.password_input).text.toString())
    }

    @Test
    fun resetPasswordFromTheScreenSendsTheLinkAndShowsTheSuccessPageWhichLeadsBackToTheLogin() {
        val login = start()
        login.type(R.id.email_input, "expert@example.test")
        // The email typed on the login form carries over into the forgot-password field.
        login.click(R.id.forgot_password_link)

        assertEquals("expert@example.test", login.findViewById<TextView>(R.id.forgot_password_fragment_email_input).text.toString())
        login.click(R.id.forgot_password_fragment_reset_button)
        // The success page is created only after the reset call returns, so its view is awaited.
        waitUntil { login.findViewById<TextView>(R.id.forgot_password_success_fragment_message) != null }

        assertTrue(login.findViewById<TextView>(R.id.forgot_password_success_fragment_message).text.contains("expert@example.test"))
        assertEquals(listOf("expert@example.test"), BackendLogin.resetLinksOf(backend.backend.store))

        login.click(R.id.forgot_password_success_fragment_reset_button)
        // The success page's button returns to the login form: the login button is present and the
        // reset form is gone.
        assertTrue(login.findViewById<TextView?>(R.id.login_button) != null && login.findViewById<TextView?>(R.id.forgot_password_fragment_reset_button) == null)
    }

    @Test
    fun auth0FlavourSendsTheLoginToTheSignInServiceAndShowsItsRefusal() {
        auth0Flavour()
        val login = start()
        // This first click comes before anything is typed; the credentials are entered and sent
        // afterwards with a second click, through logIn.
        login.click(R.id.login_button)
        login.logIn("expert@example.test", "not-the-password")

        val message = login.getString(R.string.login_invalid_credentials)
        waitUntil { login.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text == message }
        assertEquals(message, login.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text)
    }

    @Test
    fun connectionErrorRetryGoesOnOnceTheBackendAnswersAgainToTheFirstStepNotBegun() {
        auth0Flavour()
        // The expert signs in while the backend still answers; the backend is then stopped so the
        // first retry fails.
        signIn("expert@example.test", "expert-pass")
        backend.backend.stop()
        val login = start(LoginActivity.State.CONNECTION_ERROR)
        login.click(R.id.retry_button)
        // ViewModelProvider returns the activity's own LoginViewModel instance, so its error event
        // can be read.
        val loginViewModel = ViewModelProvider(login).get(LoginViewModel::class.java)
        waitUntil { loginViewModel.showLoginErrorLiveData.value?.peekContent() == LoginViewModel.LoginError.CONNECTION_ERROR }
        // A failed retry starts no activity.
        assertNull(shadowOf(login).peekNextStartedActivity())

        backend.backend.start()
        // The same button retries again once the backend answers.
        login.click(R.id.retry_button)

        val next = login.nextStarted()
        assertEquals(OnBoardingActivity::class.java.name, next.component!!.className)
        // The retry opens onboarding at the LANGUAGES step.
        assertEquals(OnBoardingStepId.LANGUAGES, next.getParcelableExtra<OnBoardingStep>(OnBoardingActivity.STEP_EXTRA)!!.onBoardingStepId)
    }
}
