/*
 * A RelativeLayout that shows one media tile, loads an image or GIF into it with Glide and passes
 * taps on to a listener. Building the view inflates the layout and binds its child views, so
 * callers can then call load, updatePlus and setMediaImageListener. Each load clears the ripple
 * button's click handler and adds it back only once Glide delivers a drawable, so taps made before
 * the image arrives do nothing. Only the Media overload of load updates the stored media, so the
 * URL overload reports whatever was stored before, which may be null.
 */
package com.quavitro.messenger.core.components.media.ui.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.components.media.models.Media
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible
import java.util.Locale

class MediaImageLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Public so callers can reach the overlay button, but its click handler is replaced on every
     * load.
     */
    lateinit var ripple: ImageButton
    private lateinit var mediaImage: ImageView
    private lateinit var plus: TextView

    private lateinit var container: RelativeLayout

    private var mediaImageListener: MediaImageListener? = null

    // current media for this item
    private var media: Media? = null

    init {
        // Runs during construction so all lateinit views are bound before any public method can
        // touch them.
        load(context)
    }

    fun setMediaImageListener(mediaImageListener: MediaImageListener?) {
        this.mediaImageListener = mediaImageListener
    }

    private fun load(context: Context) {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.media_image,
            this,
            true
        )

        // load the views
        container = findViewById(R.id.media_item_container)
        mediaImage = findViewById(R.id.media_item_image)
        ripple = findViewById(R.id.media_item_ripple)
        plus = findViewById(R.id.media_item_plus_text)
    }

    /**
     * For example, visible=true with number=3 shows "+3", while visible=false hides the label and
     * clears its text.
     */
    fun updatePlus(visible: Boolean, number: Int) {
        if (visible) {
            plus.visible()
        } else {
            plus.gone()
        }
        plus.text = if (visible) {
            String.format(Locale.getDefault(), "+%d", number)
        } else {
            null
        }
    }

    fun load(isGif: Boolean, media: Media, position: Int) {
        // Stored before loading so that a later click reports this item instead of the previous
        // one.
        this.media = media
        load(isGif, media.url, position)
    }

    fun load(isGif: Boolean, url: String, position: Int) {
        // Dropping the old handler first keeps a reused view from reacting to taps for its
        // previous item while the new image loads.
        ripple.setOnClickListener(null)
        val placeholder = AppCompatResources.getDrawable(
            context, R.drawable.image_placeholder
        )
        // load gif
        if (isGif) {
            // The GIF path adds fitCenter and a cross-fade. Both paths use the placeholder while
            // loading and on error.
            val request = Glide.with(context)
                .load(url)
                .apply(
                    RequestOptions().placeholder(placeholder).error(placeholder)
                )
                .fitCenter()
                .transition(DrawableTransitionOptions.withCrossFade())
            request.into(object : DrawableImageViewTarget(mediaImage) {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    // The super call puts the drawable into mediaImage before the click handler is
                    // attached, so the drawable check in onMediaClick passes.
                    super.onResourceReady(resource, transition)
                    // set the click listener now
                    ripple.setOnClickListener { onMediaClick(position, ripple, mediaImage) }
                }
            })
        } else {// load image
            val request = Glide.with(context)
                .load(url)
                .apply(RequestOptions().placeholder(placeholder).error(placeholder))
            request.into(object : DrawableImageViewTarget(mediaImage) {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    super.onResourceReady(resource, transition)
                    // set the click listener now
                    ripple.setOnClickListener { onMediaClick(position, ripple, mediaImage) }
                }
            })
        }
    }

    fun onMediaClick(position: Int, itemView: View, imageView: ImageView) {
        Logger.log(Logger.Level.DEBUG, TAG, "onMediaClick")
        // The listener is skipped while the image view shows no drawable.
        if (imageView.drawable != null) {
            mediaImageListener?.click(
                media,
                position,
                itemView
            )
        }
    }

    /**
     * Receives the stored media, which may be null, the position given to load, and the view that
     * was tapped.
     */
    interface MediaImageListener {
        fun click(
            media: Media?,
            position: Int,
            itemView: View
        )
    }

    companion object {
        private const val TAG = "MediaImageLayout"
    }
}
