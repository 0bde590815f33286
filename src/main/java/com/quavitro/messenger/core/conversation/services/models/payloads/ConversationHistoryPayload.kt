package com.quavitro.messenger.core.conversation.services.models.payloads

/**
 * One page of past conversations; paging.cursors.after is the cursor of the next page, if any.
 */
class ConversationHistoryPayload(
    val conversations: List<ConversationPayload>,
    val paging: Paging? = null
) {
    class Paging(val cursors: Cursors?)
    class Cursors(val after: String?)
}
