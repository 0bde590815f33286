/*
 * A collapsible explanation panel whose content container sits above its title bar and, on each
 * tap, slides down while a background scrim fades in, then slides back and fades out on the next
 * tap. The init block measures the content once at full screen width, caps that height, and
 * offsets the container upward by it so it starts out of place. Taps on the title or background go
 * through componentClicked to animateContent, which flips the shared contentIsShown flag when the
 * animation starts. A stored preference hides the title indicator for good after the first tap.
 */
package com.quavitro.messenger.conversation.ui.components

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import com.quavitro.messenger.conversation.R
import com.quavitro.messenger.conversation.databinding.OffsiteConversationExplanationViewBinding
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.preferences.getPreference
import com.quavitro.messenger.core.preferences.setPreference
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.isVisible
import com.quavitro.messenger.core.utils.view.visible

class OffSiteConversationExplanationComponent : RelativeLayout {

    private lateinit var binding: OffsiteConversationExplanationViewBinding

    interface OffSiteConversationExplanationComponentCallBacks {
        fun onOffSiteConversationExplanationComponentOpened()
        fun onOffSiteConversationExplanationComponentClosed()
    }

    private var listener: OffSiteConversationExplanationComponentCallBacks? = null

    /**
     * Set in onAnimationStart, not when the tap arrives; clicks stay disabled until the animation
     * ends, so taps cannot stack up toggles.
     */
    private var contentIsShown = false

    /**
     * Computed once in init and used both as the container's height and as the distance it slides
     * down when shown.
     */
    private var containerHeight = 0

    companion object {
        private const val TAG = "OffSiteConversationExplanationComponent"
    }

    init {
        binding =
            OffsiteConversationExplanationViewBinding.inflate(
                LayoutInflater.from(
                    context
                ),
                this,
                true
            )
        // Screen metrics, not this view's size, are used because the view has not been laid out
        // yet during init.
        val displayMetrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val height = displayMetrics.heightPixels
        // The content container never takes more than 70% of the screen height
        val maxHeight = (height * 0.7).toInt()
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels, View.MeasureSpec.EXACTLY)
        // UNSPECIFIED lets the content report its full natural height at the fixed screen width.
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        binding.offsiteConversationExplanationViewContentContainer.measure(widthMeasureSpec, heightMeasureSpec)
        containerHeight = binding.offsiteConversationExplanationViewContentContainer.measuredHeight
        // Adds extra spacing, then caps the sum. Example: on a 1920 px tall screen the cap is
        // 1344; a measured height of 800 plus a 48 margin gives 848, while 1400 plus 48 gives
        // 1448, which becomes 1344.
        containerHeight += resources.getDimensionPixelSize(R.dimen.common_margin_extra_large)
        if (maxHeight < containerHeight) {
            containerHeight = maxHeight
        }

        val newLayoutParams =
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                containerHeight
            )
        // The negative top margin places the container's bottom edge at the mirroring_link_height
        // offset. Translating it down by containerHeight then reveals it fully.
        newLayoutParams.setMargins(0, resources.getDimensionPixelSize(R.dimen.mirroring_link_height) - containerHeight, 0, 0)
        binding.offsiteConversationExplanationViewContentContainer.layoutParams = newLayoutParams
        // If a tap was already recorded in an earlier session, the indicator starts hidden.
        if (getPreference(
                resources.getString(R.string.pref_key_off_site_conversation_explanation_component_clicked),
                false
            )
        ) {
            binding.offsiteConversationExplanationViewTitleIndicator.gone()
        }
        binding.offsiteConversationExplanationViewTitleContainer.setOnClickListener { componentClicked() }
        binding.offsiteConversationExplanationViewBackground.setOnClickListener { componentClicked() }
    }

    fun setListener(listener: OffSiteConversationExplanationComponentCallBacks) {
        this.listener = listener
    }

    /**
     * The indicator check means the preference is written only on the first tap. Every tap toggles
     * the panel to the opposite of contentIsShown.
     */
    internal fun componentClicked() {
        Logger.log(Logger.Level.DEBUG, TAG, "componentClicked")
        if (binding.offsiteConversationExplanationViewTitleIndicator.isVisible()) {
            binding.offsiteConversationExplanationViewTitleIndicator.gone()
            setPreference(
                resources.getString(R.string.pref_key_off_site_conversation_explanation_component_clicked),
                true
            )
        }
        animateContent(!contentIsShown)
    }

    private fun animateContent(show: Boolean) {
        Logger.log(Logger.Level.DEBUG, TAG, "animateContent")
        // Listeners are told at the start of the toggle, before any animation runs.
        if (show) {
            listener?.onOffSiteConversationExplanationComponentOpened()
        } else {
            listener?.onOffSiteConversationExplanationComponentClosed()
        }
        val animationDuration = this.resources
            .getInteger(android.R.integer.config_mediumAnimTime)
        // Translating to 0 returns the container to its hidden starting offset from init.
        val endOffsetHeight = if (show) containerHeight else 0
        // The background must be visible before its fade-in; it is only set gone after a fade-out
        // finishes, in onAnimationEnd.
        if (show) {
            binding.offsiteConversationExplanationViewBackground.visible()
        }
        binding.offsiteConversationExplanationViewBackground.animate()
            .alpha(if (show) 1f else 0f)
            .setDuration(animationDuration.toLong()).start()
        binding.offsiteConversationExplanationViewContentContainer.animate().translationY(endOffsetHeight.toFloat())
            .setDuration(animationDuration.toLong())
            .setListener(object : Animator.AnimatorListener {
                // Both tap targets are disabled while the slide runs, so another tap cannot start
                // a second animation.
                override fun onAnimationStart(animation: Animator) {
                    binding.offsiteConversationExplanationViewTitleContainer.isClickable = false
                    binding.offsiteConversationExplanationViewBackground.isClickable = false
                    contentIsShown = show
                }

                override fun onAnimationEnd(animation: Animator) {
                    binding.offsiteConversationExplanationViewTitleContainer.isClickable = true
                    binding.offsiteConversationExplanationViewBackground.isClickable = true
                    if (!show) {
                        binding.offsiteConversationExplanationViewBackground.gone()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            .start()
    }

    /**
     * Both string resources are used as format patterns with the app name as their single
     * argument.
     */
    fun setAppName(appName: String) {
        binding.offsiteConversationExplanationViewTitle.text = String.format(
            resources.getString(
                R.string.off_site_conversation_from_the_app_message
            ),
            appName
        )
        binding.offsiteConversationExplanationViewContentTitle.text =
            String.format(
                resources.getString(
                    R.string.off_site_conversation_explanation_dialog_title
                ),
                appName
            )
    }

    /**
     * JvmOverloads produces the one-, two- and three-argument constructors needed for code and XML
     * inflation. The init block runs for each of them.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)
}
