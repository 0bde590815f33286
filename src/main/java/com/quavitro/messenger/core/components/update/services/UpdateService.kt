/*
 * Keeps two update states in preferences: whether the installed version is still supported, which
 * a REST call answers, and whether a newer version should be offered, which the AppUpdater library
 * decides behind a throttling counter. The companion's static methods need no instance. However,
 * init(endpoint) must run before any UpdateService is constructed, because the instance
 * initializer builds its REST adapter from that endpoint. Each check first removes its preference,
 * so readers get the default (supported, no update) until an answer is stored. Results are read
 * back through versionStillSupported() and newVersionAvailable().
 */
package com.quavitro.messenger.core.components.update.services

import android.content.Context
import com.github.javiersantos.appupdater.AppUpdaterUtils
import com.github.javiersantos.appupdater.enums.AppUpdaterError
import com.github.javiersantos.appupdater.objects.Update
import com.google.gson.JsonElement
import com.quavitro.messenger.core.authentication.services.utils.RestUtils
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.preferences.getPreference
import com.quavitro.messenger.core.preferences.removePreference
import com.quavitro.messenger.core.preferences.setPreference
import com.quavitro.messenger.core.utils.service.BaseService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UpdateService: BaseService() {

    companion object {
        private val TAG = UpdateService::class.java.simpleName

        /**
         * Reading this before init() has assigned it throws UninitializedPropertyAccessException,
         * which is what constructing the service too early would do.
         */
        private lateinit var SERVICE_ENDPOINT: String

        private const val PREF_VERSION_SUPPORTED = "UpdateService_VERSION_SUPPORTED"
        const val PREF_UPDATE_AVAILABLE = "UpdateService_UPDATE_AVAILABLE"
        private const val PREF_UPDATE_AVAILABLE_COUNT = "UpdateService_UPDATE_AVAILABLE_COUNT"

        /**
         * PREF_UPDATE_AVAILABLE_COUNT counts successful checks and never goes above this value, so
         * the update flag can be raised at most once per cycle of checks.
         */
        private const val UPDATE_AVAILABLE_REPEAT = 10

        @JvmStatic
        fun init(endpoint: String) {
            SERVICE_ENDPOINT = endpoint
        }

        @JvmStatic
        fun versionStillSupported(): Boolean {
            // If no answer has been stored, the version counts as supported.
            return getPreference(PREF_VERSION_SUPPORTED, true)
        }

        @JvmStatic
        fun checkForUpdate(context: Context) {
            Logger.log(Logger.Level.DEBUG, TAG, "checkForUpdate")

            // Reset to false until the check answers
            removePreference(PREF_UPDATE_AVAILABLE)

            val appUpdaterUtils = AppUpdaterUtils(context)
                    .withListener(object : AppUpdaterUtils.UpdateListener {
                        override fun onSuccess(update: Update, isUpdateAvailable: Boolean) {
                            Logger.log(Logger.Level.DEBUG, TAG, "AppUpdaterUtils:onSuccess")

                            val updateAvailableCount = getPreference(PREF_UPDATE_AVAILABLE_COUNT, 0)
                            // Since the count never exceeds 10, the first test only passes at
                            // exactly 10. Trace: the counts 0 to 9 are each incremented and
                            // stored. At 10, if an update is available, the flag is set and the
                            // count goes back to 0. At 10 with no update, only the count is reset.
                            // So the flag can be raised only on every eleventh successful check.
                            if (updateAvailableCount > 0 && updateAvailableCount % UPDATE_AVAILABLE_REPEAT == 0 && isUpdateAvailable) {
                                // reset count
                                setPreference(PREF_UPDATE_AVAILABLE, true)
                                setPreference(PREF_UPDATE_AVAILABLE_COUNT, 0)

                            } else if (updateAvailableCount >= UPDATE_AVAILABLE_REPEAT) {
                                // reset count
                                setPreference(PREF_UPDATE_AVAILABLE_COUNT, 0)

                            } else {
                                setPreference(PREF_UPDATE_AVAILABLE_COUNT, updateAvailableCount + 1)
                            }
                        }

                        // Nothing is stored on failure, so the flag stays removed (it reads false)
                        // and the counter is unchanged.
                        override fun onFailed(appUpdaterError: AppUpdaterError) {
                            Logger.log(Logger.Level.DEBUG, TAG, "AppUpdaterUtils:onFailed")
                        }
                    })

            appUpdaterUtils.start()
        }

        @JvmStatic
        fun newVersionAvailable(): Boolean {
            // This is false after checkForUpdate() removes the key, and stays false until a
            // throttled success sets it.
            return getPreference(PREF_UPDATE_AVAILABLE, false)
        }

    }


    /**
     * Dependencies
     */

    private val updateApi: UpdateApi


    /**
     * Init
     */

    init {
        // Runs on every construction, so SERVICE_ENDPOINT must already be set.
        val adapter = RestUtils.makeAdapter(SERVICE_ENDPOINT)
        updateApi = adapter.create(UpdateApi::class.java)
    }


    /**
     * Methods
     */

    fun checkSupportedVersion(appVersion: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "checkSupportedVersion")

        // Reset, treated as supported until the check answers
        removePreference(PREF_VERSION_SUPPORTED)

        // The request runs on a new thread and its result is handled on the main thread. The
        // subscription is added to the compositeDisposable inherited from BaseService.
        this.compositeDisposable.add(updateApi.checkSupportedVersion(appVersion)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response -> onCheckSupportedVersionRequestSuccess(response) },
                        { error -> onCheckSupportedVersionRequestFailed(error) }
                ))
    }

    private fun onCheckSupportedVersionRequestSuccess(response: JsonElement) {
        Logger.log(Logger.Level.DEBUG, TAG, "onCheckSupportedVersionRequestSuccess")

        // Expects a body shaped like {"data":{"isSupported":true}}.
        val data = response.asJsonObject.get("data")
        val isSupported = data.asJsonObject.get("isSupported")
        setPreference(PREF_VERSION_SUPPORTED, isSupported.asBoolean)
    }

    private fun onCheckSupportedVersionRequestFailed(error: Throwable) {
        // Only logs, so the removed preference makes versionStillSupported() keep returning true.
        Logger.log(Logger.Level.WARNING, TAG, "The call to check if the app version is supported failed: ${error.message}", "Core", throwable = error)
    }
}
