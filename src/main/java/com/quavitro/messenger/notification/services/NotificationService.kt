/*
 * Registers and revokes this device's push-notification token with a backend through an
 * authenticated REST adapter, and checks Google Play services availability before push is used.
 * The companion init must supply the endpoint and app name before any instance is built, because
 * the constructor creates its API from the endpoint. A successful registration stores the token in
 * secured preferences, and the no-argument revoke reads it back from there. Network calls run on
 * the IO dispatcher, and their outcomes are handled on the main dispatcher.
 */
package com.quavitro.messenger.notification.services

import android.app.Activity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.quavitro.messenger.core.authentication.services.utils.ApiCoroutinesClient
import com.quavitro.messenger.core.authentication.services.utils.ApiCoroutinesClient.Result
import com.quavitro.messenger.core.authentication.services.utils.RestUtils
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.preferences.getSecuredPreference
import com.quavitro.messenger.core.preferences.removeSecuredPreference
import com.quavitro.messenger.core.preferences.setSecuredPreference
import com.quavitro.messenger.core.utils.service.BaseService
import com.quavitro.messenger.notification.services.events.RevokeTokenEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import kotlin.jvm.JvmStatic

class NotificationService : BaseService() {

    private val apiCoroutinesClient: ApiCoroutinesClient = ApiCoroutinesClient()

    /* API */
    private val notificationTokenApi: NotificationTokenApi

    /**
     * SERVICE_ENDPOINT is lateinit, so constructing the service before the companion init runs
     * throws UninitializedPropertyAccessException.
     */
    init {
        notificationTokenApi = RestUtils.makeAuthenticateAdapter(SERVICE_ENDPOINT).create(NotificationTokenApi::class.java)
    }

    /**
     * Returns true only when Play services reports SUCCESS, and a null activity yields false
     * without any check. When the error is one the user can resolve, a dialog is shown but the
     * result is still false, so a later call is needed to see the resolved state.
     */
    fun checkGooglePlayServicesAvailability(activity: Activity?): Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "checkGooglePlayServicesAvailability")

        activity?.let {
            val googleAPI = GoogleApiAvailability.getInstance()
            val result = googleAPI.isGooglePlayServicesAvailable(activity)

            return if (result != ConnectionResult.SUCCESS) {
                if (googleAPI.isUserResolvableError(result)) {
                    googleAPI
                        .getErrorDialog(activity, result, PLAY_SERVICES_RESOLUTION_REQUEST)
                        .show()
                }
                false
            } else {
                true
            }
        }

        return false
    }

    companion object {

        private const val TAG = "NotificationService"

        const val PUSH_NOTIFICATION_INTENT = "NotificationService_PUSH_NOTIFICATION_INTENT"
        private const val PREFS_NOTIFICATION_TOKEN = "${TAG}.PREFS_NOTIFICATION_TOKEN"
        /**
         * Request code passed to the resolution dialog.
         */
        private const val PLAY_SERVICES_RESOLUTION_REQUEST = 0
        private const val DEVICE_TYPE = "android"

        /* config */
        private lateinit var SERVICE_ENDPOINT: String
        /**
         * Set by init and read on every token call as the app name sent to the backend.
         */
        lateinit var APP_NAME: String

        @JvmStatic
        fun init(endpoint: String, appName: String) {
            SERVICE_ENDPOINT = endpoint
            APP_NAME = appName
        }

        @JvmStatic
        fun setFirebaseInstanceId(instanceId: String) =
            setSecuredPreference(PREFS_NOTIFICATION_TOKEN, instanceId)

        @JvmStatic
        fun removeFirebaseInstanceId() = removeSecuredPreference(PREFS_NOTIFICATION_TOKEN)

        /**
         * Passes an empty string as the fallback, which the no-argument revoke treats as having no
         * stored token.
         */
        @JvmStatic
        fun getFirebaseInstanceId(): String = getSecuredPreference(PREFS_NOTIFICATION_TOKEN, "")
    }

    fun registerNotificationToken(deviceToken: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "Send notification token")

        jobs.add(GlobalScope.launch(Dispatchers.IO) {
            val result = apiCoroutinesClient.call(
                { notificationTokenApi.createUpdateNotificationToken(DEVICE_TYPE, APP_NAME, deviceToken, Any()) },
                "Notification", "Error registering notification token")

            // The token is saved only after the backend accepts it, and a failure leaves any
            // earlier stored token untouched.
            withContext(Dispatchers.Main) {
                if (result is Result.Success) {
                    Logger.log(Logger.Level.DEBUG, TAG, "Notification token update success")

                    setFirebaseInstanceId(deviceToken)
                } else if (result is Result.Failure) {
                }
            }
        })
    }

    /**
     * Suspending variant that returns the raw Result for the caller to inspect and stores nothing.
     */
    suspend fun revokeNotificationToken(deviceToken: String): Result<ResponseBody> {
        Logger.log(Logger.Level.DEBUG, TAG, "Revoke notification token")
        return apiCoroutinesClient.call(
            { notificationTokenApi.revokeNotificationToken(DEVICE_TYPE, APP_NAME, deviceToken) },
            "Notification", "Error deleting notification token")
    }

    fun revokeNotificationToken() {
        Logger.log(Logger.Level.DEBUG, TAG, "Revoke notification token")

        val deviceToken = getFirebaseInstanceId()
        // With no stored token there is nothing to revoke, so the event is sent at once without a
        // network call.
        if (deviceToken.isNotEmpty()) {
            jobs.add(GlobalScope.launch(Dispatchers.IO) {
                val result = revokeNotificationToken(deviceToken)

                // Both outcomes send the same RevokeTokenEvent, so listeners get one event per
                // call whether or not the backend succeeded.
                withContext(Dispatchers.Main) {
                    if (result is Result.Success) {
                        sendEvent(RevokeTokenEvent(deviceToken))
                    } else if (result is Result.Failure) {
                        sendEvent(RevokeTokenEvent(deviceToken))
                    }
                }
            })
        } else {
            sendEvent(RevokeTokenEvent(deviceToken))
        }
    }
}
