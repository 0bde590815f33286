/*
 * A predicate that accepts a PastConversation only when its id equals the stored
 * pastConversationId; the other constructor values play no part in the match.
 */
package com.quavitro.messenger.conversation.services.conversation.managers.onsite

import com.quavitro.messenger.core.conversation.services.models.PastConversation
import com.quavitro.messenger.core.conversation.services.models.onsite.OnSiteConversation

internal class PastConversationIdMatcher(
    private val onSiteConversation: OnSiteConversation,
    private val manager: OnSiteConversationManager,
    private val pastMessages: List<*>,
    private val pastConversationId: String,
    private val conversationId: String
) : ((PastConversation) -> Boolean) {
    /**
     * Kotlin == here is exact, case-sensitive string equality.
     */
    override fun invoke(pastConversation: PastConversation): Boolean {
        return pastConversation.id == pastConversationId
    }
}
