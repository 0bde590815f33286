/*
 * Builds two AnimatorSets that each scale X and Y together, one shrinking and one growing, and
 * plays them one after the other. The background is replaced when the shrink ends. An Int overload
 * converts the duration and delegates.
 */
package com.quavitro.messenger.core.common.ui.animations

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.drawable.Drawable
import android.widget.ImageView

/**
 * Shrinks the view from `from` to `to` scale, swaps its background for drawable, then grows it
 * back; the whole bounce lasts duration milliseconds.
 */
fun ImageView.startBounceInOutAnimation(duration: Long, from: Float, to: Float, drawable: Drawable) {
    val shrink = AnimatorSet().apply {
        playTogether(ObjectAnimator.ofFloat(this@startBounceInOutAnimation, "scaleX", from, to),
            ObjectAnimator.ofFloat(this@startBounceInOutAnimation, "scaleY", from, to))
        // Each half gets duration / 2 with integer division: 300 gives 150 ms each, while 301 also
        // gives 150 ms each, so 1 ms is lost.
        this.duration = duration / 2
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The swap happens at the "to" scale, between the two halves, so it shows while
                // the view is at its smallest.
                background = drawable
            }
        })
    }
    val grow = AnimatorSet().apply {
        playTogether(ObjectAnimator.ofFloat(this@startBounceInOutAnimation, "scaleX", to, from),
            ObjectAnimator.ofFloat(this@startBounceInOutAnimation, "scaleY", to, from))
        this.duration = duration / 2
    }
    // Shrink must finish before grow starts, or the two would fight over the same scale
    // properties.
    AnimatorSet().apply { playSequentially(shrink, grow) }.start()
}

fun ImageView.startBounceInOutAnimation(duration: Int, from: Float, to: Float, drawable: Drawable) =
    startBounceInOutAnimation(duration.toLong(), from, to, drawable)
