/*
 * Shows a preview card (image, title, description) for a link, with a loader while the page is
 * fetched. loadContent looks up PreviewLinkStore by the lowercased link, which it keeps in the
 * view's tag. On a miss it starts a TextCrawler, whose callback fills the card through loadView
 * and stores the result under that tag. show and hide toggle visibility, optionally with a
 * scale-and-fade animation. Hiding ends by notifying PreviewLinkViewCallbacks and calling reset,
 * which clears the tag, so loadContent must run again before show has any effect.
 */
package com.quavitro.messenger.core.components.preview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.utils.isValidForGlide
import com.quavitro.messenger.core.utils.text.isNullOrEmpty
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.viewUrl
import com.quavitro.messenger.core.utils.view.visible
import com.leocardz.link.preview.library.LinkPreviewCallback
import com.leocardz.link.preview.library.SourceContent
import com.leocardz.link.preview.library.TextCrawler

import java.util.Locale

open class PreviewLinkView : ConstraintLayout {

    /**
     * One crawler serves every load; loadContent, reset and detach cancel it so an old request's
     * result is not applied.
     */
    private var textCrawler: TextCrawler = TextCrawler()
    private lateinit var loader: RelativeLayout
    private lateinit var image: ImageView
    private lateinit var informationContent: LinearLayout
    private lateinit var title: TextView
    private lateinit var description: TextView
    /**
     * Set while a show or hide animation runs so that startAnimation ignores further requests.
     */
    private var isAnimating: Boolean = false

    /**
     * Told each time the view finishes hiding, animated or not.
     */
    var previewLinkViewCallbacks: PreviewLinkViewCallbacks? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    /**
     * The inflated layout, including any from a subclass override, must contain all five ids
     * looked up here.
     */
    private fun init() {
        inflatePreviewLinkView()

        loader = findViewById(R.id.preview_link_loader_parent)
        image = findViewById(R.id.preview_link_image)
        informationContent = findViewById(R.id.preview_link_information_content)
        title = findViewById(R.id.preview_link_title)
        description = findViewById(R.id.preview_link_description)
    }

    /**
     * Called from the constructors through init, so an override runs before the subclass's own
     * property initializers.
     */
    protected open fun inflatePreviewLinkView() {
        val linearLayout = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        linearLayout.inflate(R.layout.preview_link, this, true)
    }

    /**
     * Clearing the tag makes show do nothing until the next loadContent.
     */
    private fun reset() {
        textCrawler.cancel()
        tag = null
        image.setImageResource(0)
        title.text = null
        description.text = null
    }

    fun loadContent(link: String?) {
        Logger.log(Logger.Level.DEBUG, "PreviewLinkView", "loadContent $link")
        if (link != null) {
            tag = link.toLowerCase(Locale.getDefault())
            // A crawl still running for the previous link is dropped, so its result cannot land
            // under this link's tag.
            textCrawler.cancel()
            PreviewLinkStore.getPreviewLink(tag as String)?.let {
                loadView(it.title, it.description, it.imageUrl, it.url)
            } ?: run {
                textCrawler.makePreview(linkPreviewCallback, link)
                loader.visible()
                image.gone()
                informationContent.gone()
            }
        } else {
            hide(false)
        }
    }

    /**
     * Used both for cache hits and for fresh crawl results. Dropping minimumHeight lets the card
     * shrink to its content once the loader is gone. The image is only requested when the context
     * passes isValidForGlide; failures show image_placeholder.
     */
    internal fun loadView(title: String, description: String, imageUrl: String, url: String) {
        minimumHeight = 0
        loader.gone()
        image.visible()
        informationContent.visible()
        image.visible()
        context?.takeIf { it.isValidForGlide }?.let {
            val options = RequestOptions()
                .centerCrop()
                .error(R.drawable.image_placeholder)

            Glide.with(it)
                .load(imageUrl)
                .apply(options)
                .into(image)
        }
        this.title.text = title
        this.description.text = description
        // Tapping the card opens the preview's url rather than the link that was passed in.
        setOnClickListener { context.viewUrl(url) }
    }

    /**
     * Any one of image, description or title is enough for the card to be shown.
     */
    internal fun hasContent(sourceContent: SourceContent): Boolean {
        return !getImage(sourceContent).isNullOrEmpty() || !sourceContent.description.isNullOrEmpty() || !sourceContent.title.isNullOrEmpty()
    }

    /**
     * Picks the first image URL whose extension maps to a known MIME type. For example, ["x/logo",
     * "x/pic.png"] gives "x/pic.png". The meta tag "image" is used only when the list is null or
     * empty; a non-empty list with no match gives "".
     */
    internal fun getImage(sourceContent: SourceContent): String {
        if (sourceContent.images != null && sourceContent.images.size > 0) {
            for (imageLink in sourceContent.images) {
                if (!getMimeType(imageLink).isNullOrEmpty()) {
                    return imageLink
                }
            }
        } else {
            return sourceContent.metaTags["image"] as String? ?: ""
        }

        return ""
    }

    /**
     * Returns null when the URL has no extension or the extension is unknown to MimeTypeMap.
     */
    private fun getMimeType(url: String): String? {
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)

        return if (extension != null) {
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        } else null
    }

    /**
     * Ignored when no link has been loaded, that is, when the tag is null.
     */
    fun show(animate: Boolean) {
        Logger.log(Logger.Level.DEBUG, "PreviewLinkView", "show:$animate")
        if (tag != null) {
            if (animate) {
                startAnimation(true)
            } else {
                visible()
            }
        }
    }

    /**
     * Without animation, hiding, notification and reset happen right away; with animation, they
     * wait for onAnimationEnd.
     */
    fun hide(animate: Boolean) {
        Logger.log(Logger.Level.DEBUG, "PreviewLinkView", "hide:$animate")
        if (animate) {
            startAnimation(false)
        } else {
            gone()
            previewLinkViewCallbacks?.viewHided()
            reset()
        }
    }

    /**
     * Scale and alpha share the same start and end values: 0 to 1 for show, 1 to 0 for hide.
     */
    private fun startAnimation(show: Boolean) {
        if (isAnimating)
            return

        val shortAnimationDuration = resources.getInteger(android.R.integer.config_shortAnimTime)
        val scaleEndValue = if (show) 1f else 0f
        val scaleStartValue = if (show) 0f else 1f
        // Pivots at the view's centre, so the card grows from or shrinks into its middle.
        val scaleAnimation = ScaleAnimation(scaleStartValue, scaleEndValue, scaleStartValue, scaleEndValue, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = shortAnimationDuration.toLong()
            // Keeps the last frame applied, so a hidden card stays at zero size and alpha until it
            // is made gone.
            fillAfter = true
        }
        val alphaAnimation = AlphaAnimation(scaleStartValue, scaleEndValue).apply {
            duration = shortAnimationDuration.toLong()
            fillAfter = true
        }
        val animationSet = AnimationSet(false).apply {
            addAnimation(scaleAnimation)
            addAnimation(alphaAnimation)
        }
        // The view must be visible before the grow animation starts, or nothing would be drawn.
        if (show) visible()
        startAnimation(animationSet)
        animationSet.setAnimationListener(object : Animation.AnimationListener {

            override fun onAnimationStart(animation: Animation) {
                isAnimating = true
            }

            // Only a hide has further work here, mirroring the non-animated branch of hide.
            override fun onAnimationEnd(animation: Animation) {
                isAnimating = false
                if (!show) {
                    this@PreviewLinkView.gone()
                    previewLinkViewCallbacks?.viewHided()
                    reset()
                }
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
    }

    /**
     * Stops a pending crawl so its callback does not touch a view that is no longer shown.
     */
    override fun onDetachedFromWindow() {
        Logger.log(Logger.Level.DEBUG, "PreviewLinkView", "onDetachedFromWindow")
        super.onDetachedFromWindow()
        textCrawler.cancel()
    }

    private val linkPreviewCallback = object : LinkPreviewCallback {
        // A page with nothing to show hides the card. A result that arrives after the activity is
        // finishing or destroyed is dropped without being cached.
        override fun onPos(sourceContent: SourceContent?, isNull: Boolean) {
            Logger.log(Logger.Level.DEBUG, "PreviewLinkView", "html retrieved:${sourceContent != null}")
            if (sourceContent == null || !hasContent(sourceContent)) {
                hide(false)
            } else {
                // Activity has been destroyed or finished
                (context as? AppCompatActivity)?.apply {
                    if (isFinishing) {
                        Logger.log(Logger.Level.DEBUG, "PreviewLinkView", "Activity finished")
                        return
                    }

                    if (isDestroyed) {
                        Logger.log(Logger.Level.DEBUG, "PreviewLinkView", "Activity finished")
                        return
                    }
                }

                val image = getImage(sourceContent)
                loadView(sourceContent.title, sourceContent.description, image, sourceContent.url)
                // Keyed by the current tag, so a later loadContent of the same link, in any letter
                // case, is served from the store.
                PreviewLinkStore.addPreviewLink(tag as String, PreviewLink(sourceContent.title, sourceContent.description, image, sourceContent.url))
            }
        }

        override fun onPre() {
            Logger.log(Logger.Level.DEBUG, "PreviewLinkView", "start retrieve preview")
        }
    }

    /**
     * Lets the owner react once the preview has fully disappeared.
     */
    interface PreviewLinkViewCallbacks {
        fun viewHided()
    }

    companion object {
        private const val TAG = "PreviewLinkView"
    }
}
