package com.quavitro.messenger.core.authentication.services.utils

import android.content.Context
import android.net.Uri
import android.os.Build
import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationAPIClient
import com.auth0.android.authentication.storage.CredentialsManager
import com.auth0.android.authentication.storage.CredentialsManagerException
import com.auth0.android.authentication.storage.SecureCredentialsManager
import com.auth0.android.authentication.storage.SharedPreferencesStorage
import com.auth0.android.callback.BaseCallback
import com.quavitro.messenger.core.authentication.services.models.AccessToken
import com.quavitro.messenger.core.authentication.services.models.Auth0InitCredentials
import com.quavitro.messenger.core.authentication.services.token.TokenService
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.preferences.clearSecuredPreferences
import com.quavitro.messenger.core.preferences.getSecuredPreference
import com.quavitro.messenger.core.preferences.removeSecuredPreference
import com.quavitro.messenger.core.preferences.setSecuredPreference
import java.util.Calendar
import java.util.concurrent.CountDownLatch

/**
 * Holds process-wide authentication state. In the Ibbu context it uses Auth0 credentials;
 * otherwise it uses the quaviTro token, email and password kept in secured preferences.
 */
object AuthenticationController {

    private const val TAG = "AuthenticationController"

    private const val PREFS_AUTHENTICATION_PLATFORM =
        "AuthenticationController.PREFS_AUTHENTICATION_PLATFORM"
    private const val PREFS_AUTHENTICATION_EMAIL =
        "AuthenticationController.PREFS_AUTHENTICATION_EMAIL"
    private const val PREFS_AUTHENTICATION_PASSWORD =
        "AuthenticationController.PREFS_AUTHENTICATION_PASSWORD"
    private const val PREFS_AUTHENTICATION_TOKEN =
        "AuthenticationController.PREFS_AUTHENTICATION_TOKEN"
    private const val PREFS_AUTHENTICATION_TOKEN_VALIDITY =
        "AuthenticationController.PREFS_AUTHENTICATION_TOKEN_VALIDITY"

    /**
     * Selects the credential source in credentials and hasValidCredentials. It stays false
     * until init runs, so earlier calls read the quaviTro preferences.
     */
    private var isIbbuContext: Boolean = false
    /**
     * Read before any store. clearAuth0Credentials and refreshToken set it to null to force a
     * fresh read.
     */
    @Volatile
    private var cachedCredentials: Credentials? = null

    private var tokenService = TokenService()

    /*
        For pre-Lollipop devices
     */
    private var credentialsManager: CredentialsManager? = null

    /*
        For Lollipop+ devices
     */
    private var secureCredentialsManager: SecureCredentialsManager? = null

    fun init(
        context: Context,
        isIbbuContext: Boolean,
        auth0InitCredentials: Auth0InitCredentials? = null
    ) {
        this.isIbbuContext = isIbbuContext
        // The Auth0 managers are built only here. Without init credentials both stay null, Auth0
        // reads and saves do nothing, and hasValidAuth0Credentials returns false.
        if (isIbbuContext && auth0InitCredentials != null) {
            initCredentialsManager(context, auth0InitCredentials)
        }
    }

    private fun initCredentialsManager(
        context: Context,
        auth0InitCredentials: Auth0InitCredentials
    ) {
        val auth0 = Auth0(auth0InitCredentials.clientId, auth0InitCredentials.domain)
        auth0.isOIDCConformant = true

        // The same SDK check appears in every Auth0 method, so each one uses whichever manager was
        // built here. At most one of the two is non-null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            secureCredentialsManager = SecureCredentialsManager(
                context,
                AuthenticationAPIClient(auth0),
                SharedPreferencesStorage(context)
            )
        } else {
            credentialsManager =
                CredentialsManager(AuthenticationAPIClient(auth0), SharedPreferencesStorage(context))
        }
    }

    fun getCacheCredentials(): Credentials? = cachedCredentials

    /**
     * On a cache miss in the Ibbu context, this starts the asynchronous Auth0 fetch and returns
     * null at once. The fetched value reaches cachedCredentials for a later call. In the quaviTro
     * context it never returns null, though the token may be empty.
     */
    val credentials: Credentials?
        get() {
            val cacheCredentials = cachedCredentials

            return cacheCredentials ?: if (isIbbuContext) {
                getAuth0Credentials()
                null
            } else {
                getQuaviTroCredentials()
            }
        }

    /**
     * Function to renew the token manually.
     * This may block the calling thread, so this function needs to be run on a separate
     * thread.
     */
    fun refreshToken(): String? {
        Logger.log(Logger.Level.DEBUG, TAG, "refreshToken")
        // The quaviTro branch requests a token with the stored email and password and returns only
        // its access_token string, or null.
        return when (if (isIbbuContext) cachedCredentials else credentials) {
            is Credentials.QuaviTroCredentials -> tokenService.getTokenSynchronously(
                email,
                password
            )?.access_token
            else -> {
                // Dropping the cache keeps the old token from being returned when the fresh Auth0
                // fetch fails. This branch also runs when the cache was empty.
                cachedCredentials = null
                val latch = CountDownLatch(1)
                val fetchCallback = object :
                    BaseCallback<com.auth0.android.result.Credentials, CredentialsManagerException> {
                    override fun onSuccess(payload: com.auth0.android.result.Credentials?) {
                        setAuth0Credentials(payload)
                        latch.countDown()
                    }

                    override fun onFailure(error: CredentialsManagerException) {
                        latch.countDown()
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    secureCredentialsManager?.getCredentials(fetchCallback) ?: latch.countDown()
                } else {
                    credentialsManager?.getCredentials(fetchCallback) ?: latch.countDown()
                }
                // Wait for the asynchronous Auth0 fetch to fill the cache
                latch.await()
                cachedCredentials?.token
            }
        }
    }

    /**
     * Returns the token from the Credentials returned by [credentials].
     */
    val token: String?
        get() = credentials?.token

    fun saveAuthCredentials(credentials: com.auth0.android.result.Credentials) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            secureCredentialsManager?.saveCredentials(credentials)
        } else {
            credentialsManager?.saveCredentials(credentials)
        }

        // Updating the cache here lets credentials return the new token immediately, without
        // waiting for an asynchronous fetch.
        setAuth0Credentials(credentials)
    }

    fun clearAuth0Credentials() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            secureCredentialsManager?.clearCredentials()
        } else {
            credentialsManager?.clearCredentials()
        }

        setAuth0Credentials(null)
    }

    /**
     * Null credentials or a null access token clear the cache. A missing expiresIn becomes 0.
     */
    private fun setAuth0Credentials(credentials: com.auth0.android.result.Credentials?) {
        val accessToken = credentials?.accessToken

        cachedCredentials = if (credentials != null && accessToken != null) {
            Credentials.Auth0Credentials(
                accessToken,
                credentials.expiresIn ?: 0,
                credentials.refreshToken
            )
        } else {
            null
        }
    }

    /**
     * Asynchronous. On success it stores the result in cachedCredentials before calling
     * callback.onSuccess.
     */
    fun getAuth0Credentials(callback: CredentialsCallback? = null) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getAuth0SecureCredentials(callback)
        } else {
            getPreLollipopAuth0Credentials(callback)
        }
    }

    private fun getAuth0SecureCredentials(callback: CredentialsCallback? = null) {
        secureCredentialsManager?.getCredentials(object :
            BaseCallback<com.auth0.android.result.Credentials, CredentialsManagerException> {

            override fun onFailure(error: CredentialsManagerException) {
                Logger.log(
                    Logger.Level.ERROR,
                    TAG,
                    "Error getting Auth0 secure credentials",
                    "Core",
                    throwable = error
                )
                callback?.onFailure()
            }

            override fun onSuccess(payload: com.auth0.android.result.Credentials?) {
                // With a null payload neither onSuccess nor onFailure of the callback is called.
                payload?.let { credentials ->
                    credentials.accessToken?.let { accessToken ->
                        Logger.log(
                            Logger.Level.DEBUG,
                            TAG,
                            "getAuth0Credentials onSuccess"
                        )
                        val newCredentials = Credentials.Auth0Credentials(
                            accessToken,
                            credentials.expiresIn ?: 0,
                            credentials.refreshToken
                        )
                        cachedCredentials = newCredentials
                        callback?.onSuccess(newCredentials)
                    } ?: run {
                        Logger.log(
                            Logger.Level.DEBUG,
                            TAG,
                            "Error getting Auth0 secure credentials: The accessToken is null",
                            "Core"
                        )
                        callback?.onFailure()
                    }
                }
            }
        })
    }

    /**
     * Same flow as getAuth0SecureCredentials, but using the non-secure credentials manager.
     */
    private fun getPreLollipopAuth0Credentials(callback: CredentialsCallback? = null) {
        credentialsManager?.getCredentials(object :
            BaseCallback<com.auth0.android.result.Credentials, CredentialsManagerException> {

            override fun onSuccess(payload: com.auth0.android.result.Credentials?) {
                payload?.let { credentials ->
                    credentials.accessToken?.let { accessToken ->
                        Logger.log(Logger.Level.DEBUG, TAG, "getAuth0Credentials onSuccess")
                        val newCredentials = Credentials.Auth0Credentials(
                            accessToken,
                            credentials.expiresIn ?: 0,
                            credentials.refreshToken
                        )
                        cachedCredentials = newCredentials
                        callback?.onSuccess(newCredentials)
                    } ?: run {
                        Logger.log(
                            Logger.Level.DEBUG,
                            TAG,
                            "Error Auth0 secure credentials: The accessToken is null",
                            "Core"
                        )
                        callback?.onFailure()
                    }
                }
            }

            override fun onFailure(error: CredentialsManagerException) {
                Logger.log(
                    Logger.Level.ERROR,
                    TAG,
                    "Error getting Auth0 credentials",
                    "Core",
                    throwable = error
                )
                callback?.onFailure()
            }
        })
    }

    private fun getQuaviTroCredentials(): Credentials {
        // A missing token is read as an empty string, so quaviTro credentials are never null.
        val token = getSecuredPreference(PREFS_AUTHENTICATION_TOKEN, "")
        val tokenValidity = getTokenValidity()
        return Credentials.QuaviTroCredentials(token, tokenValidity)
    }

    /**
     * Absolute expiry of the quaviTro token in epoch milliseconds, as written by saveToken. It is 0
     * when nothing is stored, which hasValidQuaviTroCredentials treats as expired.
     */
    fun getTokenValidity(): Long {
        val tokenValidity = getSecuredPreference(PREFS_AUTHENTICATION_TOKEN_VALIDITY, "")
        return if (tokenValidity.isEmpty()) {
            0L
        } else {
            tokenValidity.toLong()
        }
    }

    fun hasValidCredentials(): Boolean {
        return if (isIbbuContext) {
            hasValidAuth0Credentials()
        } else {
            hasValidQuaviTroCredentials()
        }
    }

    private fun hasValidAuth0Credentials(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            secureCredentialsManager?.hasValidCredentials() ?: false
        } else {
            credentialsManager?.hasValidCredentials() ?: false
        }
    }

    private fun hasValidQuaviTroCredentials(): Boolean {
        // Take off 5 min
        val expiresIn = Calendar.getInstance().apply {
            // Example: a token that expires 4 minutes from now is already reported invalid.
            timeInMillis = getTokenValidity()
            add(Calendar.MINUTE, -5)
        }
        val now = Calendar.getInstance()
        return expiresIn.after(now)
    }

    val email get() = getSecuredPreference(PREFS_AUTHENTICATION_EMAIL, "")

    val password get() = getSecuredPreference(PREFS_AUTHENTICATION_PASSWORD, "")

    val platform get() = getSecuredPreference(PREFS_AUTHENTICATION_PLATFORM, "")

    fun saveToken(token: AccessToken) {
        setSecuredPreference(PREFS_AUTHENTICATION_TOKEN, token.access_token)
        val tokenValidity = Calendar.getInstance()
        // Stores an absolute expiry, not a duration. For example, expires_in 3600 saved at time T
        // gives T + 3,600,000 ms.
        tokenValidity.add(Calendar.SECOND, token.expires_in)
        setSecuredPreference(
            PREFS_AUTHENTICATION_TOKEN_VALIDITY,
            tokenValidity.timeInMillis.toString()
        )
        // Only the first 10 characters of the token are logged; the rest becomes "****".
        Logger.log(
            Logger.Level.WARNING,
            TAG,
            "\uD83D\uDD11 Save new token",
            "Core",
            values = hashMapOf(
                "token" to token.access_token.take(10) + "****",
                "tokenValidity" to tokenValidity.timeInMillis.toString(),
                "expires_in" to token.expires_in
            )
        )
    }

    /**
     * The password is kept so refreshToken can get a new quaviTro token without user input.
     */
    fun saveAuthCredentials(email: String, password: String) {
        setSecuredPreference(PREFS_AUTHENTICATION_EMAIL, email)
        setSecuredPreference(PREFS_AUTHENTICATION_PASSWORD, password)
    }

    fun saveEmail(email: String) {
        setSecuredPreference(PREFS_AUTHENTICATION_EMAIL, email)
    }

    fun savePlatform(platform: String) {
        setSecuredPreference(PREFS_AUTHENTICATION_PLATFORM, platform)
    }

    fun removeToken() {
        removeSecuredPreference(PREFS_AUTHENTICATION_TOKEN)
        removeSecuredPreference(PREFS_AUTHENTICATION_TOKEN_VALIDITY)
    }

    fun removePassword() = removeSecuredPreference(PREFS_AUTHENTICATION_PASSWORD)

    fun clearAllPreferences() = clearSecuredPreferences()

    fun equalsWithActualCredentials(email: String, password: String): Boolean {
        return email == this.email && password == this.password
    }

    /**
     * The token is read through the token property, so in the Ibbu context with an empty cache
     * the value comes from a null token.
     */
    fun addTokenAsParameter(url: String): String {
        return Uri.parse(url)
            .buildUpon()
            .appendQueryParameter("access_token", token)
            .build()
            .toString()
    }
}
