/*
 * Shows an operator text message with a link preview card under it. After the shared operator
 * binding, it takes the first URL span found in the bound text and passes it to the preview view.
 * It also overrides the background step so that the text and the preview get bubble positions that
 * make them look like two consecutive items of one group.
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

internal class ChatOperatorPreviewLinkMessageViewHolder(view: View) : ChatOperatorMessageViewHolder(view) {

    private var previewLinkView: PreviewLinkView = view.findViewById(R.id.chat_item_operator_message_preview_link)
    private var previewLinkViewBubble: MessageBubbleView = view.findViewById(R.id.chat_item_expert_message_preview_link_bubble_view)

    override fun bind(previousMessage: UIMessage?, message: UIMessage, nextMessage: UIMessage?) {
        super.bind(previousMessage, message, nextMessage)

        // When the text has no URL spans, nothing is loaded into the preview.
        messageTextView?.urls?.let { urls ->
            if (urls.isNotEmpty()) {
                // Only the first link is previewed. Any later links in the text are ignored.
                val url = urls[0].url
                previewLinkView.loadContent(url)
                previewLinkView.show(false)
            }

        }
    }

    // The text bubble and the preview bubble below it are drawn as one group
    override fun loadMessageBackground(previousMessage: UIMessage?, message: UIMessage, nextMessage: UIMessage?) {
        // The text bubble never closes a group, because the preview always follows it. For
        // example, a message that is ALONE gets START here and END below, so the pair looks like a
        // two-bubble group. A message at END gets MIDDLE here.
        val position = when (message.getVerticalPosition(previousMessage, nextMessage)) {
            Position.ALONE, Position.START -> Position.START
            Position.END, Position.MIDDLE -> Position.MIDDLE
        }

        messageTextView?.loadBubbleBackground(message.getBackgroundColor(), null, alignment = Alignment.RIGHT, verticalPosition = position)

        // The preview bubble never opens a group, because the text is always above it. A message
        // at START gets MIDDLE, so the group continues into the next message.
        val previewPosition = when (message.getVerticalPosition(previousMessage, nextMessage)) {
            Position.ALONE, Position.END -> Position.END
            Position.START, Position.MIDDLE -> Position.MIDDLE
        }

        previewLinkViewBubble.load(alignment = Alignment.RIGHT, verticalPosition = previewPosition)
    }
}
