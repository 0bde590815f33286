/*
 * Fetches one user's badges from the employment API and stores them on the shared Profile
 * singleton. It then reports the outcome through the app's event bus. The companion init must be
 * called before any instance is built, because the instance initialiser reads the lateinit
 * endpoint. Each request runs on a new thread, and its result is handled on the main thread. The
 * subscription is added to the inherited compositeDisposable. Callers learn the result only from
 * RetrieveSucceed or RetrieveFailed events, never from a return value.
 */
package com.quavitro.messenger.account.badges.services

import com.lantaren.jsonapi.JSONApiConverter
import com.lantaren.jsonapi.Models.JSONApiObject
import com.lantaren.jsonapi.Retrofit.JSONConverterFactory
import com.quavitro.messenger.account.badges.services.events.BadgeEvents
import com.quavitro.messenger.core.authentication.services.utils.RestUtils
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.models.Badge
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.utils.date.DateFormatter
import com.quavitro.messenger.core.utils.service.BaseService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The Badge employment service
 */
class BadgeService: BaseService() {

    // Static part
    companion object {
        // The logger tag
        private const val TAG = "BadgeService"

        // The service endpoint
        private lateinit var SERVICE_ENDPOINT: String

        // The Badge enabled value
        @JvmStatic
        var badgeEnabled: Boolean = false

        /**
         * Init the BadgeService
         */
        @JvmStatic
        fun init(endpoint: String, badgeEnabled: Boolean) {
            // This sets the endpoint for every BadgeService created afterwards. Instances that
            // already exist keep the adapter they were built with.
            SERVICE_ENDPOINT = endpoint
            BadgeService.badgeEnabled = badgeEnabled
        }
    }

    // The badge API
    private val badgeApi: BadgeApi

    /**
     * If this runs before init(), reading SERVICE_ENDPOINT throws
     * UninitializedPropertyAccessException, so construction fails.
     */
    init {
        // The converter maps JSON:API resources to Badge objects.
        val converter = JSONApiConverter(Badge::class.java)
        // Date attributes are parsed with the ISO 8601 pattern in the device's default locale.
        converter.withDateFormat(SimpleDateFormat(DateFormatter.DATE_TIME_FORMAT_ISO_8601.format, Locale.getDefault()))
        val converterFactory = JSONConverterFactory.create(converter)

        // Requests go through the authenticated adapter, so each badge call carries the current
        // user's credentials.
        badgeApi = RestUtils.makeAuthenticateAdapter(SERVICE_ENDPOINT, converterFactory).create(BadgeApi::class.java)
    }

    /**
     * Retrieve badges
     */
    fun retrieveBadges(lang: String, operatorId: Int) {
        // Log the method call
        Logger.log(Logger.Level.DEBUG, TAG, "retrieveBadges")

        // Get the badges
        val badgesObs = badgeApi.getBadges(lang, operatorId)

        // Process the result
        compositeDisposable.add(badgesObs.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // This runs on the main thread because of observeOn, so the Profile update and
                    // the event reach subscribers on the UI thread.
                    retrieveBadgesSuccess(it)
                }, { throwable ->
                    retrieveBadgesFailed(throwable, lang)
                }))
    }

    /**
     * The request language is attached as log context so failures can be grouped by locale. Only a
     * failure event is sent; the Profile's existing badges stay unchanged.
     */
    private fun retrieveBadgesFailed(error: Throwable, lang: String) {
        // Log the method call
        val context = hashMapOf("lang" to lang)
        // When the message is null, let yields null and orEmpty turns it into "", so the log reads
        // just "retrieveBadgesFailed". A message of "timeout" gives "retrieveBadgesFailed:
        // timeout".
        Logger.log(Logger.Level.ERROR, TAG, "retrieveBadgesFailed${error.message?.let { ": $it" }.orEmpty()}", "Account", context, error)

        // Fire the result
        sendEvent(BadgeEvents.RetrieveFailed())
    }

    /**
     * The response data is copied into a new ArrayList that replaces any earlier badges on the
     * Profile. This happens before the success event is sent, so listeners read the new list.
     */
    private fun retrieveBadgesSuccess(badges: JSONApiObject) {
        // Log the method call
        Logger.log(Logger.Level.DEBUG, TAG, "retrieveBadgesSuccess")

        // Put badges into the Profile
        Profile.getInstance().badges = ArrayList(badges.data as List<Badge>)

        // Fire the result
        sendEvent(BadgeEvents.RetrieveSucceed())
    }
}
