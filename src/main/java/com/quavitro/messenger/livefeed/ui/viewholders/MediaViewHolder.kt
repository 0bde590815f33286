/*
 * Sizes and places one media tile in a grid of up to four, based on the number of displayed media
 * and the holder's adapter position. bind resets the plus overlay and picks a height and margins
 * from the count. It writes them into the StaggeredGridLayoutManager layout params, shows the
 * remaining-media count on the fourth tile, then loads the media at the adapter position.
 * setOnClickListener passes the listener on to the media view.
 */
package com.quavitro.messenger.livefeed.ui.viewholders

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.quavitro.messenger.core.components.media.models.Media
import com.quavitro.messenger.core.components.media.ui.views.MediaImageLayout
import com.quavitro.messenger.livefeed.R
import com.quavitro.messenger.livefeed.databinding.MediaItemBinding

class MediaViewHolder(
    val binding: MediaItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(
        mediasDisplayed: ArrayList<Media>,
        mediasSize: Int
    ) {
        // Resetting first matters because holders are reused; only position 3 turns the overlay
        // back on.
        binding.mediaItem.updatePlus(false, 0)
        // Each tile takes half of common_margin_medium, so two neighbours together leave a full
        // gap.
        val margin = itemView.context.resources.getDimensionPixelSize(R.dimen.common_margin_medium) / 2
        var segmentSpace = itemView.context.resources.getDimensionPixelSize(R.dimen.media_full_height)
        val mediumSegmentSpace = segmentSpace / 2

        var marginLeft = 0
        var marginTop = 0
        var marginRight = 0
        var marginBottom = 0

        // With three media, tile 0 keeps the full height, and tiles 1 and 2 take half height with
        // a margin between them. With four, every tile is half height in a 2x2 layout. Any other
        // count sets the height to 0 and leaves all margins at 0.
        when (mediasDisplayed.size) {
            1 -> {
                marginLeft = 0
                marginRight = 0
                marginTop = 0
                marginBottom = 0
            }
            2 -> {
                marginLeft = if (adapterPosition == 0) 0 else margin
                marginRight = if (adapterPosition == 0) margin else 0
                marginTop = 0
                marginBottom = 0
            }
            3 -> {
                segmentSpace = if (adapterPosition == 0) segmentSpace else mediumSegmentSpace
                marginLeft = if (adapterPosition == 0) 0 else margin
                marginRight = if (adapterPosition == 0) margin else 0
                marginTop = if (adapterPosition == 2) margin else 0
                marginBottom = if (adapterPosition == 1) margin else 0
            }
            4 -> {
                segmentSpace = mediumSegmentSpace
                marginLeft = if (adapterPosition == 0 || adapterPosition == 2) 0 else margin
                marginRight = if (adapterPosition == 0 || adapterPosition == 2) margin else 0
                marginTop = if (adapterPosition == 2 || adapterPosition == 3) margin else 0
                marginBottom = if (adapterPosition == 0 || adapterPosition == 1) margin else 0
            }
            else -> segmentSpace = 0
        }

        // This cast requires the container to be laid out by a StaggeredGridLayoutManager.
        val layoutParams = binding.mediaItemContainer.layoutParams as StaggeredGridLayoutManager.LayoutParams
        layoutParams.height = segmentSpace
        layoutParams.leftMargin = marginLeft
        layoutParams.rightMargin = marginRight
        layoutParams.topMargin = marginTop
        layoutParams.bottomMargin = marginBottom

        if (adapterPosition == 3) {
            // Example: mediasSize 7 shows the plus with 3, while mediasSize 4 passes false with a
            // count of 0.
            binding.mediaItem.updatePlus(mediasSize > 4, mediasSize - 4)
        }
        // adapterPosition is used directly as an index into mediasDisplayed, so it must lie within
        // the list.
        val mediaUrl = mediasDisplayed[adapterPosition].url
        binding.mediaItem.load(mediasDisplayed[adapterPosition].isGif, mediaUrl, adapterPosition)
    }

    /**
     * Forwards the listener to the media view; bind does not set or clear it.
     */
    fun setOnClickListener(onClickListener: MediaImageLayout.MediaImageListener) {
        binding.mediaItem.setMediaImageListener(onClickListener)
    }
}
