package com.quavitro.messenger.core

import com.quavitro.messenger.core.authentication.AuthenticationModule
import com.quavitro.messenger.core.components.update.services.UpdateService
import com.quavitro.messenger.core.profile.services.AccountService
import com.quavitro.messenger.core.upload.services.UploadService
import com.quavitro.messenger.core.video.services.VideoApiService
import com.quavitro.messenger.core.zendesk.ZendeskConnectorService

/**
 * Entry point of the core services: gives the API endpoint to the token, account, upload, Zendesk
 * connector, video token and app version services.
 */
object CoreModule {

    @JvmStatic
    fun init(endpoint: String) {
        AuthenticationModule.init(endpoint)
        AccountService.init(endpoint)
        UploadService.init(endpoint)
        ZendeskConnectorService.init(endpoint)
        VideoApiService.init(endpoint)
        UpdateService.init(endpoint)
    }
}
