/*
 * Passes the configured endpoints and feature flags on to each account service's init: the first
 * endpoint to six of them, the GraphQL endpoint to profile editing and legal information, and the
 * two flags to badges and payment history.
 */
package com.quavitro.messenger.account

import com.quavitro.messenger.account.badges.services.BadgeService
import com.quavitro.messenger.account.edit.services.EditProfileService
import com.quavitro.messenger.account.help.services.HelpCenterService
import com.quavitro.messenger.account.legal.information.services.LegalInformationService
import com.quavitro.messenger.account.maxchats.services.MaxChatsService
import com.quavitro.messenger.account.notification.preferences.services.NotificationPreferencesService
import com.quavitro.messenger.account.payments.services.PaymentHistoryService

/**
 * Gives the account services their endpoints; App calls it once at start.
 */
object AccountModule {

    /**
     * Legal information is the one service that receives both endpoints.
     */
    fun init(endpoint: String, graphQLEndpoint: String, paymentHistoryEnabled: Boolean, badgeEnabled: Boolean) {
        BadgeService.init(endpoint, badgeEnabled)
        EditProfileService.init(graphQLEndpoint)
        NotificationPreferencesService.init(endpoint)
        LegalInformationService.init(endpoint, graphQLEndpoint)
        MaxChatsService.init(endpoint)
        PaymentHistoryService.init(endpoint, paymentHistoryEnabled)
        HelpCenterService.init(endpoint)
    }
}
