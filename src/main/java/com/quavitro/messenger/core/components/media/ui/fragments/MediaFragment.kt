/*
 * Shows a full-screen pager of media items and animates the tapped thumbnail growing from its
 * on-screen rectangle into a centred, aspect-fitted rectangle, then shrinking back when closed.
 * Arguments supply the list, start index, container size and a map from page index to thumbnail
 * rectangle. For non-GIF items, a Glide load into mediaAnimationImage calls mediaImageIsLoaded,
 * which stores the drawable and then builds and runs either the enter or the exit animation,
 * depending on the close flag. Event-bus subscriptions held in compositeDisposable route close,
 * fade, position-update and pager-display events here until onDestroyView clears them.
 */
package com.quavitro.messenger.core.components.media.ui.fragments

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.quavitro.messenger.core.common.ui.fragments.BaseFragment
import com.quavitro.messenger.core.components.media.events.MediaEvents
import com.quavitro.messenger.core.components.media.models.Media
import com.quavitro.messenger.core.components.media.models.MediaPositions
import com.quavitro.messenger.core.components.media.ui.adapters.MediaPagerAdapter
import com.quavitro.messenger.core.components.media.ui.animations.ResizeAnimation
import com.quavitro.messenger.core.databinding.MediaFragmentBinding
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.invisible
import com.quavitro.messenger.core.utils.view.isNotInvisible
import com.quavitro.messenger.core.utils.view.visible

import io.reactivex.disposables.CompositeDisposable

/**
 * Expects arguments holding MEDIAS_EXTRA, POSITION_EXTRA, both container sizes and VIEWS_EXTRA,
 * all read in onCreateView before any page or animation code runs.
 */
internal class MediaFragment : BaseFragment<MediaFragmentBinding>() {

    companion object {
        internal const val MEDIAS_EXTRA = "MediaFragment.MEDIAS_EXTRA"
        internal const val POSITION_EXTRA = "MediaFragment.POSITION_EXTRA"
        internal const val CONTAINER_VIEW_WIDTH = "MediaFragment.CONTAINER_VIEW_WIDTH"
        internal const val CONTAINER_VIEW_HEIGHT = "MediaFragment.CONTAINER_VIEW_HEIGHT"
        internal const val VIEWS_EXTRA = "MediaFragment.VIEWS_EXTRA"
        /**
         * Pages at an index of MAX_THUMB or more close without the shrink animation; with 4, page
         * 4 skips it while page 3 still animates.
         */
        internal const val MAX_THUMB = 4
        private const val TAG = "MediaFragment"

        /**
         * Companion state shared by every instance, overwritten in each onCreateView; it stays 0
         * until the first view is created.
         */
        private var ANIM_DURATION = 0
    }

    private lateinit var medias: java.util.ArrayList<Media>
    private lateinit var adapter: MediaPagerAdapter
    /**
     * Maps a page index to its thumbnail rectangle; a page with no entry makes calculate return
     * null, so it gets no resize animation.
     */
    private lateinit var views: HashMap<Int, MediaPositions>
    /**
     * Set only from a non-null Glide result; calculate reads it, so calculate may run only after
     * mediaImageIsLoaded has stored an image.
     */
    private lateinit var drawable: Drawable
    private val colorDrawable: ColorDrawable
    private val compositeDisposable: CompositeDisposable
    private var containerWidth: Int = 0
    private var containerHeight: Int = 0
    private var position: Int = 0
    private var enterResizeAnimation: ResizeAnimation? = null
    private var exitResizeAnimation: ResizeAnimation? = null
    private var enterAnimation: AnimatorSet? = null
    private var exitAnimation: AnimatorSet? = null
    /**
     * Chooses exit over enter when an image load finishes; set by close() and reset in
     * onViewCreated.
     */
    private var close: Boolean = false
    /**
     * True only while a resize animation runs; enterAnimation returns early on it, and close()
     * returns right after setting close.
     */
    private var animation: Boolean = false

    override fun getViewBinding(): MediaFragmentBinding {
        return MediaFragmentBinding.inflate(layoutInflater)
    }

    init {
        this.colorDrawable = ColorDrawable(Color.BLACK)
        this.compositeDisposable = CompositeDisposable()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger.log(Logger.Level.DEBUG, TAG, "onCreateView")
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Reads the platform's short animation time, which then serves both resize animations and
        // both fade sets.
        ANIM_DURATION = resources.getInteger(android.R.integer.config_shortAnimTime)
        val arguments = arguments
        if (arguments != null) {
            this.medias = arguments.getParcelableArrayList<Media>(MEDIAS_EXTRA) ?: java.util.ArrayList<Media>()
            this.position = arguments.getInt(POSITION_EXTRA)
            this.containerWidth = arguments.getInt(CONTAINER_VIEW_WIDTH)
            this.containerHeight = arguments.getInt(CONTAINER_VIEW_HEIGHT)
            this.views = arguments.getSerializable(VIEWS_EXTRA) as HashMap<Int, MediaPositions>
        }
        adapter = MediaPagerAdapter(medias)
        binding.mediaPager.adapter = adapter
        // Opens the pager on the tapped item before the first frame is drawn.
        binding.mediaPager.currentItem = this.position
        binding.mediaBackground.background = colorDrawable
        binding.mediaClose.setOnClickListener { close() }
        // Subscriptions are added in every onCreateView and cleared in onDestroyView, so a
        // recreated view does not receive each event twice.
        this.compositeDisposable.add(observeEvent(MediaEvents.Animate::class.java) { mediaEvent: MediaEvents.Animate ->
            this.onAnimationStart(
                mediaEvent
            )
        })
        this.compositeDisposable.add(observeEvent(MediaEvents.Close::class.java) { this.close() })
        this.compositeDisposable.add(observeEvent(
            MediaEvents.UpdatePositions::class.java
        ) { mediaEvent: MediaEvents.UpdatePositions -> this.update(mediaEvent) })
        this.compositeDisposable.add(observeEvent(MediaEvents.DisplayInViewPager::class.java) { this.imageDisplayedInViewPager() })
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.log(Logger.Level.DEBUG, TAG, "onViewCreated")
        this.close = false
        // Uses the start index from the arguments, since the user has not swiped yet.
        val isGif = medias[this.position].isGif
        val url = medias[this.position].url
        // GIFs skip the thumbnail animation and show background and pager straight away.
        if (isGif) {
            binding.mediaBackground.visible()
            binding.mediaPager.visible()
        } else {
            // dontAnimate stops Glide's own transition from playing on top of the resize
            // animation.
            val options: RequestOptions = RequestOptions().dontAnimate()
            Glide.with(view)
                    .load(url)
                    .apply(options)
                    .fitCenter()
                    .listener(object : RequestListener<Drawable?> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable?>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning false lets Glide handle the failure itself;
                            // mediaImageIsLoaded is not called, so no animation is built.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable?>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            mediaImageIsLoaded(resource)
                            // Returning false still lets Glide set the drawable on
                            // mediaAnimationImage, which is the view the resize animation moves.
                            return false
                        }
                    })
                    .into(binding.mediaAnimationImage)
        }
    }

    private fun mediaImageIsLoaded(resource: Drawable?) {
        resource?.let {
            // Keep the loaded image, its size is used to compute the animation bounds
            drawable = it
        }
        // On the close path the pager is hidden so that only the shrinking image stays visible.
        if (close) {
            binding.mediaAnimationImage.visible()
            binding.mediaPager.invisible()
            loadExitAnimation()
            exitAnimation()
        } else {
            loadStartAnimation()
            enterAnimation()
        }
    }

    /**
     * Returns thumbnail left, top, width and height, then the fitted target's left margin, top
     * margin, width and height, or null when the current page has no thumbnail rectangle. The
     * image is fitted to the container by comparing height/width ratios. For a 1080x1920
     * container, a 1000x500 image (ratio 0.5 < 1.78) becomes 1080x540 with a top margin of 690. A
     * 500x2000 image (ratio 4 > 1.78) becomes 480x1920 with a left margin of 300.
     */
    private fun calculate(): IntArray? {
        Logger.log(Logger.Level.DEBUG, TAG, "calculate")
        // Keyed by the pager's current item, so after a swipe the exit animation targets the
        // thumbnail of the page now shown.
        val positions = views[binding.mediaPager.currentItem]
        positions?.let {
            val left = it.left
            val top = it.top
            val width = it.width
            val height = it.height
            var destMarginLeft = 0
            var destMarginTop = 0
            val screenWidth = containerWidth.toFloat()
            val screenHeight = containerHeight.toFloat()
            var destWidth = screenWidth
            var destHeight = screenHeight
            val drawableWidth = drawable.intrinsicWidth.toFloat()
            val drawableHeight = drawable.intrinsicHeight.toFloat()
            val ratio = drawableHeight / drawableWidth
            val screenRatio = screenHeight / screenWidth
            if (ratio > screenRatio) {
                destWidth = screenHeight / ratio
                destMarginLeft = ((screenWidth - destWidth) / 2).toInt()
            } else {
                destHeight = ratio * screenWidth
                destMarginTop = ((screenHeight - destHeight) / 2).toInt()
            }
            return intArrayOf(
                left,
                top,
                width,
                height,
                destMarginLeft,
                destMarginTop,
                destWidth.toInt(),
                destHeight.toInt()
            )
        }
        return null
    }

    /**
     * Only builds the enter animations; enterAnimation starts them. If calculate returns null, the
     * previous enterResizeAnimation (initially null) is kept.
     */
    private fun loadStartAnimation() {
        Logger.log(Logger.Level.DEBUG, TAG, "loadStartAnimation")
        val positions = calculate()
        positions?.let {
            val startLeft = it[0]
            val startTop = it[1]
            val startWidth = it[2]
            val startHeight = it[3]
            val endLeft = it[4]
            val endTop = it[5]
            val endWidth = it[6]
            val endHeight = it[7]
            // The view is first placed exactly over the thumbnail so the first animated frame
            // matches it; the layout must be a RelativeLayout for these casts.
            val view: View = binding.mediaAnimationImage
            (view.layoutParams as RelativeLayout.LayoutParams).leftMargin = startLeft
            (view.layoutParams as RelativeLayout.LayoutParams).topMargin = startTop
            (view.layoutParams as RelativeLayout.LayoutParams).width = startWidth
            (view.layoutParams as RelativeLayout.LayoutParams).height = startHeight
            enterResizeAnimation = ResizeAnimation(
                view,
                startLeft,
                startTop,
                startWidth,
                startHeight,
                endLeft,
                endTop,
                endWidth,
                endHeight
            )
            enterResizeAnimation!!.setDuration(ANIM_DURATION.toLong())
            enterResizeAnimation!!.interpolator = AccelerateDecelerateInterpolator()
            enterAnimation = AnimatorSet()
            // The background and close-button fade-in run for the same duration and with the same
            // interpolator as the resize, so all three finish together.
            enterAnimation!!.playTogether(
                ObjectAnimator.ofInt(
                    colorDrawable,
                    "alpha",
                    0,
                    255
                ), ObjectAnimator.ofInt(binding.mediaClose, "alpha", 0, 255)
            )
            enterAnimation!!.setDuration(ANIM_DURATION.toLong())
            enterAnimation!!.interpolator = AccelerateDecelerateInterpolator()
        }
    }

    /**
     * Mirrors loadStartAnimation by swapping the two halves of calculate's result, so the image
     * shrinks from the fitted rectangle back to the thumbnail while both alphas go from 255 to 0.
     */
    private fun loadExitAnimation() {
        Logger.log(Logger.Level.DEBUG, TAG, "loadExitAnimation")
        val positions = calculate()
        positions?.let {
            val startLeft = it[4]
            val startTop = it[5]
            val startWidth = it[6]
            val startHeight = it[7]
            val endLeft = it[0]
            val endTop = it[1]
            val endWidth = it[2]
            val endHeight = it[3]
            val view: View = binding.mediaAnimationImage
            (view.layoutParams as RelativeLayout.LayoutParams).leftMargin = startLeft
            (view.layoutParams as RelativeLayout.LayoutParams).topMargin = startTop
            (view.layoutParams as RelativeLayout.LayoutParams).width = startWidth
            (view.layoutParams as RelativeLayout.LayoutParams).height = startHeight
            exitResizeAnimation = ResizeAnimation(
                view,
                startLeft,
                startTop,
                startWidth,
                startHeight,
                endLeft,
                endTop,
                endWidth,
                endHeight
            )
            exitResizeAnimation!!.setDuration(ANIM_DURATION.toLong())
            exitResizeAnimation!!.interpolator = AccelerateDecelerateInterpolator()
            exitAnimation = AnimatorSet()
            exitAnimation!!.playTogether(
                ObjectAnimator.ofInt(
                    colorDrawable,
                    "alpha",
                    255,
                    0
                ), ObjectAnimator.ofInt(binding.mediaClose, "alpha", 255, 0)
            )
            exitAnimation!!.setDuration(ANIM_DURATION.toLong())
            exitAnimation!!.interpolator = AccelerateDecelerateInterpolator()
        }
    }

    private fun enterAnimation() {
        Logger.log(Logger.Level.DEBUG, TAG, "enterAnimation$enterResizeAnimation")
        // Prevents restarting the grow while one is already running.
        if (animation) return
        // A page without a thumbnail position has no resize animation: the pager shows at once.
        if (enterResizeAnimation == null) {
            binding.mediaBackground.visible()
            binding.mediaPager.visible()
            return
        }
        // The pager stays invisible until the resize ends, so the moving image is the only copy on
        // screen.
        binding.mediaPager.invisible()
        binding.mediaAnimationImage.visible()
        binding.mediaBackground.visible()
        enterResizeAnimation?.let {
            it.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    // The flag follows only the resize animation; the alpha fades in
                    // enterAnimation are not tracked.
                    this@MediaFragment.animation = true
                }

                override fun onAnimationEnd(animation: Animation) {
                    this@MediaFragment.animation = false
                    binding.mediaPager.visible()
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })
            binding.mediaAnimationImage.startAnimation(it)
            enterAnimation?.start()
        }
    }

    private fun exitAnimation() {
        Logger.log(Logger.Level.DEBUG, TAG, "exitAnimation$exitResizeAnimation")
        // With no thumbnail rectangle to shrink into, Hide is sent at once.
        if (exitResizeAnimation == null) {
            sendEvent(MediaEvents.Hide())
            return
        }
        exitResizeAnimation?.let {
            it.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    this@MediaFragment.animation = true
                }

                override fun onAnimationEnd(animation: Animation) {
                    this@MediaFragment.animation = false
                    // Hide is sent only after the shrink has finished, so the image reaches the
                    // thumbnail first.
                    sendEvent(MediaEvents.Hide())
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })
            binding.mediaAnimationImage.startAnimation(it)
            exitAnimation?.start()
        }
    }

    private fun update(updatePositions: MediaEvents.UpdatePositions) {
        Logger.log(Logger.Level.DEBUG, TAG, "update")
        // Only entry 0 is updated; if it is missing, the map stays unchanged.
        val positions = views[0]
        positions?.let {
            // Writes into the stored MediaPositions object itself, so the next calculate for page
            // 0 uses the new left and top.
            it.left = updatePositions.positions[0]
            it.top = updatePositions.positions[1]
            // After this call every other page lacks a rectangle and would close through the
            // immediate Hide path.
            views.clear()
            views.put(0, it)
        }
    }

    /**
     * close is set before any check, so an image load that finishes later still takes the exit
     * path. The order of checks is: a GIF or an index at or past MAX_THUMB sends Hide with its
     * flags and hides both views; a zoomed page only resets its zoom; otherwise the current page
     * is reloaded, and its onResourceReady runs the exit animation.
     */
    private fun close() {
        Logger.log(Logger.Level.DEBUG, TAG, "close $animation")
        close = true
        if (animation) return
        val isGif = medias[binding.mediaPager.currentItem].isGif
        val lastThumb = MAX_THUMB <= binding.mediaPager.currentItem
        if (isGif || lastThumb) {
            val hide = MediaEvents.Hide()
            hide.isGif = isGif
            hide.isNext = lastThumb
            sendEvent(hide)
            binding.mediaPager.gone()
            binding.mediaAnimationImage.gone()
            return
        }
        // Resetting zoom does not clear close, so the flag stays true until onViewCreated runs
        // again.
        if (adapter.currentImageIsZoomed(binding.mediaPager.currentItem)) {
            adapter.resetZoom(binding.mediaPager.currentItem)
            return
        }
        val options: RequestOptions = RequestOptions().dontAnimate()
        Glide.with(this)
                .load(medias[binding.mediaPager.currentItem].url)
                .apply(options)
                .fitCenter()
                .listener(object : RequestListener<Drawable?> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable?>,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable?>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        mediaImageIsLoaded(resource)
                        return false
                    }
                })
                .into(binding.mediaAnimationImage)
    }

    private fun onAnimationStart(event: MediaEvents.Animate) {
        Logger.log(Logger.Level.DEBUG, TAG, "onAnimationStart")
        // A start event fades the background and close button out over a fixed 400 ms, regardless
        // of ANIM_DURATION; any other event hides the image and pager at once.
        if (event.start) {
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(ObjectAnimator.ofInt(colorDrawable, "alpha", 255, 0), ObjectAnimator.ofInt(binding.mediaClose, "alpha", 255, 0))
            animatorSet.duration = 400
            animatorSet.start()
        } else {
            binding.mediaAnimationImage.invisible()
            binding.mediaPager.invisible()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Logger.log(Logger.Level.DEBUG, TAG, "onDestroyView")
        // clear() disposes every subscription but leaves the container usable for the next
        // onCreateView.
        this.compositeDisposable.clear()
    }

    /**
     * Runs on DisplayInViewPager and hides the animation image only if the isNotInvisible check
     * passes, so the pager's copy is not overlapped by it.
     */
    private fun imageDisplayedInViewPager() {
        if (binding.mediaAnimationImage.isNotInvisible())
            binding.mediaAnimationImage.invisible()
    }
}
