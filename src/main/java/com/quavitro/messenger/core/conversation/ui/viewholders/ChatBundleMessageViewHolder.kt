/*
 * Binds a bundle message as horizontally paged content inside a ViewPager. After the inherited
 * binding, it pads the pager so the first page lines up with the rich content width. It then picks
 * an adapter by message type, cards or product offers, and passes the message's vertical position
 * within its group so the pages can style themselves to match. Finally it keeps every page alive
 * offscreen.
 */
package com.quavitro.messenger.core.conversation.ui.viewholders

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.conversation.ui.adapters.ChatGenericCardBundleMessageAdapter
import com.quavitro.messenger.core.conversation.ui.adapters.ChatProductOfferBundleMessageAdapter
import com.quavitro.messenger.core.conversation.ui.extensions.getVerticalPosition
import com.quavitro.messenger.core.conversation.ui.models.UIMessage
import com.quavitro.messenger.core.conversation.ui.models.UIMessageType

/**
 * parentWidth is the available width in pixels and is used only to derive the pager's start
 * padding.
 */
internal class ChatBundleMessageViewHolder(view: View, private val parentWidth: Int) : ChatOperatorMessageViewHolder(view) {
    private val viewPager: ViewPager = view.findViewById(R.id.chat_item_bundle_view_pager)

    override fun bind(previousMessage: UIMessage?, message: UIMessage, nextMessage: UIMessage?) {
        super.bind(previousMessage, message, nextMessage)

        // Computed from the neighbouring messages and handed to whichever adapter is created
        // below.
        val verticalPosition = message.getVerticalPosition(previousMessage, nextMessage)
        // Start padding leaves room so that the first page is aligned with the rich content width
        val width = parentWidth - viewPager.context.resources.getDimensionPixelSize(R.dimen.chat_rich_content_width)
        // For example, with parentWidth 1080, a rich content width of 840 and a large margin of
        // 32, width is 240 and startPadding is 208.
        val startPadding = width - viewPager.context.resources.getDimensionPixelSize(R.dimen.common_margin_large)
        val endPadding = viewPager.context.resources.getDimensionPixelSize(R.dimen.common_margin_medium)
        // Padding is set again on every bind because the holder may be reused for a different
        // parent width.
        viewPager.setPadding(startPadding, 0, endPadding, 0)

        // Message types other than the two bundle types leave the adapter as it already is.
        when (val type = message.type) {
            is UIMessageType.CardBundle -> {
                viewPager.adapter = ChatGenericCardBundleMessageAdapter(type.cards, verticalPosition)
            }
            is UIMessageType.ProductOfferBundle -> {
                viewPager.adapter = ChatProductOfferBundleMessageAdapter(type.productOffers, verticalPosition)
            }
            else -> Unit
        }

        // Sets the limit to the page count, so all pages stay created; a null adapter gives 0,
        // which ViewPager raises to its default of 1.
        viewPager.offscreenPageLimit = viewPager.adapter?.count ?: 0
    }
}
