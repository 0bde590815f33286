/*
 * Drives the login screen: it checks the typed email and password to enable the send button, logs
 * in against one of two backends, and clears stored credentials on logout. The backend is picked
 * by the runtime type of authenticationInformation, both in login and in removeCredentials.
 * Results reach the view only through the LiveData fields, mostly wrapped in Event. The start,
 * stop and end animator events mark a request being sent, failing and succeeding. After a token is
 * stored, getProfileAccount from the parent class takes over, and the overrides near the end turn
 * outcomes into view signals.
 */
package com.quavitro.messenger.login.viewmodels

import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.auth0.android.authentication.AuthenticationAPIClient
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.callback.BaseCallback
import com.quavitro.messenger.core.authentication.services.models.AccessToken
import com.quavitro.messenger.core.authentication.services.token.TokenRepository
import com.quavitro.messenger.core.authentication.services.utils.ApiCoroutinesClient
import com.quavitro.messenger.core.authentication.services.utils.AuthenticationController
import com.quavitro.messenger.core.authentication.services.utils.Credentials
import com.quavitro.messenger.core.common.ui.viewmodels.Event
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.ProfilePreferences
import com.quavitro.messenger.core.tracking.TrackingManager
import com.quavitro.messenger.core.utils.service.State
import com.quavitro.messenger.core.utils.text.isValidEmail
import com.quavitro.messenger.login.AuthenticationInformation
import com.quavitro.messenger.login.R
import com.quavitro.messenger.login.services.ProfileAccountRepository
import com.quavitro.messenger.login.services.models.Auth0Information
import com.quavitro.messenger.notification.services.NotificationService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginViewModel @ViewModelInject constructor(
    accountRepository: ProfileAccountRepository,
    private val tokenRepository: TokenRepository,
    authenticationInformation: AuthenticationInformation,
    @Assisted private val state: SavedStateHandle
) : SignUpLoginViewModel(accountRepository, authenticationInformation) {

    /**
     * Error kinds the view can show, each mapped to a string resource; SOCIAL_ERROR is only posted
     * by signUpLoginSocialFailed.
     */
    enum class LoginError(@StringRes val stringResId: Int) {
        SOCIAL_ERROR(R.string.global_request_failed_short_error),
        INVALID_CREDENTIALS(R.string.login_invalid_credentials),
        CONNECTION_ERROR(R.string.login_error_message_connection_problem)
    }

    /**
     * One-shot signals are seeded with an Event holding null or false rather than left without a
     * value.
     */
    private val _setEmailLiveData: MutableLiveData<Event<String>> = MutableLiveData(Event(null))
    private val _setPasswordLiveData: MutableLiveData<Event<String>> = MutableLiveData(Event(null))
    private val _clearPasswordLiveData: MutableLiveData<Event<Boolean>> =
        MutableLiveData(Event(false))
    private val _loginSuccessLiveData: MutableLiveData<Event<Boolean>> =
        MutableLiveData(Event(false))
    private val _showLoginErrorLiveData: MutableLiveData<Event<LoginError>> =
        MutableLiveData(Event(null))
    /**
     * Backed by the SavedStateHandle, so it starts from the value last stored under
     * KEY_RESET_BUTTON_INPUT_ENABLE, or false if none is stored.
     */
    private val _resetButtonInputEnableLiveData: MutableLiveData<Boolean> =
        state.getLiveData(KEY_RESET_BUTTON_INPUT_ENABLE, false)
    private val _stopSendButtonAnimator: MutableLiveData<Event<Boolean>> =
        MutableLiveData(Event(false))
    private val _startSendButtonAnimator: MutableLiveData<Event<Boolean>> =
        MutableLiveData(Event(false))
    private val _endSendButtonAnimator: MutableLiveData<Event<Boolean>> =
        MutableLiveData(Event(false))

    /**
     * Disables the button and pre-fills both fields from the email and password held by
     * AuthenticationController.
     */
    fun init() {
        _resetButtonInputEnableLiveData.value = false
        _setEmailLiveData.value = Event(AuthenticationController.email)
        _setPasswordLiveData.value = Event(AuthenticationController.password)
    }

    private fun reloadResetButtonState(email: String, password: String) {
        _resetButtonInputEnableLiveData.value = email.isNotBlank() && email.isValidEmail()
                && password.isNotBlank()
    }

    /**
     * Both text listeners run the same check with both current values, because a change in either
     * field can flip the result.
     */
    fun emailTextChanged(email: String, password: String) {
        reloadResetButtonState(email, password)
    }

    fun passwordTextChanged(email: String, password: String) {
        reloadResetButtonState(email, password)
    }

    /**
     * The password is removed first. If a push token exists, it is revoked on the server before
     * local cleanup; with an empty token the network call is skipped and cleanup runs at once.
     */
    fun logout() {
        AuthenticationController.removePassword()

        val devicePushToken = NotificationService.getFirebaseInstanceId()

        if (devicePushToken.isNotEmpty()) {

            viewModelScope.launch {

                val result = notificationService.revokeNotificationToken(devicePushToken)

                // removeCredentials runs on the main thread whether revocation succeeded or
                // failed, so a network failure never blocks the local logout.
                withContext(Dispatchers.Main) {
                    when (result) {
                        is ApiCoroutinesClient.Result.Success -> {
                            removeCredentials(devicePushToken)
                        }
                        is ApiCoroutinesClient.Result.Failure -> {
                            removeCredentials(devicePushToken)
                        }
                    }
                }
            }
        } else {
            removeCredentials(devicePushToken)
        }
    }

    /**
     * Clears the push token in tracking, starts a per-backend revocation of the server session,
     * and then always removes the profile and Auth0 credentials. Both revocations finish
     * asynchronously and do not delay the two removals at the end.
     */
    private fun removeCredentials(devicePushToken: String) {
        //Remove pushToken
        TrackingManager.instance.clearPushToken(devicePushToken)

        // Revoke refresh tokens
        when (authenticationInformation) {
            is AuthenticationInformation.IbbuAuthenticationInformation -> {
                val credentials = AuthenticationController.credentials
                // A refresh token is revoked only for Auth0 credentials that hold one; otherwise
                // no request is made. It is read here, before clearAuth0Credentials runs below.
                if (credentials is Credentials.Auth0Credentials) {
                    val refreshToken = credentials.refreshToken
                    if (refreshToken != null) {
                        val client: AuthenticationAPIClient = AuthenticationAPIClient(
                            getAuth0Account(
                                (authenticationInformation as AuthenticationInformation.IbbuAuthenticationInformation).auth0Information
                            )
                        )
                        client.revokeToken(refreshToken)
                            .start(object : BaseCallback<Void, AuthenticationException> {
                                // Success needs no action, and a failure is only logged; local
                                // cleanup goes ahead either way.
                                override fun onSuccess(payload: Void?) = Unit

                                override fun onFailure(error: AuthenticationException) {
                                    Logger.log(Logger.Level.ERROR, TAG, "Error revoking refresh token", "LoginModule", throwable = error)
                                }
                            })
                    }
                }
            }
            is AuthenticationInformation.QuaviTroAuthenticationInformation -> {
                viewModelScope.launch {
                    // With no stored token the coroutine ends quietly and nothing is revoked.
                    val token = AuthenticationController.token ?: return@launch
                    val revoke = tokenRepository.revokeToken(token)

                    revoke.collect {
                        when (it) {
                            is State.Loading -> {
                                // do nothing for the moment
                            }
                            is State.Success -> {
                                // The stored token is removed only on Success; on Error it stays
                                // in AuthenticationController.
                                AuthenticationController.removeToken()
                            }
                            is State.Error -> {
                                // can't log out token is active
                            }
                        }
                    }
                }
            }
        }

        //Remove Profile
        ProfilePreferences.remove()

        // Remove all access token
        AuthenticationController.clearAuth0Credentials()
    }

    /**
     * Picks the login path from the same type check that removeCredentials uses.
     */
    fun login(activity: FragmentActivity?, email: String, password: String) {
        when (authenticationInformation) {
            is AuthenticationInformation.IbbuAuthenticationInformation -> {
                loginAuth0(
                    activity,
                    (authenticationInformation as AuthenticationInformation.IbbuAuthenticationInformation).auth0Information,
                    email, password
                )
            }
            is AuthenticationInformation.QuaviTroAuthenticationInformation -> {
                loginTokenService(activity, email, password)
            }
        }
    }

    /**
     * Starts the send animator and sends a username/password login to the "main" realm with the
     * configured audience; the offline_access scope requests a refresh token.
     */
    private fun loginAuth0(
        activity: FragmentActivity?,
        auth0Information: Auth0Information,
        email: String,
        password: String
    ) {
        _startSendButtonAnimator.value = Event(true)
        val authenticationAPIClient =
            AuthenticationAPIClient(getAuth0Account(auth0Information))
        authenticationAPIClient
            .login(email, password, "main")
            .setAudience(auth0Information.audience)
            .setScope("openid profile offline_access")
            .start(object : BaseCallback<com.auth0.android.result.Credentials?, AuthenticationException> {
                override fun onSuccess(credentials: com.auth0.android.result.Credentials?) {
                    Logger.log(Logger.Level.DEBUG, TAG, "onSuccess")
                    // Both an access token and a refresh token are required, and a missing one
                    // counts as a failed login. The callback can arrive off the main thread, so
                    // LiveData updates go through a main-thread coroutine.
                    if (credentials?.accessToken == null || credentials.refreshToken == null) {
                        GlobalScope.launch(Dispatchers.Main) {
                            loginProcessFailed()
                        }
                        return
                    }

                    // Credentials and email are saved before the profile is fetched.
                    AuthenticationController.saveAuthCredentials(credentials)
                    AuthenticationController.saveEmail(email)
                    getProfileAccount(activity)
                }

                override fun onFailure(error: AuthenticationException) {
                    Logger.log(
                        Logger.Level.ERROR,
                        TAG,
                        "Error login by username/password",
                        "LoginModule",
                        throwable = error
                    )
                    GlobalScope.launch(Dispatchers.Main) {
                        _stopSendButtonAnimator.value = Event(true)
                        _clearPasswordLiveData.value = Event(true)
                        // Only an invalid-credentials error is reported as such; anything else
                        // shows as a connection error. The password is cleared in both cases.
                        val value =
                            if (error.isInvalidCredentials) LoginError.INVALID_CREDENTIALS else LoginError.CONNECTION_ERROR
                        _showLoginErrorLiveData.value = Event(value)
                    }
                }
            })
    }

    /**
     * Collects the token flow. Loading starts the animator, Success stores the credentials and
     * token and fetches the profile, and Error stops the animator and picks an error.
     */
    private fun loginTokenService(activity: FragmentActivity?, email: String, password: String) {
        viewModelScope.launch {

            val token = tokenRepository.getToken(email, password)

            token.collect {
                when (it) {
                    is State.Loading -> {
                        _startSendButtonAnimator.value = Event(true)
                    }
                    is State.Success -> {
                        AuthenticationController.saveAuthCredentials(email, password)
                        // Success data must be an AccessToken; any other type makes the cast
                        // throw.
                        AuthenticationController.saveToken(it.data as AccessToken)
                        getProfileAccount(activity)
                    }
                    is State.Error -> {
                        // display error
                        _stopSendButtonAnimator.value = Event(true)

                        val errorList = it.exceptions

                        // Any exception whose message contains "400" means bad credentials. For
                        // example "HTTP 400 Bad Request" gives INVALID_CREDENTIALS and clears the
                        // password, while a null message gives CONNECTION_ERROR and keeps the
                        // password.
                        val loginError = if (errorList.any { exception ->
                                exception.message?.contains("400") == true
                            }) {
                            _clearPasswordLiveData.value = Event(true)
                            LoginError.INVALID_CREDENTIALS
                        } else {
                            LoginError.CONNECTION_ERROR
                        }

                        _showLoginErrorLiveData.value = Event(loginError)
                    }
                }
            }

        }
    }

    /**
     * Success ends the animator and signals the view to move on.
     */
    override fun loginProcessSucceeded() {
        _endSendButtonAnimator.value = Event(true)
        _loginSuccessLiveData.value = Event(true)
    }

    /**
     * Every failure reported this way shows as CONNECTION_ERROR with the password cleared.
     */
    override fun loginProcessFailed() {
        _stopSendButtonAnimator.value = Event(true)
        _clearPasswordLiveData.value = Event(true)
        _showLoginErrorLiveData.value =
            Event(LoginError.CONNECTION_ERROR)
    }

    /**
     * Posts only the error, leaving the animator signals untouched.
     */
    override fun signUpLoginSocialFailed() {
        _showLoginErrorLiveData.value = Event(LoginError.SOCIAL_ERROR)
    }

    /**
     * Read-only views of the private fields for the view to observe.
     */
    val setEmailLiveData: LiveData<Event<String>> get() = _setEmailLiveData
    val setPasswordLiveData: LiveData<Event<String>> get() = _setPasswordLiveData
    val clearPasswordLiveData: LiveData<Event<Boolean>> get() = _clearPasswordLiveData
    val loginSuccessLiveData: LiveData<Event<Boolean>> get() = _loginSuccessLiveData
    val showLoginErrorLiveData: LiveData<Event<LoginError>> get() = _showLoginErrorLiveData
    val resetButtonInputEnableLiveData: LiveData<Boolean> get() = _resetButtonInputEnableLiveData
    val stopSendButtonAnimator: LiveData<Event<Boolean>> get() = _stopSendButtonAnimator
    val startSendButtonAnimator: LiveData<Event<Boolean>> get() = _startSendButtonAnimator
    val endSendButtonAnimator: LiveData<Event<Boolean>> get() = _endSendButtonAnimator

    /**
     * Writes the current button state under the same key that seeds
     * _resetButtonInputEnableLiveData.
     */
    fun saveState() {
        state.set(KEY_RESET_BUTTON_INPUT_ENABLE, _resetButtonInputEnableLiveData.value)
    }

    companion object {
        private const val TAG = "LoginViewModel"

        /**
         * The key carries the class name as a prefix to set it apart from other entries in the
         * handle.
         */
        private const val KEY_RESET_BUTTON_INPUT_ENABLE = "LoginViewModel_KEY_RESET_BUTTON_INPUT_ENABLE"
    }
}
