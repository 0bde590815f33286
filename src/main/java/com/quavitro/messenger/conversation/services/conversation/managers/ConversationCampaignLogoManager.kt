/*
 * Fetches a conversation's campaign through the authenticated REST adapter and passes the brand
 * logo URL to a callback. retrieveUrl runs the request on a new thread and delivers the result on
 * the Android main thread. It keeps the subscription in the compositeDisposable inherited from
 * BaseService. A successful response goes to notifyUrlRetrieved, which reads the logo URL and
 * calls campaignLogoReceived. A failed request is only logged, tagged with the conversation id,
 * and the callback is not called.
 */
package com.quavitro.messenger.conversation.services.conversation.managers

import com.google.gson.JsonElement
import com.quavitro.messenger.conversation.services.conversation.ConversationApi
import com.quavitro.messenger.conversation.services.conversation.ConversationService
import com.quavitro.messenger.core.authentication.services.utils.RestUtils
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.utils.service.BaseService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ConversationCampaignLogoManager(private val conversationCampaignLogoManagerCallbacks: ConversationCampaignLogoManagerCallbacks) : BaseService() {

    private val conversationApi = RestUtils.makeAuthenticateAdapter(ConversationService.SERVICE_ENDPOINT).create(ConversationApi::class.java)

    interface ConversationCampaignLogoManagerCallbacks {
        fun campaignLogoReceived(conversationId: String, imageUrl: String)
    }

    companion object {
        private const val TAG = "ConversationCampaignLogoManager"
    }

    /**
     * Retrieve the logo URL of a conversation mission
     * @param conversationId The ID of the conversation for which we want to know the logo URL of its mission
     */
    fun retrieveUrl(conversationId: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "retrieveUrl")
        // Keeping the subscription in compositeDisposable ties its lifetime to that container, so
        // disposing it drops a pending request together with its callback.
        compositeDisposable.add(conversationApi.getCampaign(conversationId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Logger.log(Logger.Level.DEBUG, TAG, "retrieveUrl $it")
                    notifyUrlRetrieved(it, conversationId)
                }, {
                    val tags = hashMapOf("conversationId" to conversationId)
                    Logger.log(Logger.Level.ERROR, TAG, "Error getting conversation mission ${it.message}", "Conversation", tags, it)
                }))
    }

    private fun notifyUrlRetrieved(jsonTree: JsonElement, conversationId: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "notifyUrlRetrieved")
        // Expects a body shaped like {"data":{"attributes":{"brand":{"logo":"..."}}}}. A missing
        // key yields null, and the next chained call then throws before the callback runs.
        val url = jsonTree.asJsonObject["data"].asJsonObject["attributes"].asJsonObject["brand"].asJsonObject["logo"].asString
        conversationCampaignLogoManagerCallbacks.campaignLogoReceived(conversationId, url)
    }
}
