/*
 * Declares the callbacks NotificationController makes after handling notification extras; only
 * loadMyCampaignsAfterNotification has a default, empty body.
 */
package com.quavitro.messenger.common.app.controllers

import com.quavitro.messenger.core.conversation.services.events.ConversationOpen

interface NotificationListener {
    fun loadSatisfactionStatsAfterNotification()
    fun loadConversationAfterNotification()
    fun loadMyCampaignsAfterNotification() { }
    fun loadPublicationAfterNotification(publicationId: String?)
    fun disablePushAndOpenConversation(event: ConversationOpen)
}
