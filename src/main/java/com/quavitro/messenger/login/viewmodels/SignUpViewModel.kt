/*
 * Backs the sign-up screen: it checks the password against five rules and the email as the user
 * types, and gates the submit button on all of them. It then creates the account through the Auth0
 * authentication client. Rule flags and the button state live in SavedStateHandle-backed LiveData,
 * so they come back after state restoration. Button animation, success and error signals are
 * one-shot Event wrappers. A successful sign-up stores the credentials and email, then hands
 * control to the parent's getProfileAccount; the overridden loginProcessSucceeded/Failed hooks
 * publish the final result.
 */
package com.quavitro.messenger.login.viewmodels

import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.auth0.android.authentication.AuthenticationAPIClient
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.callback.BaseCallback
import com.auth0.android.result.Credentials
import com.quavitro.messenger.core.authentication.services.utils.AuthenticationController
import com.quavitro.messenger.core.common.ui.viewmodels.Event
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.tracking.FirebaseAnalyticsManager
import com.quavitro.messenger.core.utils.text.hasAtLeast10Characters
import com.quavitro.messenger.core.utils.text.hasAtLeast1Lowercase
import com.quavitro.messenger.core.utils.text.hasAtLeast1Number
import com.quavitro.messenger.core.utils.text.hasAtLeast1SpecialCharacter
import com.quavitro.messenger.core.utils.text.hasAtLeast1Uppercase
import com.quavitro.messenger.core.utils.text.isValidEmail
import com.quavitro.messenger.login.AuthenticationInformation
import com.quavitro.messenger.login.R
import com.quavitro.messenger.login.services.ProfileAccountRepository
import com.quavitro.messenger.login.trackers.SignUpTrackers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The repository and authentication information go straight to SignUpLoginViewModel; only the
 * SavedStateHandle is kept here, for the state-backed fields and saveState.
 */
class SignUpViewModel @ViewModelInject constructor(
    accountRepository: ProfileAccountRepository,
    authenticationInformation: AuthenticationInformation,
    @Assisted private val state: SavedStateHandle
) : SignUpLoginViewModel(accountRepository, authenticationInformation) {

    // Live data
    private val _signUpSuccessLiveData: MutableLiveData<Event<Boolean>> = MutableLiveData(Event(false))
    /**
     * Starts as Event(false), so a new observer first receives false and should act only on true.
     */
    val signUpSuccessLiveData: LiveData<Event<Boolean>> = _signUpSuccessLiveData

    /**
     * Null inside the Event means there is no error to show; that is the initial value.
     */
    private val _showSignUpErrorLiveData: MutableLiveData<Event<SignUpError?>> = MutableLiveData(Event(null))
    val showSignUpErrorLiveData: LiveData<Event<SignUpError?>> = _showSignUpErrorLiveData

    /**
     * Read from the saved state under its key, defaulting to false; it becomes true only when
     * reloadResetButtonState finds every condition met.
     */
    private val _resetButtonInputEnableLiveData: MutableLiveData<Boolean> = state.getLiveData(KEY_RESET_BUTTON_INPUT_ENABLE, false)
    val resetButtonInputEnableLiveData: LiveData<Boolean> = _resetButtonInputEnableLiveData

    /**
     * The three animator signals form a sequence: start on submit, then either stop on any failure
     * path or end in loginProcessSucceeded.
     */
    private val _stopSendButtonAnimator: MutableLiveData<Event<Boolean>> = MutableLiveData(Event(false))
    val stopSendButtonAnimator: LiveData<Event<Boolean>> = _stopSendButtonAnimator

    private val _startSendButtonAnimator: MutableLiveData<Event<Boolean>> = MutableLiveData(Event(false))
    val startSendButtonAnimator: LiveData<Event<Boolean>> = _startSendButtonAnimator

    private val _endSendButtonAnimator: MutableLiveData<Event<Boolean>> = MutableLiveData(Event(false))
    val endSendButtonAnimator: LiveData<Event<Boolean>> = _endSendButtonAnimator

    /**
     * Each rule flag is recomputed in passwordTextChanged and read back by reloadResetButtonState,
     * so the flags must be current before the button state is computed.
     */
    private val _passwordHasAtLeast10CharactersLiveData = state.getLiveData(KEY_PASSWORD_HAS_AT_LEAST_10_CHARACTERS, false)
    val passwordHasAtLeast10CharactersLiveData: LiveData<Boolean> = _passwordHasAtLeast10CharactersLiveData

    private val _passwordHasAtLeast1NumberLiveData = state.getLiveData(KEY_PASSWORD_HAS_AT_LEAST_1_NUMBER, false)
    val passwordHasAtLeast1NumberLiveData: LiveData<Boolean> = _passwordHasAtLeast1NumberLiveData

    private val _passwordHasAtLeast1LowercaseLiveData = state.getLiveData(KEY_PASSWORD_HAS_AT_LEAST_1_LOWERCASE, false)
    val passwordHasAtLeast1LowercaseLiveData: LiveData<Boolean> = _passwordHasAtLeast1LowercaseLiveData

    private val _passwordHasAtLeast1UppercaseLiveData = state.getLiveData(KEY_PASSWORD_HAS_AT_LEAST_1_UPPERCASE, false)
    val passwordHasAtLeast1UppercaseLiveData: LiveData<Boolean> = _passwordHasAtLeast1UppercaseLiveData

    private val _passwordHasAtLeast1SpecialCharacterLiveData = state.getLiveData(KEY_PASSWORD_HAS_AT_LEAST_1_SPECIAL_CHARACTER, false)
    val passwordHasAtLeast1SpecialCharacterLiveData: LiveData<Boolean> = _passwordHasAtLeast1SpecialCharacterLiveData

    /**
     * Forces every flag and the button back to false, overriding whatever the saved state
     * restored; use it when the form starts empty.
     */
    fun init() {
        _resetButtonInputEnableLiveData.value = false
        _passwordHasAtLeast10CharactersLiveData.value = false
        _passwordHasAtLeast1NumberLiveData.value = false
        _passwordHasAtLeast1LowercaseLiveData.value = false
        _passwordHasAtLeast1UppercaseLiveData.value = false
        _passwordHasAtLeast1SpecialCharacterLiveData.value = false
    }

    /**
     * Comparing with == true makes a null flag count as unmet. For example, four rules true and
     * the special-character rule false gives false, whatever the email is.
     */
    private fun reloadResetButtonState(email: String, password: String) {
        _resetButtonInputEnableLiveData.value = email.isNotBlank()
                && email.isValidEmail()
                && password.isNotBlank()
                && _passwordHasAtLeast10CharactersLiveData.value == true
                && _passwordHasAtLeast1NumberLiveData.value == true
                && _passwordHasAtLeast1LowercaseLiveData.value == true
                && _passwordHasAtLeast1UppercaseLiveData.value == true
                && _passwordHasAtLeast1SpecialCharacterLiveData.value == true
    }

    /**
     * Password flags are not recomputed here; the email check reuses the flags from the last
     * passwordTextChanged call.
     */
    fun emailTextChanged(email: String, password: String) {
        reloadResetButtonState(email, password)
    }

    /**
     * Flags are written first because reloadResetButtonState reads their values; swapping the
     * order would gate the button on the previous password.
     */
    fun passwordTextChanged(email: String, password: String) {
        _passwordHasAtLeast10CharactersLiveData.value = password.hasAtLeast10Characters()
        _passwordHasAtLeast1NumberLiveData.value = password.hasAtLeast1Number()
        _passwordHasAtLeast1LowercaseLiveData.value = password.hasAtLeast1Lowercase()
        _passwordHasAtLeast1UppercaseLiveData.value = password.hasAtLeast1Uppercase()
        _passwordHasAtLeast1SpecialCharacterLiveData.value = password.hasAtLeast1SpecialCharacter()
        reloadResetButtonState(email, password)
    }

    /**
     * Only the IbbuAuthenticationInformation variant can sign up; any other variant just logs a
     * warning and emits no animator or error event.
     */
    fun signUp(activity: FragmentActivity?, email: String, password: String) {
        if (authenticationInformation is AuthenticationInformation.IbbuAuthenticationInformation) {
            // The start animation is signalled before the request so the button reacts at once.
            _startSendButtonAnimator.value = Event(true)
            // Requests sign-up on the "main" connection with the configured audience;
            // offline_access in the scope asks for a refresh token, which onSuccess requires.
            AuthenticationAPIClient(getAuth0Account(authenticationInformation.auth0Information))
                .signUp(email, password, "main")
                .setAudience(authenticationInformation.auth0Information.audience)
                .setScope("openid profile offline_access")
                .start(object : BaseCallback<Credentials, AuthenticationException> {
                    // The failure is logged first, then the LiveData updates are posted to
                    // Dispatchers.Main, because LiveData values may only be set on the main
                    // thread.
                    override fun onFailure(error: AuthenticationException) {
                        Logger.log(
                            Logger.Level.ERROR,
                            TAG,
                            "Error login by username/password",
                            "LoginModule",
                            throwable = error)
                        GlobalScope.launch(Dispatchers.Main) {
                            _stopSendButtonAnimator.value = Event(true)
                            // Invalid credentials are checked first; the "user_exists" code maps
                            // to USER_ALREADY_EXIST; every other failure, network problems
                            // included, shows as CONNECTION_ERROR.
                            val errorType = when {
                                error.isInvalidCredentials -> SignUpError.INVALID_CREDENTIALS
                                error.code == USER_EXISTS_ERROR_CODE -> SignUpError.USER_ALREADY_EXIST
                                else -> SignUpError.CONNECTION_ERROR
                            }
                            _showSignUpErrorLiveData.value = Event(errorType)
                        }
                    }

                    // The payload may be null; success needs both an access token and a refresh
                    // token. The credentials and email are then saved before the profile is
                    // fetched.
                    override fun onSuccess(payload: Credentials?) {
                        Logger.log(Logger.Level.DEBUG, TAG, "onSuccess")
                        if (payload?.accessToken != null && payload.refreshToken != null) {
                            AuthenticationController.saveAuthCredentials(payload)
                            AuthenticationController.saveEmail(email)
                            getProfileAccount(activity)
                        } else {
                            // A response without both tokens is treated as a failed login, with
                            // the UI update moved to the main thread.
                            GlobalScope.launch(Dispatchers.Main) {
                                loginProcessFailed()
                            }
                        }
                    }
                })
        } else {
            Logger.log(
                Logger.Level.WARNING,
                TAG,
                "Social login is not possible for Northwind context for now"
            )
        }
    }

    /**
     * Tracks the completed email/password sign-up, then ends the animation and signals success.
     * The values are set directly, so the caller must be on the main thread.
     */
    override fun loginProcessSucceeded() {
        FirebaseAnalyticsManager.trackEvent(SignUpTrackers.SignUpEmailPasswordFilled())
        _endSendButtonAnimator.value = Event(true)
        _signUpSuccessLiveData.value = Event(true)
    }

    /**
     * Stops the animation and reports a generic connection error, the same result as an
     * unrecognised Auth0 failure.
     */
    override fun loginProcessFailed() {
        _stopSendButtonAnimator.value = Event(true)
        _showSignUpErrorLiveData.value = Event(SignUpError.CONNECTION_ERROR)
    }

    /**
     * Only the error is shown here; unlike the other failure paths, no stop-animator signal is
     * sent.
     */
    override fun signUpLoginSocialFailed() {
        _showSignUpErrorLiveData.value = Event(SignUpError.SOCIAL_ERROR)
    }

    /**
     * Each error carries the string resource the UI displays for it.
     */
    enum class SignUpError (@StringRes val stringResId: Int) {
        SOCIAL_ERROR(R.string.global_request_failed_short_error),
        INVALID_CREDENTIALS(R.string.sign_up_invalid_credentials),
        USER_ALREADY_EXIST(R.string.sign_up_account_already_exists),
        CONNECTION_ERROR(R.string.login_error_message_connection_problem)
    }

    /**
     * Copies the current flag and button values into the handle under the same keys the
     * getLiveData calls read at construction. Events, email and password are not saved.
     */
    fun saveState() {
        state[KEY_RESET_BUTTON_INPUT_ENABLE] = resetButtonInputEnableLiveData.value
        state[KEY_PASSWORD_HAS_AT_LEAST_10_CHARACTERS] = passwordHasAtLeast10CharactersLiveData.value
        state[KEY_PASSWORD_HAS_AT_LEAST_1_NUMBER] = passwordHasAtLeast1NumberLiveData.value
        state[KEY_PASSWORD_HAS_AT_LEAST_1_LOWERCASE] = passwordHasAtLeast1LowercaseLiveData.value
        state[KEY_PASSWORD_HAS_AT_LEAST_1_UPPERCASE] = passwordHasAtLeast1UppercaseLiveData.value
        state[KEY_PASSWORD_HAS_AT_LEAST_1_SPECIAL_CHARACTER] = passwordHasAtLeast1SpecialCharacterLiveData.value
    }

    /**
     * The key strings must match between the getLiveData calls and saveState;
     * USER_EXISTS_ERROR_CODE is compared with AuthenticationException.code.
     */
    companion object {
        private const val TAG = "SignUpViewModel"
        private const val USER_EXISTS_ERROR_CODE = "user_exists"
        private const val KEY_RESET_BUTTON_INPUT_ENABLE = "SignUpViewModel_KEY_RESET_BUTTON_INPUT_ENABLE"
        private const val KEY_PASSWORD_HAS_AT_LEAST_10_CHARACTERS = "SignUpViewModel_KEY_PASSWORD_HAS_AT_LEAST_10_CHARACTERS"
        private const val KEY_PASSWORD_HAS_AT_LEAST_1_NUMBER = "SignUpViewModel_KEY_PASSWORD_HAS_AT_LEAST_1_NUMBER"
        private const val KEY_PASSWORD_HAS_AT_LEAST_1_LOWERCASE = "SignUpViewModel_KEY_PASSWORD_HAS_AT_LEAST_1_LOWERCASE"
        private const val KEY_PASSWORD_HAS_AT_LEAST_1_UPPERCASE = "SignUpViewModel_KEY_PASSWORD_HAS_AT_LEAST_1_UPPERCASE"
        private const val KEY_PASSWORD_HAS_AT_LEAST_1_SPECIAL_CHARACTER = "SignUpViewModel_KEY_PASSWORD_HAS_AT_LEAST_1_SPECIAL_CHARACTER"
    }
}
