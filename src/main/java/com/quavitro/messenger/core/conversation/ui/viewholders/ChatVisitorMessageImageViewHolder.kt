/*
 * Shows a visitor's image upload in a left-aligned bubble. After the parent bind, the upload is
 * handed to the image loader, and the bubble's vertical position comes from the neighbouring
 * messages. recycle detaches the image's listener.
 */
package com.quavitro.messenger.core.conversation.ui.viewholders

import android.view.View

import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.components.media.ui.views.MediaImageLayout
import com.quavitro.messenger.core.conversation.ui.extensions.getVerticalPosition
import com.quavitro.messenger.core.conversation.ui.models.UIMessage
import com.quavitro.messenger.core.conversation.ui.views.Alignment
import com.quavitro.messenger.core.conversation.ui.views.MessageBubbleView

internal class ChatVisitorMessageImageViewHolder(view: View) : ChatVisitorMessageViewHolder(view) {

    private val imageBubbleView: MessageBubbleView =
        view.findViewById(R.id.chat_item_visitor_image_bubble_view)
    private val image: MediaImageLayout = view.findViewById(R.id.chat_item_visitor_image)

    // region bind

    override fun bind(
        previousMessage: UIMessage?,
        message: UIMessage,
        nextMessage: UIMessage?
    ) {
        super.bind(previousMessage, message, nextMessage)

        // This runs on every bind, so a reused holder loads the current message's upload into the
        // image layout.
        ChatMessageImageView.loadUpload(message, image)

        imageBubbleView.load(
            Alignment.LEFT,
            message.getVerticalPosition(previousMessage, nextMessage)
        )
    }

    // endregion

    // region recycle

    override fun recycle() {
        super.recycle()
        // Clearing the listener keeps one attached for an earlier message from acting after this
        // holder shows another message.
        image.setMediaImageListener(null)
    }

    // endregion
}
