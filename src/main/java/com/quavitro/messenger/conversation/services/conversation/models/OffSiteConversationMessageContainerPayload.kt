/*
 * Wrapper that nests one off-site message payload under a single message field.
 */
package com.quavitro.messenger.conversation.services.conversation.models

data class OffSiteConversationMessageContainerPayload(
    val message: OffSiteConversationMessagePayload
)
