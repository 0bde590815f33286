/*
 * Animates a view between two rectangles. Each frame rewrites the view's margin layout params and
 * requests layout, so the parent places it anew.
 */
package com.quavitro.messenger.core.components.media.ui.animations

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Moves and resizes a view by its margins and size, from one rectangle to another.
 */
class ResizeAnimation(
    private val view: View,
    private val fromLeft: Int,
    private val fromTop: Int,
    private val fromWidth: Int,
    private val fromHeight: Int,
    private val toLeft: Int,
    private val toTop: Int,
    private val toWidth: Int,
    private val toHeight: Int
) : Animation() {

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        // The view's layout params must be MarginLayoutParams, or the cast throws.
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        // Each value is interpolated linearly, then truncated. For example, a left margin from 100
        // to 300 at time 0.25 gives 100 + 200 × 0.25 = 150.
        params.leftMargin = (fromLeft + (toLeft - fromLeft) * interpolatedTime).toInt()
        params.topMargin = (fromTop + (toTop - fromTop) * interpolatedTime).toInt()
        params.width = (fromWidth + (toWidth - fromWidth) * interpolatedTime).toInt()
        params.height = (fromHeight + (toHeight - fromHeight) * interpolatedTime).toInt()
        view.requestLayout()
    }

    /**
     * Tells the animation framework that the view's bounds change during the run.
     */
    override fun willChangeBounds() = true
}
