/*
 * Supplies the pages of a ViewPager that shows a bundle of product offers, one offer per page.
 * instantiateItem inflates a page and sets up its bubble with right alignment, the bundle's fixed
 * vertical position, and a horizontal position derived from the page index and the page count. It
 * then loads the offer and adds the page to the container. The returned view itself serves as the
 * page key, which isViewFromObject compares and destroyItem removes.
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
import com.quavitro.messenger.core.conversation.ui.views.ChatProductOffer
import com.quavitro.messenger.core.conversation.ui.views.MessageBubbleView
import com.quavitro.messenger.core.conversation.ui.views.Position

/**
 * verticalPosition is passed unchanged to every page, so all pages in one bundle get the same
 * vertical position value.
 */
internal class ChatProductOfferBundleMessageAdapter(
    private var productOffers: List<UIMessageType.ProductOffer>,
    private val verticalPosition: Position
) :
    PagerAdapter() {

    override fun getCount(): Int {
        return productOffers.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = container.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView = inflater.inflate(R.layout.chat_item_product_offer_bundle_item, container, false)

        val productOfferView = itemView.findViewById<ChatProductOffer>(R.id.chat_item_product_offer_bundle_item)
        productOfferView.loadMessageBubbleView(
            Alignment.RIGHT,
            verticalPosition,
            MessageBubbleView.getHorizontalPosition(
                position,
                count
            )
        )
        productOfferView.load(productOffers[position])

        container.addView(itemView)

        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

}
