package com.quavitro.messenger.account.maxchats.services

import com.quavitro.messenger.account.maxchats.services.models.MaxChatPayload
import com.quavitro.messenger.core.authentication.services.utils.ApiCoroutinesClient
import com.quavitro.messenger.core.authentication.services.utils.RestUtils
import com.quavitro.messenger.core.profile.services.extensions.maxChats
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.utils.service.BaseService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * This class manages the interactions with the Max Chats API.
 */
class MaxChatsService : BaseService() {

    // INNER TYPES

    interface MaxChatCallback {

        /**
         * This method is called if the update of the max chats has succeeded.
         */
        fun updateMaxChatSucceeded()

        /**
         * This method is called if the update of the max chats has failed.
         */
        fun updateMaxChatFailed()

    }

    // PROPERTIES

    private var maxChatCallback: MaxChatCallback? = null

    /**
     * Built when the service is constructed, so init must have set SERVICE_ENDPOINT first;
     * otherwise reading the lateinit property throws.
     */
    private val maxChatsApi = RestUtils.makeAuthenticateAdapter(
        SERVICE_ENDPOINT
    ).create(MaxChatsApi::class.java)

    private val apiCoroutinesClient = ApiCoroutinesClient()

    // PUBLIC METHODS

    fun setMaxChatCallback(maxChatCallback: MaxChatCallback) {
        // Only one callback is held; a later call replaces the earlier one.
        this.maxChatCallback = maxChatCallback
    }

    /**
     * This method is used to update the number of maximum chats when the operator is online.
     *
     * @param maxChats The maximum number of chats.
     */
    fun updateMaxChats(maxChats: Int) {
        jobs.add(
            GlobalScope.launch(Dispatchers.IO) {
                val result = apiCoroutinesClient.call({
                    // The operator id is read when the request runs on the IO thread, not when
                    // updateMaxChats is called.
                    val operatorId = Profile.instance.operatorId
                    maxChatsApi.updateMaxChat(operatorId, MaxChatPayload(maxChats))

                }, "Account", "Error updating max chats")

                // The profile update and the callbacks run on the main thread.
                withContext(Dispatchers.Main) {
                    when (result) {
                        is ApiCoroutinesClient.Result.Success -> {
                            // The cached maxChats changes only after a successful call; on failure
                            // it keeps its old value.
                            Profile.instance.maxChats = maxChats
                            maxChatCallback?.updateMaxChatSucceeded()
                        }
                        is ApiCoroutinesClient.Result.Failure -> maxChatCallback?.updateMaxChatFailed()
                    }
                }
            }
        )
    }

    // COMPANION

    companion object {

        // CONSTANTS

        private lateinit var SERVICE_ENDPOINT: String

        /**
         * JvmStatic lets Java callers use MaxChatsService.init directly.
         */
        @JvmStatic
        fun init(endpoint: String) {
            SERVICE_ENDPOINT = endpoint
        }

    }

}
