package com.quavitro.messenger.activity.stats.ui.components.coverflow

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs
import kotlin.math.min

/**
 * Shrinks the pages beside the current one by up to [scale] and draws them [pagerMargin] closer.
 */
class CoverFlowTransformer(private val scale: Float, private val pagerMargin: Int) : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        val offset = min(abs(position), 1f)
        val pageScale = 1f - scale * offset
        page.scaleX = pageScale
        page.scaleY = pageScale
        page.translationX = -position * pagerMargin
    }
}
