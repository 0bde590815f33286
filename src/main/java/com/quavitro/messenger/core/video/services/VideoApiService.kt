/*
 * Fetches a video token for an identity through an authenticated adapter that RestUtils builds for
 * SERVICE_ENDPOINT. The companion's init must be called before any instance is constructed,
 * because the init block reads the lateinit endpoint and throws while it is unset. getVideoToken
 * wraps the request in ApiCoroutinesClient.call and converts a successful response into the bare
 * token string.
 */
package com.quavitro.messenger.core.video.services

import com.quavitro.messenger.core.authentication.services.utils.ApiCoroutinesClient
import com.quavitro.messenger.core.authentication.services.utils.RestUtils
import com.quavitro.messenger.core.utils.service.BaseService
import com.quavitro.messenger.core.video.services.models.VideoTokenPayload
import com.quavitro.messenger.core.video.services.models.VideoTokenResponse

class VideoApiService internal constructor() : BaseService() {

    private val apiCoroutinesClient = ApiCoroutinesClient()
    private val videoApi: VideoApi

    init {
        videoApi = RestUtils
            .makeAuthenticateAdapter(SERVICE_ENDPOINT)
            .create(VideoApi::class.java)
    }

    suspend fun getVideoToken(identity: String): ApiCoroutinesClient.Result<String> {
        val result = apiCoroutinesClient.call(
            {
                videoApi.getVideoToken(VideoTokenPayload(identity))
            },
            "Core",
            "Error getting video token"
        )

        // Success data is cast to VideoTokenResponse and reduced to data.attributes.token; a
        // Failure is returned as it is.
        return when (result) {
            is ApiCoroutinesClient.Result.Success -> ApiCoroutinesClient.Result.Success((result.data as VideoTokenResponse).data.attributes.token)
            is ApiCoroutinesClient.Result.Failure -> result
        }
    }

    companion object {
        /**
         * Shared by all instances; each instance builds its adapter once, so reassigning the
         * endpoint affects only services created afterwards.
         */
        private lateinit var SERVICE_ENDPOINT: String
        @JvmStatic
        fun init(serviceEndpoint: String) {
            SERVICE_ENDPOINT = serviceEndpoint
        }
    }
}
