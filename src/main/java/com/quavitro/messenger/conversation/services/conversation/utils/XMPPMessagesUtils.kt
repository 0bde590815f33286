/*
 * Sends a custom event to an XMPP multi-user chat room. An event element in the given namespace,
 * optionally holding child elements, is attached to a groupchat message and sent through the room
 * that the MUC manager returns. Interrupt and not-connected failures are logged with the JIDs
 * involved; any other exception is rethrown.
 */
package com.quavitro.messenger.conversation.services.conversation.utils

import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.logging.Logger.Level.DEBUG
import com.quavitro.messenger.core.logging.Logger.Level.ERROR
import org.jivesoftware.smack.SmackException
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smackx.muc.MultiUserChatManager
import org.jxmpp.jid.Jid

object XMPPMessagesUtils {
    private const val TAG = "XMPPMessagesUtils"

    fun sendXmppEvent(
        mucManager: MultiUserChatManager,
        room: Jid?,
        from: Jid?,
        to: Jid?,
        eventNamespace: String,
        eventElements: List<StandardExtensionElement?>? = null
    ) {
        Logger.log(DEBUG, TAG, "send event $eventNamespace")

        val eventBuilder = StandardExtensionElement.builder("event", eventNamespace)
        // A null or empty list leaves the event element without children, and the list produced by
        // map is discarded.
        eventElements?.takeIf { it.isNotEmpty() }?.map { eventBuilder.addElement(it) }

        val eventExtension = eventBuilder.build()

        val eventMessage = Message()
        eventMessage.from = from
        eventMessage.to = to
        eventMessage.type = Message.Type.groupchat

        eventMessage.addExtension(eventExtension)

        // The room JID must convert to an entity bare JID. Otherwise asEntityBareJidOrThrow throws
        // before anything is sent, outside the try block.
        val multiUserChat = mucManager.getMultiUserChat(room?.asEntityBareJidOrThrow())
        try {
            multiUserChat.sendMessage(eventMessage)
        } catch (e: Exception) {
            when (e) {
                is InterruptedException, is SmackException.NotConnectedException -> {
                    Logger.log(
                        ERROR,
                        TAG,
                        "Error sending event $eventNamespace${e.message?.let { ": $it" } ?: ""}",
                        "Conversation",
                        hashMapOf<String, String>().apply {
                            // The visitor JID is read back from the message, so a null sender
                            // becomes an empty string while the other entries print "null".
                            put("visitorJid", eventMessage.from?.toString().orEmpty())
                            put("roomJid", room.toString())
                            put("from", from.toString())
                            put("to", to.toString())
                        }, e
                    )
                }
                else -> throw e
            }
        }
    }
}
