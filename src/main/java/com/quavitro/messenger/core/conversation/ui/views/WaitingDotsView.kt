/*
 * Runs a looping bounce of three dots: each dot has its own translationY animator, staggered by a
 * third of the step duration, and one AnimatorSet plays all three together. When the set ends, its
 * listener restarts it after a 400 ms delay, so the loop keeps going until stopDotsAnimation
 * cancels the set and the dot animators and drops their listeners. The animator fields are the
 * state shared between start and stop.
 */
package com.quavitro.messenger.core.conversation.ui.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import com.quavitro.messenger.core.databinding.WaitingDotsViewBinding
import com.quavitro.messenger.core.logging.Logger

/**
 * Dots animation view used for visitor typing.
 */
class WaitingDotsView : LinearLayout {
    /**
     * Inflated and attached to this layout in every constructor, which gives access to the three
     * dot images.
     */
    private val binding: WaitingDotsViewBinding
    private var dot1Animator: ObjectAnimator? = null
    private var dot2Animator: ObjectAnimator? = null
    private var dot3Animator: ObjectAnimator? = null
    private var animatorSet: AnimatorSet? = null
    /**
     * True after startDotsAnimation and false after stopDotsAnimation. Only this class can change
     * it.
     */
    var dotsAnimationIsRunning = false
        private set

    constructor(context: Context) : super(context) {
        binding = WaitingDotsViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = WaitingDotsViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = WaitingDotsViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun startDotsAnimation() {
        Logger.log(Logger.Level.DEBUG, TAG, "startDotsAnimation")
        dot1Animator = initDotAnimation(binding.waitingDot1, 0)
        // Delays are integer thirds of the 200 ms step: 200/3 gives 66 ms for the second dot, and
        // 400/3 gives 133 ms for the third.
        dot2Animator = initDotAnimation(binding.waitingDot2, (VISITOR_TYPING_DOT_ANIMATION_DURATION / 3).toInt())
        dot3Animator = initDotAnimation(
            binding.waitingDot3,
            (2 * VISITOR_TYPING_DOT_ANIMATION_DURATION / 3).toInt()
        )
        animatorSet = AnimatorSet()
        animatorSet?.let { set ->
            // Restart the whole set after a pause each time it ends
            set.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // Each dot runs for its delay plus 2×200 ms, so the set ends after about 533
                    // ms. Every later round then waits 400 ms before it restarts.
                    set.startDelay = 400L
                    set.start()
                }
            })
            set.playTogether(dot1Animator, dot2Animator, dot3Animator)
            set.start()
        }
        dotsAnimationIsRunning = true
    }

    private fun initDotAnimation(dot: ImageView, startDelay: Int): ObjectAnimator {
        Logger.log(Logger.Level.DEBUG, TAG, "initDotAnimation")
        val upPvh = PropertyValuesHolder.ofFloat(TRANSLATION_Y, 0f, -15f)
        val normalPvh = PropertyValuesHolder.ofFloat(TRANSLATION_Y, 0f)
        val valueAnimator = ObjectAnimator.ofPropertyValuesHolder(dot, normalPvh, upPvh)
        // One REVERSE repeat plays the move forward and then back, so each dot runs for 400 ms
        // after its delay.
        valueAnimator.repeatCount = 1
        valueAnimator.repeatMode = ObjectAnimator.REVERSE
        valueAnimator.setDuration(VISITOR_TYPING_DOT_ANIMATION_DURATION.toLong())
        valueAnimator.startDelay = startDelay.toLong()
        return valueAnimator
    }

    fun stopDotsAnimation() {
        Logger.log(Logger.Level.DEBUG, TAG, "stopDotsAnimation")
        // Listeners are removed after cancel, so the restart listener is no longer attached to the
        // set.
        animatorSet?.let {
            it.cancel()
            it.removeAllListeners()
        }
        dot1Animator?.let {
            it.cancel()
            it.removeAllListeners()
        }
        dot2Animator?.let {
            it.cancel()
            it.removeAllListeners()
        }
        dot3Animator?.let {
            it.cancel()
            it.removeAllListeners()
        }
        dotsAnimationIsRunning = false
    }

    companion object {
        private val TAG: String = WaitingDotsView::class.java.simpleName
        private const val VISITOR_TYPING_DOT_ANIMATION_DURATION = 200 //ms
    }
}
