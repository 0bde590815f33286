/*
 * Fetches, stores and revokes an access token through a REST endpoint. getToken and revoke run
 * their requests on a new thread, deliver results on the Android main thread, and add each
 * subscription to the inherited compositeDisposable. Results go to AuthenticationController, and
 * failures are broadcast through sendEvent. getTokenSynchronously blocks the calling thread and
 * returns the token or null instead of sending events. TokenService.init must set the endpoint
 * before any instance is created, because each instance builds its adapter on construction.
 */
package com.quavitro.messenger.core.authentication.services.token

import com.quavitro.messenger.core.authentication.services.events.RequestAccessTokenFailed
import com.quavitro.messenger.core.authentication.services.events.RequestAccessTokenSucceed
import com.quavitro.messenger.core.authentication.services.events.RevokeAccessTokenFailed
import com.quavitro.messenger.core.authentication.services.models.AccessToken
import com.quavitro.messenger.core.authentication.services.utils.AuthenticationController
import com.quavitro.messenger.core.authentication.services.utils.RestUtils
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.logging.Logger.Level.DEBUG
import com.quavitro.messenger.core.logging.Logger.Level.ERROR
import com.quavitro.messenger.core.utils.service.BaseService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException

class TokenService : BaseService() {

    /**
     * Built from SERVICE_ENDPOINT when the instance is constructed, so creating the service before
     * init throws UninitializedPropertyAccessException from the lateinit read.
     */
    private val tokenApi: TokenApi =
        RestUtils.makeAdapter(SERVICE_ENDPOINT).create(TokenApi::class.java)

    /**
     * Returns at once; the result arrives later through onTokenRequestSuccess or
     * onTokenRequestFailed on the main thread.
     */
    fun getToken(email: String, password: String) {
        Logger.log(DEBUG, TAG, "getToken")

        compositeDisposable.add(
            tokenApi.getToken(email, password, "password")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { token -> onTokenRequestSuccess(token, email, password) },
                    { error -> onTokenRequestFailed(error, email) }
                )
        )
    }

    fun getTokenSynchronously(email: String, password: String): AccessToken? {
        Logger.log(DEBUG, TAG, "getTokenSynchronously")
        return try {
            val response = tokenApi.getTokenSynchronously(email, password, "password").execute()
            if (response.isSuccessful) {
                // A successful response with no body yields null without saving or logging
                // anything; otherwise the token is saved and returned.
                response.body()?.also {
                    AuthenticationController.saveToken(it)
                }
            } else {
                // For example, a 401 response logs its error body text with the email as context
                // and returns null.
                logError(
                    "get token synchronously failed with message: ${response.errorBody()?.string()}",
                    email
                )
                null
            }
        } catch (error: IOException) {
            // An IOException from execute or from reading the error body becomes a logged null
            // result; other exceptions propagate to the caller.
            logError("get token synchronously failed with message: ${error.message}", email)
            null
        }
    }

    private fun logError(message: String, email: String) {
        val context = hashMapOf<String, Any?>("email" to email)
        Logger.log(ERROR, TAG, message, "Core", context)
    }

    fun revoke() {
        Logger.log(DEBUG, TAG, "revoke")
        // With no stored token, nothing is sent and no event is raised.
        AuthenticationController.token?.let { token ->
            compositeDisposable.add(
                tokenApi.revokeToken(token)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { onTokenRevokeSuccess() },
                        { error -> onTokenRevokeFailed(error, token) }
                    )
            )
        }
    }

    private fun onTokenRequestSuccess(token: AccessToken, email: String, password: String) {
        Logger.log(DEBUG, TAG, "onTokenRequestSuccess")
        // Credentials and token are saved before the success event, so listeners can already read
        // them from AuthenticationController.
        AuthenticationController.saveAuthCredentials(email, password)
        AuthenticationController.saveToken(token)
        sendEvent(RequestAccessTokenSucceed(token))
    }

    private fun onTokenRequestFailed(error: Throwable, email: String) {
        Logger.log(DEBUG, TAG, "onTokenRequestFailed")
        sendEvent(RequestAccessTokenFailed(error, email))
    }

    private fun onTokenRevokeSuccess() {
        Logger.log(DEBUG, TAG, "onTokenRevokeSuccess")
        AuthenticationController.removeToken()
    }

    /**
     * The stored token is not removed on failure; the event carries it so listeners know which
     * token was kept.
     */
    private fun onTokenRevokeFailed(error: Throwable, token: String) {
        Logger.log(DEBUG, TAG, "onTokenRevokeFailed")
        sendEvent(RevokeAccessTokenFailed(error, token))
    }

    companion object {
        private lateinit var SERVICE_ENDPOINT: String
        private const val TAG = "TokenService"

        @JvmStatic
        fun init(endpoint: String) {
            SERVICE_ENDPOINT = endpoint
        }
    }
}
