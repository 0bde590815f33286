/*
 * Extension functions that build, store and look up chat messages in an on-site conversation's
 * mutable messages list. Incoming XMPP messages and rich-content IQs are first checked with
 * findSentExpertMessage. If a locally sent operator message in SENDING state has the same stanza
 * id, that message is marked RECEIVED instead of being added twice. Otherwise a new RECEIVED
 * message is appended. The author is OPERATOR when the sender's user name equals expertName and
 * VISITOR otherwise, while getOperator and getDomain build address strings from expertName and
 * visitorJid.
 */
package com.quavitro.messenger.core.conversation.services.extensions

import com.quavitro.messenger.core.conversation.services.models.Author
import com.quavitro.messenger.core.conversation.services.models.Author.MessageAuthorType.OPERATOR
import com.quavitro.messenger.core.conversation.services.models.Author.MessageAuthorType.VISITOR
import com.quavitro.messenger.core.conversation.services.models.Message
import com.quavitro.messenger.core.conversation.services.models.Message.UserMessage
import com.quavitro.messenger.core.conversation.services.models.MessageAttachment
import com.quavitro.messenger.core.conversation.services.models.MessageState
import com.quavitro.messenger.core.conversation.services.models.RichContentIQ
import com.quavitro.messenger.core.conversation.services.models.Translation
import com.quavitro.messenger.core.conversation.services.models.onsite.OnSiteConversation
import com.quavitro.messenger.core.conversation.services.utils.MessageUtils
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile
import java.util.Date
import org.json.JSONException

/**
 * Builds "expertName@domain/operators" with the domain taken from visitorJid. For example,
 * expertName "op1" and visitorJid "v1@host" give "op1@host/operators". If getDomain returns null,
 * String.format writes "null" in its place.
 */
fun OnSiteConversation.getOperator(): String {
    return String.format(
        "%s@%s/%s",
        expertName,
        getDomain(),
        "operators"
    )
}

fun OnSiteConversation.getFileImageMessage(
    author: Author,
    url: String,
    mimeType: String,
    filename: String
): Message.UserMessage {
    Logger.log(Logger.Level.DEBUG,
        "OnSiteConversation",
        "sendUpload ["
                + url
                + "]"
    )

    // Any mime type containing "image", such as "image/png", becomes an Image attachment; anything
    // else, such as "application/pdf", becomes a File.
    val messageAttachment: MessageAttachment = if (mimeType.contains("image")) {
        MessageAttachment.Image(filename, mimeType, url)
    } else {
        MessageAttachment.File(filename, mimeType, url)
    }
    // No id or text is passed here, so those come from the UserMessage constructor defaults.
    return Message.UserMessage(
        author = author,
        messageState = MessageState.RECEIVED,
        messageAttachments = listOf(messageAttachment)
    )
}

fun OnSiteConversation.getDomain(): String? {
    // Only a JID with exactly one "@" is accepted. "v1@host" yields "host", and "v1@host/res"
    // yields "host/res". Both "v1" and "a@b@c" log an error and return null.
    val parsedJid = visitorJid.split("@")
    if (parsedJid.size != 2) {
        val params = HashMap<String, String?>()
        params["visitorJid"] = visitorJid
        Logger.log(
            Logger.Level.ERROR,
            "Mission",
            "Error while parsing JID: $visitorJid",
            "Core",
            params
        )
        return null
    }
    return parsedJid[1]
}

fun OnSiteConversation.addMessage(
    operatorId: String,
    message: org.jivesoftware.smack.packet.Message,
    translation: Translation? = null
): Message.UserMessage {
    Logger.log(
        Logger.Level.DEBUG,
        "OnSiteConversation",
        "addMessage"
    )

    // Only the OPERATOR author carries an id, the operatorId argument; a VISITOR author has none.
    val author = message.run {
        val userName = MessageUtils.getUserName(this)
        if (expertName == userName) {
            Author(operatorId, Author.MessageAuthorType.OPERATOR)
        } else {
            Author(Author.MessageAuthorType.VISITOR)
        }
    }

    // An echo of a message sent from this side is matched by stanza id. The existing object is
    // switched to RECEIVED and returned without appending, so the list keeps a single copy.
    findSentExpertMessage(operatorId, message.stanzaId)?.let {
        it.messageState = MessageState.RECEIVED
        return it
    }

    // Create message
    val newMessage = if (translation == null) {
        // createdAt is the local time of receipt. A TranslatedMessage is returned through the
        // UserMessage return type, so it is a UserMessage subtype.
        Message.UserMessage(
            id = message.stanzaId,
            text = message.body,
            createdAt = Date(),
            author = author,
            messageState = MessageState.RECEIVED
        )
    } else {
        Message.TranslatedMessage(
            id = message.stanzaId,
            text = message.body,
            createdAt = Date(),
            author = author,
            translation = translation,
            messageState = MessageState.RECEIVED
        )
    }

    messages.add(newMessage)
    return newMessage
}

/**
 * Any negative position, including the default -1, appends. A non-negative position inserts there
 * and shifts later messages back.
 */
fun OnSiteConversation.addMessage(
    message: Message,
    position: Int = -1
) {
    Logger.log(
        Logger.Level.DEBUG,
        "OnSiteConversation",
        "addMessage"
    )
    if (position >= 0) {
        messages.add(position, message)
    } else {
        messages.add(message)
    }
}

@Throws(JSONException::class)
fun OnSiteConversation.addRichContent(
    operatorId: String,
    iq: RichContentIQ
) {
    Logger.log(Logger.Level.DEBUG, "OnSiteConversation", "addRichContent")
    // Unlike the plain-message path, the operator's author id comes from the Profile singleton.
    // The operatorId argument is used only to match a sent message.
    val author = iq.run {
        val userName = MessageUtils.getUserName(this)
        if (expertName == userName) {
            Author(Profile.getInstance().operatorId.toString(), OPERATOR)
        } else {
            Author(VISITOR)
        }
    }
    // A matching SENDING message is only marked RECEIVED; nothing is added in that case.
    findSentExpertMessage(operatorId, iq.stanzaId)?.let {
        it.messageState = MessageState.RECEIVED
    } ?: run {
        // When the IQ description parses to no attachment, nothing is added. A JSONException from
        // parsing propagates to the caller.
        MessageAttachment.parseFromXMPP(iq.desc)?.let {
            addMessage(
                message = UserMessage(
                    id = iq.stanzaId,
                    text = "",
                    createdAt = Date(),
                    author = author,
                    messageState = MessageState.RECEIVED,
                    messageAttachments = listOf(it)
                )
            )
        }
    }
}

fun OnSiteConversation.getLastMessage(): UserMessage? {
    // Other Message kinds are skipped, so this is the last UserMessage in list order, or null if
    // there is none.
    return messages.filterIsInstance<UserMessage>().lastOrNull()
}

fun OnSiteConversation.isEmpty(): Boolean {
    return messages.isEmpty()
}

fun OnSiteConversation.findSentExpertMessage(
    operatorId: String,
    stanzaId: String?
): UserMessage? {
    Logger.log(
        Logger.Level.DEBUG,
        "OnSiteConversation",
        "findMessage [$stanzaId]"
    )
    // All three conditions must hold: the author id equals operatorId, the state is SENDING, and
    // the non-empty stanzaId equals the message id. A null or empty stanzaId never matches, so
    // such messages are always added as new. Only the first match is returned.
    return messages
        .filterIsInstance<UserMessage>()
        .find {
            it.author.id == operatorId &&
                    it.messageState == MessageState.SENDING &&
                    !stanzaId.isNullOrEmpty() && it.id == stanzaId
        }
}
