/*
 * Fetches and updates a user's notification preferences through an authenticated REST API and
 * reports outcomes to one registered callbacks object. Each request runs as a coroutine on the IO
 * dispatcher and is added to the inherited jobs list. It then switches to the main dispatcher to
 * read the result and call back. Retrieval flattens the response's data.attributes object into a
 * map of thirteen preference keys. Updates send the chosen keys as 1 or 0 and report only
 * failures.
 */
package com.quavitro.messenger.account.notification.preferences.services

import com.google.gson.JsonElement
import com.quavitro.messenger.core.authentication.services.utils.ApiCoroutinesClient
import com.quavitro.messenger.core.authentication.services.utils.RestUtils
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.utils.service.BaseService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NotificationPreferencesService : BaseService() {

    /**
     * Stays null until setNotificationPreferencesCallbacks is called, and every use goes through
     * ?., so outcomes that arrive before then are dropped without notice.
     */
    private var notificationPreferencesCallbacks: NotificationPreferencesCallbacks? = null
    /**
     * Built when the instance is constructed and reads SERVICE_ENDPOINT at that moment, so the
     * companion's init must already have run.
     */
    private val notificationPreferencesApi: NotificationPreferencesApi = RestUtils.makeAuthenticateAdapter(SERVICE_ENDPOINT).create(NotificationPreferencesApi::class.java)
    private val apiCoroutinesClient = ApiCoroutinesClient()

    interface NotificationPreferencesCallbacks {

        fun retrieveNotificationPreferencesSucceeded(notificationPreferences: java.util.HashMap<String, Boolean>)

        fun retrieveNotificationPreferencesFailed()

        // Receives the same keys that were passed to the failed updateNotificationPreference call.
        fun updateNotificationPreferenceFailed(vararg notificationPreferences: String?)
    }

    fun setNotificationPreferencesCallbacks(notificationPreferencesCallbacks: NotificationPreferencesCallbacks) {
        this.notificationPreferencesCallbacks = notificationPreferencesCallbacks
    }

    fun retrieveNotificationPreferences(operatorId: Int) {
        Logger.log(Logger.Level.DEBUG, TAG, "retrieveNotificationPreferences")
        jobs.add(GlobalScope.launch(Dispatchers.IO) {
            val result = apiCoroutinesClient.call({ notificationPreferencesApi.getNotificationPreferences(operatorId) }, "Account", "Error getting notification preferences")
            // Parsing and callbacks run on the main dispatcher, so callback code runs on the main
            // thread.
            withContext(Dispatchers.Main) {
                when (result) {
                    is ApiCoroutinesClient.Result.Success -> {
                        val data = result.data
                        // Expects a body shaped like {"data":{"attributes":{...}}}, with each of
                        // the thirteen keys below present in attributes.
                        val json = data.asJsonObject.getAsJsonObject("data")
                        val attributes = json.getAsJsonObject("attributes")
                        // Only the listed keys are copied. Any other attribute in the response is
                        // ignored, so a new preference needs both a constant and a line here.
                        val preferences: java.util.HashMap<String, Boolean> = java.util.HashMap()
                        preferences[EMAIL_PUBLICATION_LIKED] = getBooleanAttributeValue(attributes[EMAIL_PUBLICATION_LIKED])
                        preferences[EMAIL_PUBLICATION_COMMENTED] = getBooleanAttributeValue(attributes[EMAIL_PUBLICATION_COMMENTED])
                        preferences[EMAIL_PUBLICATION_CREATED] = getBooleanAttributeValue(attributes[EMAIL_PUBLICATION_CREATED])
                        preferences[EMAIL_CAMPAIGN_APPROVED] = getBooleanAttributeValue(attributes[EMAIL_CAMPAIGN_APPROVED])
                        preferences[EMAIL_CAMPAIGN_DECLINED] = getBooleanAttributeValue(attributes[EMAIL_CAMPAIGN_DECLINED])
                        preferences[EMAIL_BADGE_UNLOCKED] = getBooleanAttributeValue(attributes[EMAIL_BADGE_UNLOCKED])
                        preferences[EMAIL_BADGE_UPGRADED] = getBooleanAttributeValue(attributes[EMAIL_BADGE_UPGRADED])
                        preferences[MOBILE_PUBLICATION_LIKED] = getBooleanAttributeValue(attributes[MOBILE_PUBLICATION_LIKED])
                        preferences[MOBILE_PUBLICATION_COMMENTED] = getBooleanAttributeValue(attributes[MOBILE_PUBLICATION_COMMENTED])
                        preferences[MOBILE_PUBLICATION_CREATED] = getBooleanAttributeValue(attributes[MOBILE_PUBLICATION_CREATED])
                        preferences[MOBILE_CAMPAIGN_APPROVED] = getBooleanAttributeValue(attributes[MOBILE_CAMPAIGN_APPROVED])
                        preferences[MOBILE_CAMPAIGN_DECLINED] = getBooleanAttributeValue(attributes[MOBILE_CAMPAIGN_DECLINED])
                        preferences[MOBILE_SATISFACTION] = getBooleanAttributeValue(attributes[MOBILE_SATISFACTION])
                        notificationPreferencesCallbacks?.retrieveNotificationPreferencesSucceeded(preferences)
                    }
                    is ApiCoroutinesClient.Result.Failure -> {
                        notificationPreferencesCallbacks?.retrieveNotificationPreferencesFailed()
                    }
                }
            }
        })
    }

    /**
     * Accepts a JSON boolean or a number: true gives true, false gives false, 1 gives true, and 0
     * or 2 gives false. It calls asJsonPrimitive first, so the element must be a primitive.
     */
    internal fun getBooleanAttributeValue(attribute: JsonElement): Boolean {
        /* Values may arrive either as booleans or as ints,
         * so check for a bool first, an int if not
         */
        var result = false
        if (attribute.asJsonPrimitive.isBoolean) {
            result = attribute.asBoolean
        } else if (attribute.asInt == 1) result = true
        return result
    }

    fun updateNotificationPreference(operatorId: Int, checked: Boolean, vararg notificationPreferences: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "updateNotificationPreference")
        val notificationsPreferencesMap = HashMap<String, Int>()
        // The map is built before the coroutine launches, so the request uses a fixed snapshot.
        // For example, checked=false with two keys sends {k1:0,k2:0]. Repeated keys collapse into
        // one entry, and no keys sends an empty map.
        notificationPreferences.forEach { it -> notificationsPreferencesMap[it] = if (checked) 1 else 0 }
        jobs.add(GlobalScope.launch(Dispatchers.IO) {
            val result = apiCoroutinesClient.call({ notificationPreferencesApi.putNotificationPreference(operatorId, notificationsPreferencesMap) }, "Account", "Error updating notification preference")
            withContext(Dispatchers.Main) {
                when (result) {
                    is ApiCoroutinesClient.Result.Success -> {
                        // A successful update is only logged. No callback fires, so the caller's
                        // displayed state is taken as already correct.
                        Logger.log(Logger.Level.DEBUG, TAG, "putNotificationPreferenceSuccess")
                    }
                    is ApiCoroutinesClient.Result.Failure -> {
                        // The spread operator passes the original key array back unchanged.
                        notificationPreferencesCallbacks?.updateNotificationPreferenceFailed(*notificationPreferences)
                    }
                }
            }
        })
    }

    companion object {
        private const val TAG = "NotificationPreferencesService"

        /**
         * Must be set through init before any instance is created. Reading a lateinit property
         * that was never assigned throws.
         */
        private lateinit var SERVICE_ENDPOINT: String
        @JvmStatic
        fun init(endpoint: String) {
            SERVICE_ENDPOINT = endpoint
        }

        /**
         * These strings serve as keys in both directions: they name fields in the response
         * attributes and entries in the update request map.
         */
        const val EMAIL_PUBLICATION_LIKED = "email.publication.liked"
        const val EMAIL_PUBLICATION_COMMENTED = "email.publication.commented"
        const val EMAIL_PUBLICATION_CREATED = "email.publication.created.cm"
        const val EMAIL_CAMPAIGN_APPROVED = "email.contract.approved"
        const val EMAIL_CAMPAIGN_DECLINED = "email.contract.declined"
        const val EMAIL_BADGE_UNLOCKED = "email.badge.unlocked"
        const val EMAIL_BADGE_UPGRADED = "email.badge.upgraded"
        const val MOBILE_PUBLICATION_LIKED = "mobile.publication.liked"
        const val MOBILE_PUBLICATION_COMMENTED = "mobile.publication.commented"
        const val MOBILE_PUBLICATION_CREATED = "mobile.publication.created.cm"
        const val MOBILE_CAMPAIGN_APPROVED = "mobile.contract.approved"
        const val MOBILE_CAMPAIGN_DECLINED = "mobile.contract.declined"
        /**
         * Unlike the email group, this mobile group has no badge keys and adds one satisfaction
         * key instead.
         */
        const val MOBILE_SATISFACTION = "mobile.chat.satisfaction.archived.community"
    }
}
