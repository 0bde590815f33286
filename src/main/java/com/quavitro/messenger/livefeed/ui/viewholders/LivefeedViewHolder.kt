/*
 * Binds a nullable publication into a feed list item, showing either the loaded card or a
 * shimmering placeholder. bind checks publication.loaded. Loaded data goes through
 * loadPublication, which shows the card, sets the click listener, and calls load on the first bind
 * or reload after that, as tracked by the loaded flag. Unloaded data goes through loadPlaceholder,
 * which randomizes the placeholder bar widths and starts an endless ValueAnimator that sweeps a
 * gradient across them. recycle clears the listener, ends and drops the animator, and resets the
 * flag, so the next bind starts with load again.
 */
package com.quavitro.messenger.livefeed.ui.viewholders

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.tracking.trackEvent
import com.quavitro.messenger.core.utils.view.getViewPosition
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible
import com.quavitro.messenger.livefeed.R
import com.quavitro.messenger.livefeed.databinding.LivefeedItemBinding
import com.quavitro.messenger.livefeed.services.models.Publication
import com.quavitro.messenger.livefeed.services.trackers.LivefeedCommentOpened
import com.quavitro.messenger.livefeed.ui.enums.Placeholder
import com.quavitro.messenger.livefeed.ui.events.ClickOnPublicationEvent
import com.quavitro.messenger.livefeed.ui.events.PublicationOffsetEvent
import kotlin.math.roundToInt

/**
 * Livefeed Recyclerview ViewHolder
 * @property binding the livefeed item to bind
 */
class LivefeedViewHolder(val binding: LivefeedItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Screen metrics are filled once in init; widthPixels sets the far end of the shimmer sweep.
     */
    private val metrics = DisplayMetrics()
    /**
     * Holds the shimmer from the last placeholder bind. It is ended on every non-null bind and on
     * recycle, so a reused holder never keeps an infinite animation running.
     */
    private var animator: ValueAnimator? = null
    /**
     * Becomes true after the first load into the publication view, which switches later binds to
     * reload until recycle clears it.
     */
    private var loaded = false

    init {
        val wm = itemView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(metrics)
    }

    /**
     * bind on livefeed item,
     * display placeholder if loading was not completed
     * @param publication: the publication to display
     */
    fun bind(publication: Publication?, displayFeedName: Boolean) {
        Logger.log(Logger.Level.DEBUG, TAG, "bind")
        // A null publication changes nothing: the previous content, click listener and any running
        // animator stay as they were.
        publication?.let {
            // Ending the animator before either branch stops the shimmer from an earlier
            // placeholder bind; loadPlaceholder then stores a new one in its place.
            animator?.end()
            when {
                publication.loaded -> loadPublication(it, displayFeedName)
                // The two conditions cover both values of loaded, so exactly one branch runs.
                !publication.loaded -> loadPlaceholder()
            }
        }
    }

    fun recycle() {
        binding.root.setOnClickListener(null)
        animator?.let {
            it.end()
            animator = null
        }
        // With the flag cleared, the next loaded bind calls load rather than reload.
        loaded = false
    }

    /**
     * track and send the publication click event on livefeed item click
     * @param publication: the clicked publication
     */
    private fun onPublicationClick(
        publication: Publication,
        displayFeedName: Boolean
    ) {
        Logger.log(Logger.Level.DEBUG, TAG, "onPublicationClick")
        // Reads the theme's action bar height in pixels, defaulting to 0 when the attribute is
        // missing; the typed array is recycled right after the read.
        itemView.context.theme.obtainStyledAttributes(intArrayOf(android.R.attr.actionBarSize))
            .let { values ->
                val actionbarSize = values.getDimension(0, 0F).toInt()
                values.recycle()
                // Index 1 of these positions is compared with the action bar height as the item's
                // vertical position.
                val positions = itemView.getViewPosition(false)

                trackEvent(LivefeedCommentOpened(publication.feed?.id ?: "", publication.feed?.name ?: ""))

                val event = ClickOnPublicationEvent(publication, itemView, displayFeedName)
                // Example: with an action bar of 56 px, an item at y = 20 sends an offset event
                // carrying 20 and 56, while an item at y = 80 sends the plain click event.
                if (positions[1] < actionbarSize) {
                    sendEvent(PublicationOffsetEvent(event, positions[1], actionbarSize))
                } else {
                    sendEvent(event)
                }
            }
    }

    /**
     * bind publication to livefeed item when data is loaded
     * @param publication: the publication to display
     */
    private fun loadPublication(publication: Publication, displayFeedName: Boolean) {
        Logger.log(Logger.Level.DEBUG, TAG, "loadPublication")
        // The container is shown and the click listener set before the content loads, so a click
        // always refers to this publication.
        bindContainer(publication, displayFeedName)
        // Only load receives displayFeedName; reload is passed just the publication and true.
        if (loaded) {
            binding.livefeedItemPublication.reload(publication, true)
        } else {
            binding.livefeedItemPublication.load(
                publication,
                displayFeedName,
                true
            )
        }
        loaded = true
    }

    /**
     * set publication container visibility and configuration
     */
    private fun bindContainer(publication: Publication, displayFeedName: Boolean) {
        binding.livefeedItemPublication.binding.livefeedCardLayout.visible()
        binding.livefeedItemPublication.binding.livefeedItemPlaceholder.livefeedCardPlaceholderLayout.gone()
        // The listener captures this publication. It is replaced on every loaded bind and cleared
        // in recycle.
        binding.root.setOnClickListener {
            onPublicationClick(publication, displayFeedName)
        }
    }

    /**
     * show livefeed item placeholder with shimmer animation
     * while main publication view is loading
     */
    private fun loadPlaceholder() {
        Logger.log(Logger.Level.DEBUG, TAG, "loadPlaceholder")
        binding.livefeedItemPublication
            .binding.livefeedCardLayout.gone()
        binding
            .livefeedItemPublication.binding.livefeedItemPlaceholder.livefeedCardPlaceholderLayout.visible()
        // Every Placeholder entry gets a fresh width from getRandomWidth on each placeholder bind.
        Placeholder.values().forEach { placeholders ->
            val placeholder = binding.root.findViewById<View>(placeholders.res)
            placeholder.layoutParams = placeholder.layoutParams.apply {
                width = placeholders.getRandomWidth(placeholder.context)
            }
        }
        val halfGradient =
            itemView.resources.getDimensionPixelSize(R.dimen.livefeed_placeholder_gradient_halfwidth)
                .toFloat()
        // Example: a half width of 40 px on a 1080 px screen gives a sweep from -40 to 1120, so
        // the band starts and ends fully off screen. Each cycle lasts 2000 ms and restarts from
        // the left forever.
        animator =
            ValueAnimator.ofFloat(-halfGradient, metrics.widthPixels + halfGradient).apply {
                duration = PLACEHOLDER_ANIMATION_DURATION
                repeatMode = ValueAnimator.RESTART
                repeatCount = ValueAnimator.INFINITE
                interpolator = FastOutSlowInInterpolator()
                addUpdateListener { animation ->
                    Placeholder.values().forEach { placeholders ->
                        val placeholder = itemView.findViewById<View>(placeholders.res)
                        // Each placeholder background must be a LayerDrawable with a
                        // GradientDrawable layer whose id is livefeed_placeholder, or these casts
                        // throw.
                        val layerDrawable = placeholder.background as LayerDrawable
                        val gradientDrawable =
                            layerDrawable.findDrawableByLayerId(R.id.livefeed_placeholder) as GradientDrawable
                        // Subtracting positions[0] from the animated value places the band
                        // relative to the view. Example: a value of 500, positions[0] of 100 and a
                        // half width of 40 give bounds from 360 to 440, spanning the full height.
                        val positions = placeholder.getViewPosition(true)
                        gradientDrawable.setBounds(
                            ((animation.animatedValue as Float - positions[0]) - halfGradient).roundToInt(),
                            0,
                            ((animation.animatedValue as Float - positions[0]) + halfGradient).roundToInt(),
                            placeholder.height
                        )
                    }
                }
                // Starts immediately, so the shimmer is already running when bind returns.
                start()
            }
    }

    companion object {
        private const val TAG = "LivefeedViewHolder"
        private const val PLACEHOLDER_ANIMATION_DURATION = 2000L
    }
}
