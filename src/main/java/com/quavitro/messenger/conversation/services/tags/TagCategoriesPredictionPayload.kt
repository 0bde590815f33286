/*
 * Wraps an operator id, language and message texts as features of a request body whose type
 * defaults to conversation.
 */
package com.quavitro.messenger.conversation.services.tags

class TagCategoriesPredictionPayload(val features: Features) {
    class Features(
        val operatorId: String?,
        val language: String?,
        val messages: List<Message>,
        val type: String = "conversation"
    )

    class Message(val content: String)
}
