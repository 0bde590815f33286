/*
 * Shows up to four media in a RecyclerView and turns a tap on one of them into an event on the
 * event bus. Each bind records the ripple view for its position and registers this adapter as the
 * click listener, so click receives the media, its position and its view. Before sending the click
 * event, click checks where the media sits on screen. If the media is under the action bar or runs
 * past the bottom, click sends a Scroll event that carries the click event and a scroll distance.
 * Otherwise it sends the click event directly.
 */
package com.quavitro.messenger.livefeed.ui.adapters

import android.content.Context
import android.content.res.Configuration
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.recyclerview.widget.RecyclerView

import com.quavitro.messenger.core.components.media.events.MediaEvents
import com.quavitro.messenger.core.components.media.models.Media
import com.quavitro.messenger.core.components.media.ui.views.MediaImageLayout
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.utils.view.getStatusBarHeight
import com.quavitro.messenger.core.utils.view.getViewPosition
import com.quavitro.messenger.livefeed.R
import com.quavitro.messenger.livefeed.databinding.MediaItemBinding
import com.quavitro.messenger.livefeed.ui.viewholders.MediaViewHolder

/**
 * fromLivefeed selects the screen tag that goes into both the Click and the Scroll events.
 */
class MediaAdapter(
    val medias: ArrayList<Media> = ArrayList(),
    private val fromLivefeed: Boolean
) : RecyclerView.Adapter<MediaViewHolder>(), MediaImageLayout.MediaImageListener {

    companion object {
        private const val TAG = "MediaAdapter"
    }

    /**
     * Set from the parent in onCreateViewHolder, so it is null until the first holder is created;
     * click reads its on-screen position.
     */
    private var recyclerView: RecyclerView? = null
    private var mediasDisplayed : ArrayList<Media> = ArrayList()
    /**
     * Added to the action bar height in portrait orientation only.
     */
    private var actionBarHeightGap = 0

    /**
     * With more than four media, a copy of the first four is kept; otherwise the displayed list is
     * the same object as medias. The item count follows the displayed list.
     */
    init {
        if (medias.size > 4) {
            mediasDisplayed = ArrayList(medias.subList(0, 4))
        } else {
            mediasDisplayed = medias
        }
    }
    
    /**
     * Maps each bound position to its ripple view; the map is handed to the Click event.
     */
    private val mapView = HashMap<Int, View>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewHolder {
        val binding = MediaItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val mediaViewHolder = MediaViewHolder(binding)
        recyclerView = parent as RecyclerView
        return mediaViewHolder
    }

    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
        // Holders receive the displayed list together with the full count, and the two differ when
        // more than four media exist.
        holder.bind(mediasDisplayed, medias.size)
        mapView[position] = holder.binding.mediaItem.ripple
        holder.setOnClickListener(this)
    }

    override fun getItemCount(): Int = mediasDisplayed.size

    override fun click(media: Media?, position: Int, itemView: View) {
        Logger.log(Logger.Level.DEBUG, TAG, "click")
        var actionBarHeight = 0
        // Reads the theme's action bar size in pixels, using 0 if it is unset, and recycles the
        // typed array right after.
        itemView.context.theme.obtainStyledAttributes(intArrayOf(android.R.attr.actionBarSize)).apply {
            actionBarHeight = getDimension(0, 0f).toInt()
            recycle()
        }
        val imageHeight = itemView.context.resources.getDimensionPixelSize(R.dimen.media_full_height)
        val displayMetrics = DisplayMetrics()
        (itemView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            .defaultDisplay
            .getMetrics(displayMetrics)
        // Usable screen height below the status bar; the bottom of the media is compared against
        // it.
        val heightMax = displayMetrics.heightPixels - itemView.context.getStatusBarHeight()

        // Built up front so the Scroll event can carry it. It holds the full list, and positions
        // still match because the displayed rows are the full list's first four entries.
        val clickedEvent = MediaEvents.Click(
            medias,
            position,
            itemView,
            if (fromLivefeed) MediaEvents.Scroll.FromScreen.LIVEFEED else MediaEvents.Scroll.FromScreen.PUBLICATION,
            mapView
        )
        // it[1] is used below as the vertical coordinate in every bound check.
        val imagePosition = (recyclerView as View).getViewPosition(false)
        imagePosition.let {
            val actionBarGap = if (itemView.context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                actionBarHeight + actionBarHeightGap
            } else {
                actionBarHeight
            }
            // Scroll first when the media is hidden by the action bar or goes past the bottom of the screen
            if (it[1] < actionBarGap || it[1] + imageHeight > heightMax) {
                // Target y is just below the action bar gap when the top is hidden; otherwise it
                // is the position that aligns the media with the bottom.
                val newViewPosition = if (it[1] < actionBarGap) {
                    actionBarGap
                } else {
                    // This equals heightMax - imageHeight, which aligns the media with the bottom.
                    // For example, y = 1500, image height 600 and max 1800 give 1200.
                    it[1] - (it[1] + imageHeight - heightMax)
                }
                // Distance from the current y to the target y, pushed outward by twice the small
                // margin. For example, y = 40 and a gap of 56 give -16, and with a margin of 8 the
                // delta becomes -32. The distance is never 0 here, because both branches move the
                // media.
                val scrollValue = (it[1] - newViewPosition).let {
                    val margin = itemView.context.resources.getDimensionPixelSize(R.dimen.common_margin_small) * 2
                    if (it > 0) {
                        it + margin
                    } else {
                        it - margin
                    }
                }
                sendEvent(
                    MediaEvents.Scroll().apply {
                        this.clickedEvent = clickedEvent
                        delta = scrollValue
                        fromScreen = if (fromLivefeed) MediaEvents.Scroll.FromScreen.LIVEFEED else MediaEvents.Scroll.FromScreen.PUBLICATION
                    }
                )
            } else {
                sendEvent(clickedEvent)
            }
        }
    }
}
