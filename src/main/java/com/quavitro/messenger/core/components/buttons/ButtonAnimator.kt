/*
 * Drives a Button through enabled, disabled and spinning looks and animates between them. Callers
 * chain the setters and then call load(), which builds the shrink, grow and rotation animations;
 * start, stop, end, stopAnimations and reset all touch those lateinit animations, so load must
 * come first. start shrinks the button into a circle and then sets it spinning. stop grows it back
 * to enabled and then runs a callback. end hands a callback to the shrink through the shared
 * disabledEnd field, and ensureState keeps state up to date for end to check.
 */
package com.quavitro.messenger.core.components.buttons

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.View.ALPHA
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.Button
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.logging.Logger.Level.DEBUG

/**
 * Wraps one Button and changes its background, text, colour, width and corner radius directly.
 * Every animation it builds writes to that same view.
 */
internal class ButtonAnimator(private val button: Button) {

    companion object {
        private const val TAG = "ButtonAnimator"
        private const val MINIMIZE_DURATION = 400L
        /**
         * These are the codes stored in state and passed to ensureState.
         */
        private const val STATE_ENABLED = 1
        private const val STATE_DISABLED = 0
        private const val STATE_SPINNING = 2
        private const val SPINNER_DURATION = 800L
    }

    /**
     * Holds the last value applied by ensureState. end uses it to decide whether to run its
     * callback at once.
     */
    private var state = STATE_DISABLED

    /**
     * Full width in pixels, which stays 0 until width() is called. The shrink starts from it, and
     * the enabled and disabled looks restore it.
     */
    private var width = 0

    private lateinit var spinningAnimation: Animation
    /**
     * Callback stored by end while the button is not yet spinning. The shrink's end listener runs
     * it, and stopAnimations clears it.
     */
    private var disabledEnd: Runnable? = null
    private lateinit var minimizeAnimation: AnimatorSet
    private lateinit var maximizeAnimation: AnimatorSet

    /**
     * When false, the shrink and grow sets leave out the fade.
     */
    private var alphaAnimation = true

    @DrawableRes private var enabledBackground = R.drawable.button_enable_background
    @DrawableRes private var disabledBackground = R.drawable.button_disable_background
    @DrawableRes private var spinning = R.drawable.button_spinning_background

    private var disabledText = "Disabled"
    private var enabledText = "Enabled"

    private var height = 0

    private var radius = 0

    @ColorInt private var enabledTextColor = 0
    @ColorInt private var disabledTextColor = 0

    /**
     * Default height and corner radius come from dimension resources, and default text colours
     * from colour resources. The setters below can replace them before load().
     */
    init {
        with(button.context.resources) {
            height = getDimensionPixelSize(R.dimen.button_height)
            radius = getDimensionPixelSize(R.dimen.button_cornerradius)
        }

        enabledTextColor = ContextCompat.getColor(button.context, android.R.color.white)
        disabledTextColor = ContextCompat.getColor(button.context, R.color.malachite)
    }

    private fun createMinimizeAnimation(): AnimatorSet {

        Logger.log(DEBUG, TAG, "createMinimizeAnimation")

        val fadeOut = ObjectAnimator.ofFloat(button, ALPHA, 1f, 0f)

        // Width goes from full width down to height, so the button ends square; for example, 600
        // px wide and 120 px high ends at 120 by 120.
        val widthValueAnimator = ValueAnimator.ofInt(width, height).apply {
            addUpdateListener {
                setWidth(button, it.animatedValue as Int)
            }
        }

        // Corner radius goes from radius to half the height, so that square becomes a circle: a
        // height of 120 ends at a radius of 60. The cast throws if the background is not a
        // GradientDrawable.
        val heightValueAnimator =
            ValueAnimator.ofFloat(radius.toFloat(), (height / 2).toFloat()).apply {
                addUpdateListener {
                    (button.background as GradientDrawable).cornerRadius =
                        it.animatedValue as Float
                }
            }

        // A duration set on the AnimatorSet applies to every child, so width, corners and fade
        // finish together.
        return AnimatorSet().apply {
            duration = MINIMIZE_DURATION
            if (alphaAnimation) {
                playTogether(widthValueAnimator, heightValueAnimator, fadeOut)
            } else {
                playTogether(widthValueAnimator, heightValueAnimator)
            }
        }
    }

    private fun createMaximizeAnimation(): AnimatorSet {

        Logger.log(DEBUG, TAG, "createMaximizeAnimation")

        val fadeIn = ObjectAnimator.ofFloat(button, ALPHA, 0f, 1f)

        // This is the shrink in reverse: from height back to full width, and from a circle back to
        // radius.
        val widthValueAnimator = ValueAnimator.ofInt(height, width).apply {
            addUpdateListener {
                setWidth(button, it.animatedValue as Int)
            }
        }

        val heightValueAnimator =
            ValueAnimator.ofFloat((height / 2).toFloat(), radius.toFloat()).apply {
                addUpdateListener {
                    (button.background as GradientDrawable).cornerRadius =
                        it.animatedValue as Float
                }
            }

        return AnimatorSet().apply {
            duration = MINIMIZE_DURATION
            if (alphaAnimation) {
                playTogether(widthValueAnimator, heightValueAnimator, fadeIn)
            } else {
                playTogether(widthValueAnimator, heightValueAnimator)
            }
        }
    }

    private fun createSpinningAnimation(): Animation {

        Logger.log(DEBUG, TAG, "createSpinningAnimation")

        // The pivot is at the view's centre, half its width and half its height, so it turns in
        // place. It repeats forever at a steady speed until it is cancelled.
        return RotateAnimation(
            0f, 360f,
            RotateAnimation.RELATIVE_TO_SELF, .5f,
            RotateAnimation.RELATIVE_TO_SELF, .5f
        ).apply {
            duration = SPINNER_DURATION
            repeatCount = RotateAnimation.INFINITE
            interpolator = LinearInterpolator()
        }
    }

    /**
     * Reassigning layoutParams makes the view lay out again with the new width. The view must
     * already have layout params.
     */
    private fun setWidth(v: View, width: Int) {
        val params = v.layoutParams
        params.width = width
        v.layoutParams = params
    }

    fun start() {
        Logger.log(DEBUG, TAG, "start")
        stopAnimations()
        ensureState(STATE_ENABLED)
        // stopAnimations above removed all old listeners, so this is the only listener on the
        // shrink.
        minimizeAnimation.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)

                Logger.log(DEBUG, TAG, "onAnimationStart Minimize")

                button.text = null
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)

                Logger.log(DEBUG, TAG, "onAnimationEnd Minimize")

                // Once the button is fully shrunk it switches to the spinning look and starts
                // rotating. Then it runs any callback left by end, and restores the alpha that the
                // fade had taken to 0.
                ensureState(STATE_SPINNING)
                button.startAnimation(spinningAnimation)
                disabledEnd?.run()
                button.alpha = 1f
            }
        })
        minimizeAnimation.start()
    }

    fun stop(animEnd: Runnable) {
        Logger.log(DEBUG, TAG, "stop")
        stopAnimations()
        // The spinning look first puts the width at height, where the grow animation begins. The
        // enabled background is then set because the grow listeners cast the background to
        // GradientDrawable.
        ensureState(STATE_SPINNING)
        button.setBackgroundResource(enabledBackground)
        maximizeAnimation.removeAllListeners()
        maximizeAnimation.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)

                Logger.log(DEBUG, TAG, "onAnimationEnd Maximize")

                // The enabled look runs only after the grow animation ends, so the callback sees
                // the full-width enabled button.
                ensureState(STATE_ENABLED)
                animEnd.run()
            }
        })

        maximizeAnimation.start()
    }

    fun stopAnimations() {
        Logger.log(DEBUG, TAG, "stopAnimations")
        disabledEnd = null
        // The rotation is a view Animation attached to the button, separate from the Animator
        // sets, so it is cancelled here on its own.
        if (button.animation != null && button.animation.hasStarted()) {
            button.animation.cancel()
        }
        minimizeAnimation.removeAllListeners()
        minimizeAnimation.cancel()
        maximizeAnimation.removeAllListeners()
        maximizeAnimation.cancel()
        spinningAnimation.cancel()
        // A cancelled fade can leave alpha part way, so full opacity is put back.
        button.alpha = 1f
    }

    /**
     * Runs [animEnd] right away if the button is already spinning,
     * otherwise once the minimize animation has ended.
     */
    fun end(animEnd: Runnable) {
        Logger.log(DEBUG, TAG, "end")
        // Only one deferred callback is kept. A second call before spinning starts replaces the
        // first, and stopAnimations or reset drops it.
        when (state) {
            STATE_SPINNING -> {
                stopAnimations()
                animEnd.run()
            }
            else ->
                disabledEnd = animEnd
        }
    }

    /**
     * The enabled and disabled looks restore the full width and the corner radius. The spinning
     * look only narrows the width to height and leaves the corners as the shrink left them.
     */
    private fun ensureState(state: Int) {
        Logger.log(DEBUG, TAG, "ensureState $state")
        when (state) {
            STATE_ENABLED -> {
                button.setBackgroundResource(enabledBackground)
                button.isEnabled = true
                button.setTextColor(enabledTextColor)
                button.text = enabledText
                setWidth(button, width)
                (button.background as GradientDrawable).cornerRadius = radius.toFloat()
            }
            STATE_DISABLED -> {
                button.setBackgroundResource(disabledBackground)
                button.isEnabled = false
                button.setTextColor(disabledTextColor)
                button.text = disabledText
                setWidth(button, width)
                (button.background as GradientDrawable).cornerRadius = radius.toFloat()
            }
            STATE_SPINNING -> {
                button.setBackgroundResource(spinning)
                button.isEnabled = false
                button.text = null
                setWidth(button, height)
            }
        }
        this.state = state
    }

    /**
     * The animators capture width, height and radius now. Setters called after load change only
     * ensureState, not the animations.
     */
    fun load(): ButtonAnimator {
        minimizeAnimation = createMinimizeAnimation()
        maximizeAnimation = createMaximizeAnimation()
        spinningAnimation = createSpinningAnimation()
        return this
    }

    /**
     * The text is stored before ensureState runs, so a disabled reset shows the new text at once.
     */
    fun reset(enabled: Boolean, disabledText: String) {
        Logger.log(DEBUG, TAG, "reset enabled:$enabled")
        this.disabledText = disabledText
        stopAnimations()
        ensureState(if (enabled) STATE_ENABLED else STATE_DISABLED)
    }

    fun reset(enabled: Boolean) {
        Logger.log(DEBUG, TAG, "reset enabled:$enabled")
        stopAnimations()
        ensureState(if (enabled) STATE_ENABLED else STATE_DISABLED)
    }

    /**
     * Each setter returns this for chaining. Background, colour and text values take effect at the
     * next ensureState.
     */
    fun enabledBackground(@DrawableRes enabledBackground: Int) = this.apply {
        this@ButtonAnimator.enabledBackground = enabledBackground
    }

    fun disabledBackground(@DrawableRes disabledBackground: Int) = this.apply {
        this@ButtonAnimator.disabledBackground = disabledBackground
    }

    fun spinning(@DrawableRes spinning: Int) = this.apply {
        this@ButtonAnimator.spinning = spinning
    }

    fun enabledTextColor(@ColorInt enabledTextColor: Int) = this.apply {
        this@ButtonAnimator.enabledTextColor = enabledTextColor
    }

    fun disabledTextColor(@ColorInt disabledTextColor: Int) = this.apply {
        this@ButtonAnimator.disabledTextColor = disabledTextColor
    }

    fun disabledText(disabledText: String) = this.apply {
        this@ButtonAnimator.disabledText = disabledText
    }

    fun enabledText(enabledText: String) = this.apply {
        this@ButtonAnimator.enabledText = enabledText
    }

    fun alphaAnimation(alphaAnimation: Boolean) = this.apply {
        this@ButtonAnimator.alphaAnimation = alphaAnimation
    }

    /**
     * Unlike the other setters, this one also resizes the button at once.
     */
    fun width(width: Int) = this.apply {
        this@ButtonAnimator.width = width
        setWidth(button, width)
    }

    /**
     * Height is read by load() and by the spinning look; it is not applied to the view's own
     * height.
     */
    fun height(height: Int) = this.apply {
        this@ButtonAnimator.height = height
    }

    fun radius(radius: Int) = this.apply {
        this@ButtonAnimator.radius = radius
    }
}
