/*
 * Runs social sign-up or login through Auth0's web flow, then a fixed post-login chain that fills
 * the shared Profile.instance and reports the result to subclasses. A social button calls
 * signUpLoginSocial; on success the credentials are saved and getProfileAccount fetches the
 * profile, then getWebsites fetches websites, and finishLoginProcess checks access. When access
 * passes, it sets analytics and tracking properties, registers app dependencies and the push
 * token, then calls loginProcessSucceeded. Otherwise loginProcessFailed is called.
 * getProfileAccount is public, so other callers can enter the chain after credentials are saved
 * elsewhere.
 */
package com.quavitro.messenger.login.viewmodels

import android.app.Application
import android.app.Dialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.provider.AuthCallback
import com.auth0.android.provider.WebAuthProvider
import com.auth0.android.result.Credentials
import com.quavitro.messenger.core.authentication.AuthenticationModule
import com.quavitro.messenger.core.authentication.services.utils.AuthenticationController
import com.quavitro.messenger.core.launchdarkly.LaunchDarkly
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.ProfilePreferences
import com.quavitro.messenger.core.profile.services.extensions.getClientIds
import com.quavitro.messenger.core.profile.services.extensions.email
import com.quavitro.messenger.core.profile.services.extensions.getFirstname
import com.quavitro.messenger.core.profile.services.extensions.getLanguage
import com.quavitro.messenger.core.profile.services.extensions.getLastname
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.extensions.getPlatform
import com.quavitro.messenger.core.profile.services.extensions.getRole
import com.quavitro.messenger.core.profile.services.extensions.getTrackingId
import com.quavitro.messenger.core.profile.services.extensions.isIbbuExpert
import com.quavitro.messenger.core.profile.services.extensions.isIbbuManager
import com.quavitro.messenger.core.profile.services.extensions.isOnPlatform
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.reporting.ReportingManager
import com.quavitro.messenger.core.tracking.FirebaseAnalyticsManager
import com.quavitro.messenger.core.tracking.TrackingManager
import com.quavitro.messenger.core.tracking.trackEvent
import com.quavitro.messenger.core.utils.service.State
import com.quavitro.messenger.login.AuthenticationInformation
import com.quavitro.messenger.login.services.ProfileAccountRepository
import com.quavitro.messenger.login.services.models.Auth0Information
import com.quavitro.messenger.login.services.trackers.LoggedIn
import com.quavitro.messenger.notification.services.NotificationService
import java.util.Locale
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/**
 * Subclasses supply the three outcome callbacks. The subtype of authenticationInformation (Ibbu or
 * quaviTro) decides whether social login is possible and which access check finishLoginProcess
 * applies.
 */
abstract class SignUpLoginViewModel internal constructor(
    internal val accountRepository: ProfileAccountRepository,
    val authenticationInformation: AuthenticationInformation
) : ViewModel() {

    companion object {
        private const val TAG = "SignUpLoginViewModel"
        /**
         * OIDC scopes sent with every web login; offline_access is the standard scope for
         * requesting a refresh token.
         */
        const val AUTH0_SCOPE = "openid profile offline_access"
        const val AUTH0_REALM_OR_CONNECTION = "main"
        private const val PEOPLE_PROPERTY_COMPANY_ID = "Company ID"
        private const val PEOPLE_PROPERTY_MAIN_LANGUAGE = "Main Language"
    }

    /**
     * Each connectionName is passed as the Auth0 connection, so it must match the connection name
     * configured for that provider, e.g. "google-oauth2" for Google.
     */
    private enum class LoginSocial(
        val connectionName: String
    ) {
        APPLE("apple"),
        FACEBOOK("facebook"),
        GOOGLE("google-oauth2")
    }

    protected val notificationService = NotificationService()

    fun signUpLoginGoogle(activity: FragmentActivity) {
        signUpLoginSocial(activity, LoginSocial.GOOGLE.connectionName)
    }

    fun signUpLoginFacebook(activity: FragmentActivity) {
        signUpLoginSocial(activity, LoginSocial.FACEBOOK.connectionName)
    }

    fun signUpLoginApple(activity: FragmentActivity) {
        signUpLoginSocial(activity, LoginSocial.APPLE.connectionName)
    }

    /**
     * Only the Ibbu context starts web auth. Any other context only logs a warning, and none of
     * the subclass callbacks is invoked.
     */
    private fun signUpLoginSocial(activity: FragmentActivity, connectionName: String) {
        when (authenticationInformation) {
            is AuthenticationInformation.IbbuAuthenticationInformation -> {
                WebAuthProvider.login(getAuth0Account(authenticationInformation.auth0Information))
                    .withAudience(authenticationInformation.auth0Information.audience)
                    .withScope(AUTH0_SCOPE)
                    .withScheme(authenticationInformation.auth0Information.scheme)
                    .withParameters(mapOf("prompt" to "login"))
                    .withConnection(connectionName)
                    .start(activity, object : AuthCallback {
                        // A dialog-based failure is always reported to the subclass as a social
                        // login failure.
                        override fun onFailure(dialog: Dialog) {
                            Logger.log(
                                Logger.Level.DEBUG,
                                TAG,
                                "loginSocial $connectionName: onFailure"
                            )
                            signUpLoginSocialFailed()
                        }

                        override fun onFailure(exception: AuthenticationException) {
                            Logger.log(
                                Logger.Level.ERROR,
                                TAG,
                                "Error login with $connectionName",
                                "LoginModule",
                                throwable = exception
                            )
                            // A user cancellation is logged at ERROR level but not reported, so
                            // the subclass gets no callback for it.
                            if (!exception.isAuthenticationCanceled) signUpLoginSocialFailed()
                        }

                        override fun onSuccess(credentials: Credentials) {
                            Logger.log(Logger.Level.DEBUG, TAG, "loginSocial $connectionName: onSuccess")
                            // Credentials and the connection's platform are stored before the
                            // profile chain starts; the profile fetch runs only after this save.
                            AuthenticationController.saveAuthCredentials(credentials)
                            getProfileAccount(activity)
                        }
                    })
            }
            else -> {
                Logger.log(
                    Logger.Level.WARNING, TAG,
                    "Social login is not possible for quaviTro context for now"
                )
            }
        }
    }

    /**
     * Builds a new Auth0 account from the context's client id and domain, with OIDC-conformant
     * mode switched on.
     */
    protected fun getAuth0Account(auth0Information: Auth0Information) =
        Auth0(auth0Information.clientId, auth0Information.domain).apply {
            setOIDCConformant(true)
        }

    /**
     * activity may be null; then finishLoginProcess skips registerAppDependencies and passes null
     * to the Play Services check.
     */
    fun getProfileAccount(activity: FragmentActivity?) {
        viewModelScope.launch {
            accountRepository.getProfile().collect {
                // Loading emissions are ignored; every Success or Error emission from the profile
                // flow drives one pass of the chain.
                if (it !is State.Loading) {
                    if (it is State.Success) {
                        // Profile.update must run before getWebsites, because finishLoginProcess
                        // reads Profile.instance rather than the emitted data.
                        Profile.update(it.data)
                        AuthenticationController.savePlatform(it.data.getPlatform())
                        // A missing stored profile is only logged; login still continues.
                        if (ProfilePreferences.get() == null) {
                            Logger.log(
                                Logger.Level.ERROR, TAG,
                                "Profile not saved in preferences",
                                "LoginModule"
                            )
                        }
                        // getWebsites suspends inside this collect, so the rest of the chain runs
                        // in the same coroutine before the next profile emission is handled.
                        getWebsites(activity)
                    } else if (it is State.Error) {
                        loginProcessFailed()
                    }
                }
            }
        }
    }

    private suspend fun getWebsites(activity: FragmentActivity?) {
        accountRepository.getWebsites().collect {
            if (it !is State.Loading) {
                // Success and Error both finish login; on Error, Profile.instance.websites keeps
                // whatever value it already held.
                if (it is State.Success) {
                    Profile.instance.websites = it.data
                    finishLoginProcess(activity)
                } else if (it is State.Error) {
                    finishLoginProcess(activity)
                }
            }
        }
    }

    private fun finishLoginProcess(activity: FragmentActivity?) {
        val profileInstance = Profile.instance
        val isIbbu = authenticationInformation is AuthenticationInformation.IbbuAuthenticationInformation
        val isQuaviTro = authenticationInformation is AuthenticationInformation.QuaviTroAuthenticationInformation

        // An Ibbu login passes only if the profile has the expert or manager role and is on
        // AuthenticationModule.PLATFORM.
        val isIbbuValid = isIbbu && (profileInstance.isIbbuExpert() || profileInstance.isIbbuManager()) &&
            profileInstance.isOnPlatform(
                AuthenticationModule.PLATFORM
            )

        // quaviTro access needs at least one client id; an empty list fails login.
        val isIAdizeValid = isQuaviTro && profileInstance.getClientIds().isNotEmpty()

        // The flags depend on the context subtype, so at most one can be true; any other subtype
        // always fails.
        if (isIbbuValid || isIAdizeValid) {
            addFirebaseAnalyticsUserProperties()
            addMixpanelTrackingProperties()
            trackEvent(
                LoggedIn()
            )

            activity?.run {
                // Builds the super-property JSON by hand, e.g. label X gives {"role": "X" }; a
                // null role interpolates as the text null. A label containing a quote makes
                // JSONObject throw, which is caught in registerAppDependencies.
                val trackingSuperProperty = "{\"role\": \"${profileInstance.getRole()?.mixPanelLabel}\" }"
                registerAppDependencies(
                    this.application,
                    trackingSuperProperty
                )
            }

            // Runs even when activity is null; the null is handed to the Play Services check.
            registerNotificationToken(activity)

            loginProcessSucceeded()
        } else {
            loginProcessFailed()
        }
    }

    /**
     * Called when the profile fetch errors or the access check in finishLoginProcess rejects the
     * profile.
     */
    abstract fun loginProcessFailed()

    abstract fun loginProcessSucceeded()

    abstract fun signUpLoginSocialFailed()

    /**
     * The token is registered only when the Play Services check passes and the Firebase instance
     * id is non-empty.
     */
    private fun registerNotificationToken(activity: FragmentActivity?) {
        if (notificationService.checkGooglePlayServicesAvailability(activity)) {
            NotificationService.getFirebaseInstanceId().run {
                if (isNotEmpty()) {
                    notificationService.registerNotificationToken(this)
                }
            }
        }
    }

    private fun addMixpanelTrackingProperties() {
        Profile.instance.apply {
            TrackingManager.instance.setTrackingId(getTrackingId())
            // Unlike registerNotificationToken, this sets the push token even when the id is
            // empty.
            TrackingManager.instance.setPushToken(NotificationService.getFirebaseInstanceId())
            TrackingManager.instance.setPeopleProperties(
                TrackingManager.MixPanelPeopleProperties(
                    firstName = getFirstname() ?: "",
                    lastName = getLastname() ?: "",
                    email = email
                )
            )
            // This method register the `Company ID` user property for the current account
            val companyId = if (getClientIds().isNotEmpty()) "${getPlatform().toUpperCase(Locale.ROOT)}-${getClientIds().first()}" else "0"
            TrackingManager.instance.addPeopleProperty(
                PEOPLE_PROPERTY_MAIN_LANGUAGE,
                getLanguage() ?: ""
            )
            // Company ID joins the upper-cased platform and the first client id, e.g. platform
            // "ibbu" with ids [42, 7] gives "IBBU-42". An empty id list gives "0".
            TrackingManager.instance.addPeopleProperty(PEOPLE_PROPERTY_COMPANY_ID, companyId)
        }
    }

    /**
     * Sends operator id as text, email and role label; a missing role becomes an empty string.
     */
    private fun addFirebaseAnalyticsUserProperties() {
        Profile.instance.apply {
            FirebaseAnalyticsManager.setUserProperties(
                operatorId.toString(),
                email,
                getRole()?.mixPanelLabel ?: ""
            )
        }
    }

    /**
     * Sets the reporting tracking id first, then tracking super properties, then starts
     * LaunchDarkly with the context's key and the current profile.
     */
    private fun registerAppDependencies(application: Application, trackingRole: String) {
        ReportingManager.setTrackingId(Profile.instance.getTrackingId())
        try {
            TrackingManager.instance.addSuperProperties(JSONObject(trackingRole))
        } catch (e: JSONException) {
            Logger.log(
                Logger.Level.ERROR,
                "Error initializing TrackingManager",
                e.message ?: "",
                "CommonApp",
                throwable = e
            )
        }
        LaunchDarkly.init(
            application,
            authenticationInformation.launchDarklyKey,
            Profile.instance
        )
    }
}
