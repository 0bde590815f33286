/*
 * Adds a link preview under a visitor message and splits one visual bubble into two parts. The
 * text view draws the upper part and the preview bubble draws the lower part. Both parts are
 * derived from the message's vertical position in its group, so that together they read as a
 * single bubble.
 */
package com.quavitro.messenger.core.conversation.ui.viewholders

import android.view.View
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.components.preview.PreviewLinkView
import com.quavitro.messenger.core.conversation.ui.extensions.getVerticalPosition
import com.quavitro.messenger.core.conversation.ui.models.UIMessage
import com.quavitro.messenger.core.conversation.ui.models.getBackgroundColor
import com.quavitro.messenger.core.conversation.ui.views.Alignment
import com.quavitro.messenger.core.conversation.ui.views.MessageBubbleView
import com.quavitro.messenger.core.conversation.ui.views.Position
import com.quavitro.messenger.core.conversation.ui.views.loadBubbleBackground

class ChatVisitorPreviewLinkMessageViewHolder(view: View) : ChatVisitorMessageViewHolder(view) {

    private val previewLinkView: PreviewLinkView = view.findViewById(R.id.chat_item_visitor_message_preview_link)
    private val previewLinkViewBubble: MessageBubbleView = view.findViewById(R.id.chat_item_visitor_message_preview_link_bubble_view)

    override fun bind(previousMessage: UIMessage?, message: UIMessage, nextMessage: UIMessage?) {
        super.bind(previousMessage, message, nextMessage)

        // Only the first URL span of the bound text is previewed. This runs after super.bind so
        // that the spans of the current message are already present.
        messageTextView?.urls?.takeIf { it.isNotEmpty() }?.let {
            previewLinkView.loadContent(it[0].url)
            previewLinkView.show(false)
        }
    }

    override fun loadMessageBackground(previousMessage: UIMessage?, message: UIMessage, nextMessage: UIMessage?) {
        val verticalPosition = message.getVerticalPosition(previousMessage, nextMessage)
        // The text part never closes the bubble because the preview sits below it. For example, an
        // ALONE message gets a START top and an END bottom, and an END message gets a MIDDLE top
        // and an END bottom.
        val topPosition = when (verticalPosition) {
            Position.ALONE -> Position.START
            Position.END -> Position.MIDDLE
            Position.START -> Position.START
            Position.MIDDLE -> Position.MIDDLE
        }

        // The second argument is the stroke color, left null here so the text part is filled only.
        messageTextView?.loadBubbleBackground(
            message.getBackgroundColor(),
            null,
            Alignment.LEFT,
            topPosition
        )

        // The preview part never opens the bubble, so START becomes MIDDLE and ALONE becomes END.
        val bottomPosition = when (verticalPosition) {
            Position.ALONE -> Position.END
            Position.START -> Position.MIDDLE
            Position.MIDDLE -> Position.MIDDLE
            Position.END -> Position.END
        }

        previewLinkViewBubble.load(Alignment.LEFT, bottomPosition)
    }
}
