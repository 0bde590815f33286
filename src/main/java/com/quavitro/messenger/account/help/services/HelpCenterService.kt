/*
 * Builds the help-desk link from the endpoint stored by init and the current access token. It
 * returns null when there are no credentials or the token is empty. init must run first, or
 * reading the lateinit endpoint throws.
 */
package com.quavitro.messenger.account.help.services

import android.net.Uri
import com.quavitro.messenger.core.authentication.services.utils.AuthenticationController
import com.quavitro.messenger.core.utils.service.BaseService

class HelpCenterService : BaseService() {

    fun getHelpDeskUrl(): Uri? {
        val accessToken = AuthenticationController.credentials?.token ?: ""
        return if (accessToken.isNotEmpty()) {
            Uri.parse("$SERVICE_ENDPOINT/connectors/zendesk/token?access_token=$accessToken")
        } else {
            null
        }
    }

    companion object {
        private lateinit var SERVICE_ENDPOINT: String

        @JvmStatic
        fun init(endpoint: String) {
            SERVICE_ENDPOINT = endpoint
        }
    }
}
