package com.quavitro.messenger.core

import com.quavitro.messenger.core.authentication.AuthenticationModule
import com.quavitro.messenger.core.profile.services.AccountService
import com.quavitro.messenger.core.upload.services.UploadService
import com.quavitro.messenger.core.zendesk.ZendeskConnectorService

/**
 * Entry point of the core services: gives the API endpoint to the token, account, upload and
 * Zendesk connector services.
 */
object CoreModule {

    @JvmStatic
    fun init(endpoint: String) {
        AuthenticationModule.init(endpoint)
        AccountService.init(endpoint)
        UploadService.init(endpoint)
        ZendeskConnectorService.init(endpoint)
    }
}
