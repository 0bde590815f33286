package com.quavitro.messenger.livefeed.ui.adapters

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quavitro.messenger.core.components.media.events.MediaEvents
import com.quavitro.messenger.core.components.media.models.Media
import com.quavitro.messenger.core.components.media.ui.views.MediaImageLayout
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.livefeed.R
import com.quavitro.messenger.livefeed.databinding.NewPublicationMediaItemBinding
import com.quavitro.messenger.livefeed.ui.events.PreventScrollEvent
import com.quavitro.messenger.livefeed.ui.viewholders.AddEditPublicationMediaViewHolder

/**
 * Adapter for the medias in the AddEdit screen
 * This class is also handling the resize of the selected media
 * */
internal class AddEditPublicationMediaAdapter(val medias: ArrayList<Media> = arrayListOf()
) : RecyclerView.Adapter<AddEditPublicationMediaViewHolder>(), MediaImageLayout.MediaImageListener {

    private var recyclerView: RecyclerView? = null
    /**
     * Ripple views keyed by adapter position, filled on each bind; the whole map travels in every
     * click event.
     */
    private val mapView: HashMap<Int, View?> = HashMap()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddEditPublicationMediaViewHolder {
        val binding = NewPublicationMediaItemBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = AddEditPublicationMediaViewHolder(binding)
        // The parent is kept as the RecyclerView so a click can scroll it.
        recyclerView = parent as RecyclerView
        return holder
    }

    override fun onBindViewHolder(holder: AddEditPublicationMediaViewHolder, position: Int) {
        holder.bind(medias[position])
        mapView[holder.adapterPosition] = holder.binding.newPublicationMediaItemMedia.ripple
        holder.setOnClickListener(this)
    }

    /**
     * Handles the selected media on the click
     * This method is resizing the media
     * Sends an event through the eventbus to notify the new selected media
     *
     * @param media : the selected media
     * @param position : position of the media in the adapter
     * @param itemView : the selected view, necessary to be resized
     *
     * */
    override fun click(media: Media?, position: Int, itemView: View) {
        val event = MediaEvents.Click(medias, position, itemView, MediaEvents.Scroll.FromScreen.NEW_PUBLICATION, HashMap(mapView.filterValues { it != null }.mapValues { it.value!! }))

        // Get rect
        val rect = Rect()
        itemView.getGlobalVisibleRect(rect)

        // Media is already at the max size
        if (rect.width() == itemView.context.resources.getDimensionPixelSize(R.dimen.new_publication_width) &&
                rect.height() == itemView.context.resources.getDimensionPixelSize(R.dimen.new_publication_height)) {
            // The media already shows at full size, so the event goes out at once with no scroll
            // or height change.
            sendEvent(event)
            return
        }

        // Set the width to the max size
        if (rect.width() != itemView.context.resources.getDimensionPixelSize(R.dimen.new_publication_width)) {
            // Scroll by the width still hidden: with a max width of 300 px and 200 px visible,
            // this scrolls 100 px.
            var scroll = itemView.context.resources.getDimensionPixelSize(R.dimen.new_publication_width) - rect.width()
            // A rect starting at the left edge means the item is cut off on the left, so the
            // scroll goes the other way (-100 px in the example).
            if (rect.left == 0) {
                scroll = -scroll
            }

            recyclerView?.smoothScrollBy(scroll, 0)
        }

        //Set the height to max size
        if (rect.height() != itemView.context.resources.getDimensionPixelSize(R.dimen.new_publication_height)) {
            // The missing height goes out as a PreventScrollEvent offset: a max height of 400 px
            // with 250 px visible gives 150.
            val offset = itemView.context.resources.getDimensionPixelSize(R.dimen.new_publication_height) - rect.height()
            sendEvent(PreventScrollEvent(offset))
        }

        // Send the click event after a short delay
        Handler(Looper.getMainLooper()).postDelayed({
            sendEvent(event)
        }, 300)
    }

    override fun getItemCount() = medias.size

    fun remove(position: Int) {
        Logger.log(Logger.Level.DEBUG, TAG, "remove")
        medias.removeAt(position)
        mapView.remove(medias.size)
        // Removing shifts every later position, so a full refresh rebinds all items and rewrites
        // the ripple views stored for the new positions.
        notifyDataSetChanged()
    }

    fun add(media: Media) {
        Logger.log(Logger.Level.DEBUG, TAG, "add")
        medias.add(media)
        notifyItemInserted(medias.size - 1)
    }

    fun clear() {
        medias.clear()
        mapView.clear()
        notifyDataSetChanged()
    }

    companion object {
        private const val TAG = "MediaAdapter"
    }
}
