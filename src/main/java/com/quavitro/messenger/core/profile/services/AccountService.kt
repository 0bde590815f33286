/*
 * Loads the signed-in user's profile and then that user's website list, and reports each outcome
 * through bus events. getAccount fetches the profile, and on success onAccountRequestSuccess
 * stores it, saves the platform, sends RetrieveSucceed and starts retrieveWebsites. The websites
 * response is turned into Website objects and written into Profile.instance, with an extra event
 * when the list of ids changed. Every subscription goes into the compositeDisposable inherited
 * from BaseService. init must be called before the first instance is created, because the adapter
 * is built from SERVICE_ENDPOINT during construction.
 */
package com.quavitro.messenger.core.profile.services

import com.google.gson.JsonElement
import com.quavitro.messenger.core.authentication.services.utils.AuthenticationController
import com.quavitro.messenger.core.authentication.services.utils.RestUtils
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.events.AccountEvents
import com.quavitro.messenger.core.profile.services.events.WebsiteEvents
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.extensions.getPlatform
import com.quavitro.messenger.core.profile.services.extensions.getWebsiteIds
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.profile.services.models.Website
import com.quavitro.messenger.core.utils.service.BaseService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AccountService : BaseService() {
    /**
     * Built in the property initializer, so reading the lateinit SERVICE_ENDPOINT before init
     * throws UninitializedPropertyAccessException.
     */
    private val accountApi = RestUtils
        .makeAuthenticateAdapter(SERVICE_ENDPOINT)
        .create(AccountApi::class.java)

    fun getAccount() {
        Logger.log(Logger.Level.DEBUG, TAG, "getAccount")
        // The request runs on a new thread, and results come back on the main thread, so profile
        // updates and events happen there.
        compositeDisposable.add(accountApi.getProfile()
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { profile ->
                    onAccountRequestSuccess(profile)
                },
                { error ->
                    sendEvent(AccountEvents.RetrieveFailed(error))
                }
            )
        )
    }

    private fun onAccountRequestSuccess(account: Profile) {
        Logger.log(Logger.Level.DEBUG, TAG, "onAccountRequestSuccess")
        Profile.update(account)
        // Profile.update runs first, then the platform is saved, and only after that is the
        // success event sent.
        AuthenticationController.savePlatform(account.getPlatform())
        sendEvent(AccountEvents.RetrieveSucceed())
        // Websites are requested only after the profile succeeds. A failed profile request sends
        // RetrieveFailed and stops there.
        retrieveWebsites(account.operatorId)
    }

    fun retrieveWebsites(operatorId: Int) {
        Logger.log(Logger.Level.DEBUG, TAG, "retrieveWebsites")
        compositeDisposable.add(accountApi.getWebsites(1)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { websites ->
                    retrieveWebsitesSuccess(operatorId, websites)
                },
                { error ->
                    retrieveWebsitesFailed(error)
                }
            )
        )
    }

    private fun retrieveWebsitesFailed(error: Throwable) {
        Logger.log(Logger.Level.ERROR, TAG, "Error getting websites: ${error.message}", "Core", throwable = error)
        sendEvent(WebsiteEvents.Failed())
    }

    private fun retrieveWebsitesSuccess(operatorId: Int, result: JsonElement) {
        Logger.log(Logger.Level.DEBUG, TAG, "retrieveWebsitesSuccess")
        // The current ids are captured before the list is replaced so they can be compared
        // afterwards.
        val oldIds = Profile.instance.getWebsiteIds()

        // Succeed is sent on every successful response, even when nothing changed, and before the
        // new list is assigned.
        sendEvent(WebsiteEvents.Succeed())

        Profile.instance.websites = transform(result)
        // contentEquals compares element by element in order. So [1, 2] against [2, 1] counts as a
        // change and sends Update.
        if (!Profile.instance.getWebsiteIds().contentEquals(oldIds)) {
            sendEvent(WebsiteEvents.Update())
        }
    }

    private fun transform(result: JsonElement): ArrayList<Website> {
        val websites = arrayListOf<Website>()
        // Expects an object holding a "data" array, with each element wrapped in one Website. A
        // response without that array throws here.
        for (it in result.asJsonObject["data"].asJsonArray) {
            websites.add(Website(it))
        }
        return websites
    }

    companion object {
        private val TAG = AccountService::class.java.simpleName
        lateinit var SERVICE_ENDPOINT: String

        @JvmStatic
        fun init(endpoint: String) {
            SERVICE_ENDPOINT = endpoint
        }
    }
}
