/*
 * Shows one media attachment in the list of a publication being composed. The media view loads it
 * as a GIF or an image from its URL. The delete button posts a deletion event carrying this
 * holder's adapter position. A listener passed to setOnClickListener is handed to the media view.
 */
package com.quavitro.messenger.livefeed.ui.viewholders

import androidx.recyclerview.widget.RecyclerView
import com.quavitro.messenger.core.components.media.models.Media
import com.quavitro.messenger.core.components.media.ui.views.MediaImageLayout
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.livefeed.databinding.NewPublicationMediaItemBinding
import com.quavitro.messenger.livefeed.services.events.RichContentDeletedEvent

class AddEditPublicationMediaViewHolder(val binding: NewPublicationMediaItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(media: Media) {
        val mediaUrl = media.url
        binding.newPublicationMediaItemMedia.load(
            media.isGif,
            mediaUrl,
            adapterPosition
        )
        binding.newPublicationMediaItemDelete.setOnClickListener() {
            // adapterPosition is read at tap time, not at bind, so the event names the item's
            // current slot after earlier items are removed. It is RecyclerView.NO_POSITION (-1)
            // while the holder has no position.
            sendEvent(RichContentDeletedEvent(adapterPosition))
        }
    }

    fun setOnClickListener(onClickListener: MediaImageLayout.MediaImageListener) {
        binding.newPublicationMediaItemMedia.setMediaImageListener(onClickListener)
    }
}
