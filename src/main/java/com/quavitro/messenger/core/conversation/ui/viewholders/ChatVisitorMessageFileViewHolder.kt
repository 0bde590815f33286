/*
 * Shows a visitor's file message as its file name in a left-aligned bubble, with a file icon, and
 * opens the file URL on tap. The parent bind runs first, and then the text, click handler and
 * drawable are overwritten only for file messages. loadMessageBackground picks the bubble's
 * vertical position from the neighbouring messages, and recycle removes the click handler.
 */
package com.quavitro.messenger.core.conversation.ui.viewholders

import android.view.View

import androidx.appcompat.content.res.AppCompatResources

import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.conversation.ui.extensions.getVerticalPosition
import com.quavitro.messenger.core.conversation.ui.models.UIMessage
import com.quavitro.messenger.core.conversation.ui.models.UIMessageType
import com.quavitro.messenger.core.conversation.ui.views.Alignment
import com.quavitro.messenger.core.conversation.ui.views.MessageBubbleView
import com.quavitro.messenger.core.utils.text.setDrawables
import com.quavitro.messenger.core.utils.view.viewUrl

internal class ChatVisitorMessageFileViewHolder(view: View) : ChatVisitorMessageViewHolder(view) {

    /**
     * This is nullable because findViewById returns null when the inflated layout lacks this id.
     * In that case, loadMessageBackground does nothing.
     */
    private val messageBubbleView: MessageBubbleView? =
        view.findViewById(R.id.chat_item_visitor_message_bubble_view)

    // region bind

    override fun bind(
        previousMessage: UIMessage?,
        message: UIMessage,
        nextMessage: UIMessage?
    ) {
        super.bind(previousMessage, message, nextMessage)

        messageTextView?.let { messageTextView ->
            val messageType = message.type
            // Non-file messages leave the text view as the parent bind left it, with no handler or
            // drawable set here.
            if (messageType is UIMessageType.FileMessage) {
                messageTextView.text = messageType.file.fileName

                // The click opens the file URL with ACTION_VIEW. If no installed app handles that
                // URI, the tap does nothing.
                messageTextView.setOnClickListener { itemView.context.viewUrl(messageType.file.url) }
                messageTextView.setDrawables(
                    AppCompatResources.getDrawable(
                        context,
                        R.drawable.common_compose_action_file_green
                    )
                )
            }
        }
    }

    override fun loadMessageBackground(
        previousMessage: UIMessage?,
        message: UIMessage,
        nextMessage: UIMessage?
    ) {
        // The vertical position is derived from this message together with its previous and next
        // neighbours, either of which may be null at the ends of the list.
        messageBubbleView?.load(
            Alignment.LEFT,
            message.getVerticalPosition(previousMessage, nextMessage)
        )
    }

    // endregion

    // region recycle

    override fun recycle() {
        super.recycle()
        // Dropping the tap handler means a reused holder cannot open the URL of the file it showed
        // before.
        messageTextView?.setOnClickListener(null)
    }

    // endregion
}
