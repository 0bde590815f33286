/*
 * Records whether campaigns are enabled and starts the conversation, transfer and tags services
 * with their endpoints. The conversation service takes the upload endpoint, while the other two
 * take the GraphQL endpoint.
 */
package com.quavitro.messenger.conversation

import com.quavitro.messenger.conversation.services.conversation.ConversationService
import com.quavitro.messenger.conversation.services.tags.ConversationTagsService
import com.quavitro.messenger.conversation.services.transfer.TransferService

object ConversationModule {
    /**
     * Readable anywhere but set only through init; it stays false until init runs.
     */
    var isWithCampaigns = false
        private set

    fun init(endpoint: String, endpointGraphql: String, uploadEndpoint: String, withCampaigns: Boolean) {
        isWithCampaigns = withCampaigns
        ConversationService.init(endpoint, uploadEndpoint)
        TransferService.init(endpoint, endpointGraphql)
        ConversationTagsService.init(endpoint, endpointGraphql)
    }
}
