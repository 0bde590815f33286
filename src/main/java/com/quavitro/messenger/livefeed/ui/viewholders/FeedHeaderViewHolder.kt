/*
 * Renders one feed as a rounded card in a header list and reports taps on it. bind drives three
 * steps from the same Feed: the name text, whose color depends on whether a cover image exists;
 * the optional cover picture loaded with Glide; and the card shape, whose background color,
 * decorative view offsets and rotation are computed from the feed name. A tap posts a
 * FeedClickedEvent through the event bus, and recycle detaches that listener.
 */
package com.quavitro.messenger.livefeed.ui.viewholders

import android.graphics.drawable.GradientDrawable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.quavitro.messenger.core.common.ui.transformations.RoundedTransformation
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible
import com.quavitro.messenger.livefeed.R
import com.quavitro.messenger.livefeed.databinding.FeedHeaderItemBinding
import com.quavitro.messenger.livefeed.services.models.Feed
import com.quavitro.messenger.livefeed.ui.events.FeedClickedEvent
import com.quavitro.messenger.livefeed.ui.utils.getZigouigouiColor
import com.quavitro.messenger.livefeed.ui.utils.getZigouigouiLeftMarginItemHeader
import com.quavitro.messenger.livefeed.ui.utils.getZigouigouiRotation
import com.quavitro.messenger.livefeed.ui.utils.getZigouigouiTopMarginItemHeader

internal class FeedHeaderViewHolder(val binding: FeedHeaderItemBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Each call overwrites the text, image, shape and listener, so a recycled holder keeps nothing
     * from the previous feed.
     */
    fun bind(feed: Feed) {
        setName(feed)
        setCoverImage(feed.coverImage)
        setParentViewShape(feed.name)
        binding.root.setOnClickListener {
            sendEvent(FeedClickedEvent(feed))
        }
    }

    private fun setName(feed: Feed) {
        binding.apply {
            feedHeaderItemName.text = feed.name
            // White text is chosen when a cover picture is shown behind the name; otherwise the
            // primary text color is used.
            if (feed.coverImage != null) {
                feedHeaderItemName.setTextColor(
                    ContextCompat.getColor(itemView.context, R.color.white)
                )
            } else {
                feedHeaderItemName.setTextColor(
                    ContextCompat.getColor(itemView.context, R.color.textColorPrimary)
                )
            }
        }
    }

    private fun setParentViewShape(feedName: String) {
        // adapterPosition is read when bind runs: the item at position 0 gets the large left
        // margin and every other item the medium one, so the first card sits further from the list
        // edge.
        val leftMarginId =
            if (adapterPosition == 0) R.dimen.common_margin_large else R.dimen.common_margin_medium

        val parent = binding.feedHeaderItemParent.layoutParams as RecyclerView.LayoutParams
        parent.leftMargin = itemView.context.resources.getDimensionPixelSize(leftMarginId)

        // A new GradientDrawable is built on each bind, so cards never share one mutable
        // background.
        val shape = GradientDrawable()
        shape.cornerRadius = itemView.resources.getDimensionPixelSize(R.dimen.feed_card_radius).toFloat()
        shape.setColor(getZigouigouiColor(itemView.context, feedName))
        binding.feedHeaderItemParent.background = shape

        val params = binding.feedHeaderItemSpace.layoutParams as ConstraintLayout.LayoutParams
        // The decorative view's offsets and rotation are computed from the feed name, alongside
        // the background color above.
        params.leftMargin = getZigouigouiLeftMarginItemHeader(itemView.context, feedName)
        params.topMargin = getZigouigouiTopMarginItemHeader(itemView.context, feedName)
        binding.feedHeaderItemZigouigoui.rotation = getZigouigouiRotation(itemView.context, feedName).toFloat()
    }

    private fun setCoverImage(coverImage: String?) {
        if (coverImage != null) {
            // CenterCrop fills the image view before the corners are rounded with the same card
            // radius used for the background shape.
            val requestOptions = RequestOptions().transform(CenterCrop(),
                RoundedTransformation(itemView.context.resources.getDimensionPixelSize(R.dimen.feed_card_radius), 0, 0)
            )
            Glide.with(itemView.context)
                .load(coverImage)
                .apply(requestOptions)
                .into(binding.feedHeaderItemImage)
            binding.feedHeaderItemImageGroup.visible()
        } else {
            // Hiding the group matters on recycled holders, where it may still be visible from a
            // feed that had a cover.
            binding.feedHeaderItemImageGroup.gone()
        }
    }

    /**
     * Clearing the listener drops the lambda that captured the bound Feed.
     */
    fun recycle() {
        binding.root.setOnClickListener(null)
    }

}
