package com.quavitro.messenger.core.zendesk

import android.net.Uri

import com.quavitro.messenger.core.authentication.services.utils.AuthenticationController
import com.quavitro.messenger.core.utils.service.BaseService

/**
 * Zendesk connector web service
 */
object ZendeskConnectorService : BaseService() {
    /**
     * Must be set through init before getZendeskConnectorUri runs, otherwise lateinit access
     * throws.
     */
    private lateinit var SERVICE_ENDPOINT: String

    /**
     * Init the service
     * @param endpoint Zendesk connector endpoint
     */
    @JvmStatic
    fun init(endpoint: String) {
        this.SERVICE_ENDPOINT = endpoint
    }

    /**
     * Return the zendesk connector uri
     * @param redirectUrl redirectUrl parameter
     * @return Uri object
     */
    fun getZendeskConnectorUri(redirectUrl: String): Uri {
        // Without credentials the access_token parameter is still sent, with an empty value.
        return Uri.parse("$SERVICE_ENDPOINT/connectors/zendesk/token")
                .buildUpon()
                .appendQueryParameter("access_token", AuthenticationController.credentials?.token
                        ?: "")
                .appendQueryParameter("redirect", redirectUrl)
                .build()
    }
}
