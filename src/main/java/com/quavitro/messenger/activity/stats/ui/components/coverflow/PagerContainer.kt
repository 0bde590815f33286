package com.quavitro.messenger.activity.stats.ui.components.coverflow

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager

/**
 * Holds the cards' [ViewPager] (its first child) without clipping, so the neighbour cards show.
 */
class PagerContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    init {
        clipChildren = false
    }

    val viewPager: ViewPager
        get() = getChildAt(0) as ViewPager
}
