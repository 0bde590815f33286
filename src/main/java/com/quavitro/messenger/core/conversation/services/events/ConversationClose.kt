/*
 * Event value that names a closed conversation by its id and type.
 */
package com.quavitro.messenger.core.conversation.services.events

import com.quavitro.messenger.core.conversation.services.models.ConversationType

class ConversationClose(
    val conversationId: String,
    val conversationType: ConversationType,
)
