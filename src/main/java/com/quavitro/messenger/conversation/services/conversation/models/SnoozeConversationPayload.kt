/*
 * Carries a mutable snooze delay and a keep-conversation flag.
 */
package com.quavitro.messenger.conversation.services.conversation.models

data class SnoozeConversationPayload(
  var delay: Int,
  val keepConversation: Boolean
)
