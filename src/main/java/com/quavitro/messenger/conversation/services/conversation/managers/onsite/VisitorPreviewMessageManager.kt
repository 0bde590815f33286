/*
 * Watches incoming one-to-one chat messages for a "!preview" command. It hands the text after that
 * command, with the sender JID taken from the message, to VisitorPreviewMessageCallbacks on the
 * handler's thread. Any other message is only logged.
 */
package com.quavitro.messenger.conversation.services.conversation.managers.onsite

import android.os.Handler
import com.quavitro.messenger.core.conversation.services.utils.MessageUtils
import com.quavitro.messenger.core.logging.Logger
import org.jivesoftware.smack.chat2.Chat
import org.jivesoftware.smack.chat2.IncomingChatMessageListener
import org.jivesoftware.smack.packet.Message
import org.jxmpp.jid.EntityBareJid

class VisitorPreviewMessageManager(
    private val handler: Handler,
    private val visitorPreviewMessageCallbacks: VisitorPreviewMessageCallbacks
) : IncomingChatMessageListener {

    companion object {
        private const val TAG = "VisitorPreviewMessageManager"

        private const val PREVIEW = "!preview"
    }

    override fun newIncomingMessage(from: EntityBareJid, message: Message, chat: Chat) {
        Logger.log(Logger.Level.DEBUG, TAG, "newIncomingMessage [${message.body}]")
        // This is a plain prefix test, so "!previewX" also matches and yields "X".
        if (message.body.startsWith(PREVIEW)) {
            // Drops the prefix, then trims spaces and control characters from both ends: "!preview
            // hello " yields "hello".
            val previewMessage = message.body.substring(PREVIEW.length).trim { it <= ' ' }
            handler.post {
                visitorPreviewMessageCallbacks.previewEventReceived(
                    MessageUtils.getJid(message),
                    previewMessage
                )
            }
        }
    }

    interface VisitorPreviewMessageCallbacks {

        fun previewEventReceived(visitorJid: String, previewMessage: String)
    }
}
