/*
 * Builds each media page on demand. It inflates a TouchImageView, turns its flick callbacks into
 * event-bus events, and loads the URL with Glide. It also keeps the page in pages by position, so
 * the viewer can ask whether that page is zoomed or reset its zoom. destroyItem drops both the
 * view and its entry, so the zoom calls only reach pages the ViewPager still holds.
 */
package com.quavitro.messenger.core.components.media.ui.adapters

import android.graphics.drawable.Drawable
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.quavitro.messenger.core.components.media.events.MediaEvents
import com.quavitro.messenger.core.components.media.models.Media
import com.quavitro.messenger.core.components.media.ui.views.ClippedImageView
import com.quavitro.messenger.core.components.media.ui.views.TouchImageView
import com.quavitro.messenger.core.databinding.MediaPagerItemBinding
import com.quavitro.messenger.core.event.bus.sendEvent

/**
 * Pages of the media viewer, one zoomable image each. A page flicked away closes the viewer
 * (Animate, then Hide with isFlick); a loaded page tells the viewer it can drop its animation
 * image (DisplayInViewPager).
 */
class MediaPagerAdapter(private val medias: ArrayList<Media>) : PagerAdapter() {

    /**
     * Holds only the pages currently instantiated, keyed by position, between instantiateItem and
     * destroyItem.
     */
    private val pages = SparseArray<TouchImageView>()

    override fun getCount() = medias.size

    /**
     * instantiateItem returns the page view itself as its key, hence the identity comparison.
     */
    override fun isViewFromObject(view: View, `object`: Any) = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val media = medias[position]
        val image = MediaPagerItemBinding.inflate(LayoutInflater.from(container.context), container, false).root
        // The listener captures this page's media, so the Hide event describes the flicked page
        // and not the one at another position.
        image.setOnFlickListener(object : ClippedImageView.OnFlickableImageViewFlickListener {
            override fun onStartFlick() {
                sendEvent(MediaEvents.Animate(true))
            }

            override fun onFinishFlick() {
                sendEvent(MediaEvents.Animate(false))
                sendEvent(MediaEvents.Hide().apply {
                    // isNext is left false: a flick always closes on the page that was flicked.
                    isGif = media.isGif
                    isFlick = true
                })
            }
        })
        Glide.with(image)
            .load(media.url)
            .fitCenter()
            .listener(object : RequestListener<Drawable> {
                // Returning false lets Glide run its normal failure handling. No
                // DisplayInViewPager is sent for a page that fails to load.
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean) = false

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    // Sent on every successful load of any instantiated page. Returning false
                    // still lets Glide set the drawable on the image.
                    sendEvent(MediaEvents.DisplayInViewPager())
                    return false
                }
            })
            .into(image)
        container.addView(image)
        pages.put(position, image)
        return image
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
        pages.remove(position)
    }

    /**
     * A position without a live page counts as not zoomed, and resetZoom on it does nothing.
     */
    fun currentImageIsZoomed(position: Int) = pages[position]?.isZoomed() ?: false

    fun resetZoom(position: Int) {
        pages[position]?.resetZoom()
    }
}
