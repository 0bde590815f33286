/*
 * Forwards the REST and GraphQL endpoints unchanged to LivefeedService.init.
 */
package com.quavitro.messenger.livefeed

import com.quavitro.messenger.livefeed.services.LivefeedService

object LivefeedModule {

    fun init(endpoint: String, graphQLEndpoint: String) {
        LivefeedService.init(endpoint, graphQLEndpoint)
    }
}
