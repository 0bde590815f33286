/*
 * Binds a single generic card message. After the inherited binding, it loads the card view only
 * when the message type is Card. Its background goes to a dedicated bubble view, always
 * right-aligned, rather than to the text view.
 */
package com.quavitro.messenger.core.conversation.ui.viewholders

import android.view.View
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.conversation.ui.extensions.getVerticalPosition
import com.quavitro.messenger.core.conversation.ui.models.UIMessage
import com.quavitro.messenger.core.conversation.ui.models.UIMessageType
import com.quavitro.messenger.core.conversation.ui.views.Alignment
import com.quavitro.messenger.core.conversation.ui.views.ChatGenericCard
import com.quavitro.messenger.core.conversation.ui.views.MessageBubbleView

internal class ChatGenericCardMessageViewHolder(view: View) : ChatOperatorMessageViewHolder(view) {
    private val card: ChatGenericCard = view.findViewById(R.id.chat_item_generic_card)
    /**
     * The bubble view is nullable because the layout may not contain it, and in that case no
     * background is drawn.
     */
    private val messageBubbleView: MessageBubbleView? = view.findViewById(R.id.chat_generic_card_bubble_view)

    override fun bind(previousMessage: UIMessage?, message: UIMessage, nextMessage: UIMessage?) {
        super.bind(previousMessage, message, nextMessage)
        // Any other type leaves the card showing whatever it last loaded.
        when (val type = message.type) {
            is UIMessageType.Card -> card.load(type)
            else -> Unit
        }
    }

    /**
     * Replaces the inherited text-bubble background: the vertical position comes from the
     * neighbouring messages, and the alignment is fixed to RIGHT.
     */
    override fun loadMessageBackground(previousMessage: UIMessage?, message: UIMessage, nextMessage: UIMessage?) {
        messageBubbleView?.load(Alignment.RIGHT, message.getVerticalPosition(previousMessage, nextMessage))
    }
}
