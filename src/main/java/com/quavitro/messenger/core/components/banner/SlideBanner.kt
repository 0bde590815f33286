/*
 * Shows a coloured text banner that slides down from above by banner_height and slides back up to
 * hide. show sets the text and colour and starts a slide-in only when the banner is hidden or
 * sliding out. The shared hiding flag links animate and its end listener, so a show during a
 * slide-out keeps the banner visible when that slide-out ends.
 */
package com.quavitro.messenger.core.components.banner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.RelativeLayout
import android.widget.TextView
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.isNotVisible
import com.quavitro.messenger.core.utils.view.isVisible
import com.quavitro.messenger.core.utils.view.visible

class SlideBanner : RelativeLayout {

    private lateinit var bannerText: TextView

    /**
     * This is true from the start of a slide-out until the next slide-in starts.
     */
    private var hiding = false

    constructor(context: Context) : super(context) {
        load(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        load(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        load(context)
    }

    private fun load(context: Context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.network_banner, this, true)

        bannerText = findViewById(R.id.network_banner)
    }

    /**
     * Inside with(bannerText), the calls such as isNotVisible and visible apply to the TextView.
     */
    fun show(text: String, background: Int) = with(bannerText) {
        setText(text)
        setBackgroundColor(background)
        // A banner that is already shown only gets new text and colour, without sliding in again,
        // unless it is still sliding out.
        if (isNotVisible() || hiding) {
            visible()
            animate(true)
        }
    }

    fun hide() {
        // A hide during a slide-out starts the slide-out again from its top position.
        if (bannerText.isVisible()) {
            animate(false)
        }
    }

    private fun animate(show: Boolean) {
        // With banner_height h, showing slides from -h to 0 (down into view) and hiding slides
        // from 0 to -h.
        val fromYDelta = if (show) -resources.getDimensionPixelSize(R.dimen.banner_height) else 0
        val toYDelta = if (!show) -resources.getDimensionPixelSize(R.dimen.banner_height) else 0

        val slide = TranslateAnimation(
                0f,
                0f,
                fromYDelta.toFloat(),
                toYDelta.toFloat())
        slide.duration = resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
        slide.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                // do nothing
            }

            override fun onAnimationRepeat(animation: Animation) {
                // do nothing
            }

            override fun onAnimationEnd(animation: Animation) {
                // show is captured per animation, so the end of a slide-in never hides the banner,
                // and hiding is read at the end so a later show cancels the gone.
                if (!show && hiding) {
                    bannerText.gone()
                }
            }
        })

        // This is set before the animation starts so a show() arriving mid-slide-out sees it.
        hiding = !show
        bannerText.startAnimation(slide)
    }
}
