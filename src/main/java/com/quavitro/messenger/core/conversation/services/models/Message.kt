/*
 * Models chat messages as a sealed hierarchy: user messages with text, an author, attachments and
 * a delivery state; translated copies of those; and system messages that hold system attachments.
 * The JsonAdapter annotation makes Gson build instances through MessageDeserializer. User messages
 * turn into Smack XMPP stanzas for sending. System messages turn into LegacyMessagePayload. The
 * extension functions at the end classify any Message by its subtype and by its author type or
 * first attachment.
 */
package com.quavitro.messenger.core.conversation.services.models

import com.google.gson.annotations.JsonAdapter
import com.quavitro.messenger.core.conversation.services.models.payloads.LegacyMessagePayload
import com.quavitro.messenger.core.conversation.services.utils.MessageDeserializer
import java.util.Date
import java.util.UUID
import org.jxmpp.jid.Jid

@JsonAdapter(MessageDeserializer::class)
sealed class Message(val id: String, val createdAt: Date) {

    open class UserMessage(
        id: String,
        var text: String,
        createdAt: Date,
        val author: Author,
        var messageAttachments: List<MessageAttachment> = emptyList(),
        var messageState: MessageState = MessageState.SENDING
    ) : Message(id, createdAt) {
        /**
         * Makes a random UUID id, empty text and the current time, so each call gives a distinct
         * id even when the attachments are the same.
         */
        constructor(author: Author, messageAttachments: List<MessageAttachment>, messageState: MessageState) :
            this(
                UUID.randomUUID().toString(),
                "",
                Date(),
                author,
                messageAttachments,
                messageState
            )

        /**
         * The stanza id is set to the local message id, so the sent stanza and the local message
         * share one id. Only the text goes into the body; the author, attachments and state are
         * not written to the stanza.
         */
        fun toXMPPMessage(to: Jid, type: org.jivesoftware.smack.packet.Message.Type = org.jivesoftware.smack.packet.Message.Type.groupchat): org.jivesoftware.smack.packet.Message {
            val message = org.jivesoftware.smack.packet.Message(to, type)
            message.stanzaId = this.id
            message.body = this.text
            return message
        }

        /**
         * Copies the id, timestamp, author, attachments and state, and replaces only the text. The
         * translated copy therefore has the same id as the original.
         */
        fun toTranslatedMessage(
            translation: Translation,
            translatedMessage: String
        ) = TranslatedMessage(
            this.id,
            translatedMessage,
            this.createdAt,
            this.author,
            translation,
            this.messageAttachments,
            this.messageState
        )

        companion object {
            const val TYPE_NAME: String = "MESSAGE"
        }
    }

    class TranslatedMessage(
        id: String,
        text: String,
        createdAt: Date,
        author: Author,
        val translation: Translation,
        messageAttachments: List<MessageAttachment> = emptyList(),
        messageState: MessageState = MessageState.SENDING
    ) : UserMessage(id, text, createdAt, author, messageAttachments, messageState)

    class SystemMessage(
        id: String,
        createdAt: Date,
        var systemMessageAttachments: MutableList<SystemMessageAttachment> = mutableListOf()
    ) : Message(id, createdAt) {
        /**
         * The chained primary constructor starts with an empty mutable list, and this body then
         * adds the given attachment, so the list holds exactly one element.
         */
        constructor(systemMessageAttachment: SystemMessageAttachment) :
            this(
                UUID.randomUUID().toString(),
                Date()
            ) {
            systemMessageAttachments.add(systemMessageAttachment)
        }

        /**
         * Only the first system attachment becomes content, and an empty list gives null content.
         * userType is always "alert".
         */
        fun toLegacyMessage(operatorId: Int): LegacyMessagePayload {
            return LegacyMessagePayload(
                id = id,
                content = systemMessageAttachments.firstOrNull()?.toLegacyContent(),
                corresponentId = operatorId,
                userType = "alert"
            )
        }

        companion object {
            const val TYPE_NAME: String = "SYSTEM_MESSAGE"
        }
    }
}

/**
 * Any author type other than VISITOR counts as operator, so a new author type would be classed as
 * operator. A SystemMessage returns false here and in isVisitorMessage.
 */
fun Message.isOperatorMessage(): Boolean {
    return this is Message.UserMessage && author.type != Author.MessageAuthorType.VISITOR
}

fun Message.isVisitorMessage(): Boolean {
    return this is Message.UserMessage && author.type == Author.MessageAuthorType.VISITOR
}

/**
 * Looks only at the first attachment; a TransferredToParticipant in a later position is not
 * detected.
 */
fun Message.isTransferredMessage(): Boolean {
    return this is Message.SystemMessage && systemMessageAttachments.firstOrNull() is SystemMessageAttachment.TransferredToParticipant
}
