/*
 * Shows an operator message that carries an image. The holder first runs the shared operator
 * binding, then hands the message and the image layout to ChatMessageImageView.loadUpload, then
 * shapes the surrounding bubble as right-aligned according to the message's place in its group.
 * Recycling also detaches the image layout's listener.
 */
package com.quavitro.messenger.core.conversation.ui.viewholders

import android.view.View
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.components.media.ui.views.MediaImageLayout
import com.quavitro.messenger.core.conversation.ui.extensions.getVerticalPosition
import com.quavitro.messenger.core.conversation.ui.models.UIMessage
import com.quavitro.messenger.core.conversation.ui.views.Alignment
import com.quavitro.messenger.core.conversation.ui.views.MessageBubbleView

internal class ChatOperatorMessageImageViewHolder(view: View) : ChatOperatorMessageViewHolder(view) {

    private val imageBubbleView: MessageBubbleView = view.findViewById(R.id.chat_item_operator_image_bubble_view)
    private val image: MediaImageLayout = view.findViewById(R.id.chat_item_operator_image)

    override fun bind(previousMessage: UIMessage?, message: UIMessage, nextMessage: UIMessage?) {
        super.bind(previousMessage, message, nextMessage)

        // This runs after super.bind, so the author name, text, background and long-click handler
        // are already set when the upload starts loading.
        ChatMessageImageView.loadUpload(message, image)

        // The previous and next messages decide whether this bubble is drawn alone or as the
        // start, middle or end of a group.
        imageBubbleView.load(Alignment.RIGHT, verticalPosition = message.getVerticalPosition(previousMessage, nextMessage))
    }

    override fun recycle() {
        super.recycle()
        // This clears any listener on this image layout before the holder is reused for another
        // message.
        image.setMediaImageListener(null)
    }
}
