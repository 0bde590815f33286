/*
 * Supplies one ViewPager page per card: each page inflates a layout, sets up its ChatGenericCard
 * bubble and loads that card's data. The page view itself serves as the page's key object, and it
 * is added to the container on creation and removed on destruction.
 */
package com.quavitro.messenger.core.conversation.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.conversation.ui.models.UIMessageType
import com.quavitro.messenger.core.conversation.ui.views.Alignment
import com.quavitro.messenger.core.conversation.ui.views.ChatGenericCard
import com.quavitro.messenger.core.conversation.ui.views.MessageBubbleView
import com.quavitro.messenger.core.conversation.ui.views.Position

class ChatGenericCardBundleMessageAdapter(private var cards: List<UIMessageType.Card>, private val verticalPosition: Position) : PagerAdapter() {

    override fun getCount(): Int = cards.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = container.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.chat_item_generic_card_bundle_item, container, false)

        val card = view.findViewById<ChatGenericCard>(R.id.chat_item_generic_card_bundle_item)
        // Every page is aligned right with the shared vertical position; only the horizontal
        // position changes, worked out from the page index and the total card count.
        card.loadMessageBubbleView(Alignment.RIGHT, verticalPosition, MessageBubbleView.getHorizontalPosition(position, this.count))
        card.load(cards[position])

        // The view is added to the container here and returned, so it becomes the key that
        // isViewFromObject compares against.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        // The item is the view returned by instantiateItem, so this cast holds for pages this
        // adapter created.
        container.removeView(item as View)
    }

    override fun isViewFromObject(view: View, any: Any): Boolean = view == any
}
