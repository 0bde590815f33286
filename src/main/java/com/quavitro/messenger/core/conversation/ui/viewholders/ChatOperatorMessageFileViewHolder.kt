/*
 * Binds an operator message that carries a file. The text view shows the file name with a file
 * icon, and tapping the text opens the file's URL. The background goes to a dedicated bubble view,
 * always right-aligned. recycle removes the tap listener added in bind.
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

internal class ChatOperatorMessageFileViewHolder(view: View) : ChatOperatorMessageViewHolder(view) {
    private val messageBubbleView: MessageBubbleView? = view.findViewById(R.id.chat_item_expert_message_bubble_view)

    override fun bind(previousMessage: UIMessage?, message: UIMessage, nextMessage: UIMessage?) {
        super.bind(previousMessage, message, nextMessage)
        // When the layout has no text view, nothing file-specific is bound.
        messageTextView?.let {
            when (val type = message.type) {
                is UIMessageType.FileMessage -> {
                    // This runs after super.bind, so the file name replaces any text set earlier.
                    it.text = type.file.fileName
                    // The listener captures this message's URL and stays in place until recycle or
                    // the next bind.
                    it.setOnClickListener {
                        itemView.context.viewUrl(type.file.url)
                    }
                    it.setDrawables(AppCompatResources.getDrawable(context, R.drawable.common_compose_action_file_green))
                }
                else -> Unit
            }
        }

    }

    override fun loadMessageBackground(previousMessage: UIMessage?, message: UIMessage, nextMessage: UIMessage?) {
        // Unlike the inherited text-bubble background, alignment here is fixed to RIGHT.
        messageBubbleView?.load(Alignment.RIGHT, message.getVerticalPosition(previousMessage, nextMessage))
    }

    override fun recycle() {
        super.recycle()
        // Dropping the listener keeps a reused text view from opening the previous message's file.
        messageTextView?.setOnClickListener(null)
    }
}
