package com.quavitro.messenger.core.conversation.services.utils

import com.quavitro.messenger.core.utils.text.isNullOrEmpty

import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.packet.Stanza
import org.jivesoftware.smackx.chatstates.ChatState
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension
import org.jxmpp.jid.Jid
import org.jxmpp.jid.impl.JidCreate
import org.jxmpp.stringprep.XmppStringprepException

object MessageUtils {

    private const val EXTENSION_ELEMENT = "custom-properties"
    private const val EXTENSION_NAMESPACE = "http://mobile.vendor.example"
    private const val CHAT_STATE_EXTENSION = "http://jabber.org/protocol/chatstates"

    /**
     * Extracts the Jid from a [Stanza] with the from field.
     *
     * @param stanza the [Stanza] with the sender Jid.
     * @return the Jid as a String.
     */
    fun getJid(stanza: Stanza): String {
        var jid = stanza.from.toString()
        // Only the first "/" is the cut point, so a resource that itself contains "/" is dropped
        // whole: "user@host/res/x" gives "user@host". With no "/" the string is returned
        // unchanged.
        val index = jid.indexOf("/")

        if (index != -1) {
            jid = jid.substring(0, index)
        }

        return jid
    }

    /**
     * Strips the resource part from a Jid string.
     *
     * @param jid the full Jid as a String.
     * @return the Jid without its resource.
     */
    fun getJid(jid: String): String {
        var from = jid
        val index = from.indexOf("/")

        if (index != -1) {
            from = from.substring(0, index)
        }

        return from
    }

    /**
     * Builds a [Jid] from a Jid string without its resource part.
     *
     * @param jid the full Jid as a String.
     * @return the [Jid], or null if it can't be parsed.
     */
    fun getBareJid(jid: String): Jid? {
        // The resource is cut off before parsing, so the returned Jid never carries one.
        var from = jid
        val index = from.indexOf("/")

        if (index != -1) {
            from = from.substring(0, index)
        }

        // A malformed address gives null instead of throwing, so callers must handle null.
        return try {
            JidCreate.from(from)
        } catch (exception: XmppStringprepException) {
            null
        }
    }

    /**
     * Extracts the Jid from a [Stanza] with the to field.
     *
     * @param stanza the [Stanza] with the recipient Jid.
     * @return the Jid as a String.
     */
    fun getResultJid(stanza: Stanza): String {
        var jid = stanza.to.toString()
        val index = jid.indexOf("/")

        if (index != -1) {
            jid = jid.substring(0, index)
        }

        return jid
    }

    /**
     * Extracts the username from a [Stanza] from field (which contains the jid and username).
     *
     * @param stanza the [Stanza] with the username.
     * @return the username as a String.
     */
    fun getUserName(stanza: Stanza): String {
        // With no "/" the index is -1 and substring(0) returns the whole address. A resource
        // containing "/" is kept intact: "a@b/r/x" gives "r/x".
        val index = stanza.from.toString().indexOf("/")
        val jid = stanza.from.toString()
        return jid.substring(index + 1)
    }

    /**
     * Adds custom extension to the message.
     *
     * @param message the [Message] with the extension.
     * @param customArgs the [Map] with the extension arguments and values.
     */
    fun addCustomExtension(message: Message, customArgs: Map<String, String?>) {
        val customPropertiesBuilder = StandardExtensionElement
            .builder(EXTENSION_ELEMENT, EXTENSION_NAMESPACE)
        // Entries with null values are dropped, so they never appear as attributes. Empty strings
        // are still written, but hasCustomExtension reports them as absent.
        customArgs.filterValues { it != null }.forEach { (key, value) -> customPropertiesBuilder.addAttribute(key, value) }
        message.addExtension(customPropertiesBuilder.build())
    }

    /**
     * Checks if a [Message] has a custom extension containing the key.
     *
     * @param message [Message] containing the extension.
     * @param key the [String] key of the argument.
     * @return true if the message contains the extension and the value is not null or empty.
     */
    fun hasCustomExtension(message: Message, key: String): Boolean {
        // A missing extension casts to null, which makes the result false rather than throwing.
        val extension = message.getExtension(EXTENSION_ELEMENT, EXTENSION_NAMESPACE) as StandardExtensionElement?
        return extension != null && !extension.getAttributeValue(key).isNullOrEmpty()
    }

    /**
     * Gets the value of a key inside a custom extension.
     *
     * @param message [Message] containing the extension.
     * @param key the [String] key of the argument.
     * @return the value as a [String].
     */
    fun getCustomExtension(message: Message, key: String): String? {
        val extension = message.getExtension(EXTENSION_ELEMENT, EXTENSION_NAMESPACE) as StandardExtensionElement?

        return extension?.getAttributeValue(key)
    }

    /**
     * Checks if the [Message] contains an extension of type [ChatState].
     *
     * @param message [Message] containing the extension.
     * @return true if the message contains the extension.
     */
    fun hasChatStateExtension(message: Message): Boolean {
        // The lookup matches on namespace only, so any chat state element counts.
        return message.getExtension(CHAT_STATE_EXTENSION) != null
    }

    /**
     * Gets the value of the extension of type [ChatState].
     *
     * @param message [Message] containing the extension.
     * @return the [ChatState] value.
     */
    fun getChatStateExtension(message: Message): ChatState? {
        // Returns null when the message carries no chat state element.
        val extension = message.getExtension(CHAT_STATE_EXTENSION) as ChatStateExtension?
        return extension?.chatState
    }
}
