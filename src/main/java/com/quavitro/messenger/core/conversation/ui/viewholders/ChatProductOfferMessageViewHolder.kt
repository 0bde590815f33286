/*
 * Shows an operator product offer. When the message type is ProductOffer, the offer card is loaded
 * from it. The background step is overridden so that only the offer's bubble view is shaped, and
 * it is aligned right according to the message's place in its group.
 */
package com.quavitro.messenger.core.conversation.ui.viewholders

import android.view.View
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.conversation.ui.extensions.getVerticalPosition
import com.quavitro.messenger.core.conversation.ui.models.UIMessage
import com.quavitro.messenger.core.conversation.ui.models.UIMessageType
import com.quavitro.messenger.core.conversation.ui.views.Alignment
import com.quavitro.messenger.core.conversation.ui.views.ChatProductOffer
import com.quavitro.messenger.core.conversation.ui.views.MessageBubbleView

internal class ChatProductOfferMessageViewHolder(view: View) : ChatOperatorMessageViewHolder(view) {

    private val productOffer: ChatProductOffer = view.findViewById(R.id.chat_item_product_offer)
    /**
     * This is nullable because the id may be missing from the inflated layout. In that case the
     * background step does nothing.
     */
    private val messageBubbleView: MessageBubbleView? = view.findViewById(R.id.chat_product_offer_bubble_view)

    override fun bind(previousMessage: UIMessage?, message: UIMessage, nextMessage: UIMessage?) {
        super.bind(previousMessage, message, nextMessage)

        (message.type as? UIMessageType.ProductOffer)?.let {
            productOffer.load(it)
        }
    }

    override fun loadMessageBackground(previousMessage: UIMessage?, message: UIMessage, nextMessage: UIMessage?) {
        // This replaces the base background step, so the message text view does not get a bubble
        // background from this holder.
        messageBubbleView?.load(alignment = Alignment.RIGHT, verticalPosition = message.getVerticalPosition(previousMessage, nextMessage))
    }
}
