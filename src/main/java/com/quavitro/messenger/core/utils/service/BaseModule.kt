package com.quavitro.messenger.core.utils.service

object BaseModule {

    /**
     * Hands the arguments, in order, to BaseService.init: the API and GraphQL endpoints, the
     * Google APIs host and the ibbu flag.
     */
    @JvmStatic
    fun init(
        endpoint: String,
        endpointGraphql: String,
        endpointYoutube: String,
        shouldMakeExternalYoutubeApiRequest: Boolean
    ) {
        BaseService.init(endpoint, endpointGraphql, endpointYoutube, shouldMakeExternalYoutubeApiRequest)
    }
}
