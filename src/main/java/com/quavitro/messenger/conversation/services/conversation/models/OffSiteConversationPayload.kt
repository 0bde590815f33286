/*
 * Holds one off-site conversation: its id, a type string and its message containers.
 */
package com.quavitro.messenger.conversation.services.conversation.models

internal data class OffSiteConversationPayload(
  val conversation_id: String,
  val type: String,
  val messages: List<OffSiteConversationMessageContainerPayload>
)
