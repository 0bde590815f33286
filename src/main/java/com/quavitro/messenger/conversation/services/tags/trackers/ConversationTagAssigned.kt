/*
 * Tracked event for a tag assigned to a conversation. Conversation, website, channel, new-tag and
 * mandatory-tagging parameters are always set, and a position is added only when one is known.
 */
package com.quavitro.messenger.conversation.services.tags.trackers

import com.quavitro.messenger.core.conversation.services.models.Channel
import com.quavitro.messenger.core.tracking.TrackedEvent

class ConversationTagAssigned(
    conversationId: String,
    websiteId: String,
    channel: Channel,
    position: Int?,
    isNewTag: Boolean,
    userMustTag: Boolean
) : TrackedEvent() {

    init {
        title = "chatbox conversation tag assigned"
        // The channel goes out as its enum constant name in lower case.
        params = mutableMapOf(
            "conversation id" to conversationId,
            "website id" to websiteId,
            "channel" to channel.name.lowercase(),
            "new tag" to isNewTag,
            "mandatory tagging" to userMustTag
        )
        // A tag that is not in the list has no position.
        position?.let { params["position"] = it }
    }
}
