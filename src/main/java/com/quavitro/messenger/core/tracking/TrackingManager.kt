/*
 * Wraps one Mixpanel client behind a lazily created, process-wide instance. init must run first,
 * since every other method uses the lateinit api field and would throw before it is set. Super
 * properties registered here are attached to each later event, and setTrackingId ties both events
 * and the people profile to one id.
 */
package com.quavitro.messenger.core.tracking

import android.content.Context

import com.quavitro.messenger.core.BuildConfig
import com.quavitro.messenger.core.logging.Logger
import com.mixpanel.android.mpmetrics.MixpanelAPI

import org.json.JSONObject

internal class TrackingManager {

    private lateinit var api: MixpanelAPI

    fun init(context: Context, superPropertiesParam: JSONObject) {
        api = MixpanelAPI.getInstance(context, BuildConfig.TRACKING_TOKEN)

        api.registerSuperProperties(superPropertiesParam)

        // Registered after the caller's properties, so a device key in superPropertiesParam is
        // replaced by mobile.
        api.registerSuperProperties(JSONObject("{ \"device\": \"mobile\"}"))
    }

    fun setTrackingId(id: String) {
        api.identify(id)
        // The people calls are skipped if Mixpanel returns no people object, here and in the
        // methods below.
        api.people?.identify(id)
    }

    fun addSuperProperties(jsonObject: JSONObject) {
        api.registerSuperProperties(jsonObject)
    }

    class MixPanelPeopleProperties(
        val firstName: String, val lastName: String, val email: String
    )
    fun setPeopleProperties(properties: MixPanelPeopleProperties) {
        Logger.log(Logger.Level.DEBUG, TAG, "setPeopleProperties ${properties.firstName} ${properties.lastName} ${properties.email}")
        api.people?.set("\$first_name", properties.firstName)
        api.people?.set("\$last_name", properties.lastName)
        api.people?.set("\$email", properties.email)
    }

    fun addPeopleProperty(name: String, value: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "addPeopleProperty $name $value")
        // Empty names or values are dropped without being sent.
        if (name.isNotEmpty() && value.isNotEmpty()) {
            api.people?.set(name, value)
        }
    }

    fun track(event: TrackedEvent) {
        Logger.log(Logger.Level.DEBUG, TAG, "track event: ${event.title}")
        // The event itself is always sent, while the profile set and increment maps are sent only
        // when non-empty.
        api.trackMap(event.title, event.params)
        if (event.peopleTrackParams.isNotEmpty()) {
            api.people?.setMap(event.peopleTrackParams)
        }
        if (event.peopleIncrementParams.isNotEmpty()) {
            api.people?.increment(event.peopleIncrementParams)
        }
    }

    fun resetAnalyticsData() {
        api.reset()
    }

    fun increment(peopleIncrementParams: Map<String, Number>) {
        Logger.log(Logger.Level.DEBUG, TAG, "increment")
        if (peopleIncrementParams.isNotEmpty()) {
            api.people?.increment(peopleIncrementParams)
        }
    }

    fun flush() {
        Logger.log(Logger.Level.DEBUG, TAG, "flush")
        api.flush()
    }

    fun setPushToken(token : String) {
        api.people?.setPushRegistrationId(token)
    }

    fun clearPushToken(token : String) {
        api.people?.clearPushRegistrationId(token)
    }

    companion object {
        const val TAG = "TrackingManager"

        @Volatile
        private var cachedInstance: TrackingManager? = null

        @JvmStatic
        val instance: TrackingManager
            get() = cachedInstance ?: synchronized(this) {
                cachedInstance ?: createInstance().also { cachedInstance = it }
            }

        private fun createInstance() = TrackingManager()
    }
}
