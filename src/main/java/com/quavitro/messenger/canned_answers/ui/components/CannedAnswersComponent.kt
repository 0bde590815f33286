/*
 * Shows a horizontally scrolling row of canned answers that match the words typed into a message,
 * and reports picks and sends to tracking. Typed text enters through postUpdate, which debounces
 * it onto a handler whose messages run update; update rebuilds the row from cannedAnswers, and a
 * posted pass then records each chip's left offset in positions. Scroll changes read positions to
 * show a "+N" badge with the number of chips that start past the right edge, and tapping the badge
 * scrolls to the first of them. cannedAnswerSelected and cannedAnswerModified carry state from a
 * chip tap through later text updates until messageSent reports and clears them.
 */
package com.quavitro.messenger.canned_answers.ui.components

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.quavitro.messenger.canned_answers.R
import com.quavitro.messenger.canned_answers.databinding.CannedAnswersComponentBinding
import com.quavitro.messenger.conversation.services.conversation.trackers.RecommendedAnswerSelected
import com.quavitro.messenger.conversation.services.conversation.trackers.SendCannedResponse
import com.quavitro.messenger.conversation.services.conversation.trackers.SwitchedCannedResponse
import com.quavitro.messenger.core.conversation.services.models.CannedAnswer
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.preferences.getPreference
import com.quavitro.messenger.core.tracking.trackEvent
import com.quavitro.messenger.core.utils.async.get
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.isNotGone
import com.quavitro.messenger.core.utils.view.isNotVisible
import com.quavitro.messenger.core.utils.view.visible

import java.util.Locale
import java.util.regex.Pattern

class CannedAnswersComponent : RelativeLayout {

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Receives the CannedAnswer stored in the tag of the chip the user tapped.
     */
    interface CannedAnswerControllerCallback {
        fun cannedAnswerClicked(cannedAnswer: CannedAnswer)
    }

    companion object {
        private const val TAG = "CannedAnswersComponent"
    }

    /**
     * Left offset in pixels of each chip in the row, in display order; filled by savePositions and
     * read by onScrollChanged and onCountClicked.
     */
    private val positions: ArrayList<Int> = arrayListOf()
    private val binding = CannedAnswersComponentBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Both animators are created once in init and reused, so their isRunning state tells hideCount
     * and showCount whether a fade is already under way.
     */
    private lateinit var fadeOut: Animator
    private lateinit var fadeIn: Animator

    var cannedAnswerControllerCallback: CannedAnswerControllerCallback? = null
    var cannedAnswers: List<CannedAnswer>? = null

    /**
     * Set by postUpdate and cleared only by update when at least one chip is shown; while it is
     * set, taps on the count badge are ignored.
     */
    internal var isUpdating: Boolean = false

    private lateinit var updateHandler: Handler

    /**
     * Set when a chip is tapped; update marks the answer modified if more non-empty text follows,
     * and messageSent or empty text clears both flags.
     */
    private var cannedAnswerSelected: Boolean = false
    private var cannedAnswerModified: Boolean = false

    /**
     * Read from preferences on every update, defaulting to true when the key is unset.
     */
    private val isCannedAnswerActivated: Boolean
        get() {
            val keyId = context.resources.getString(R.string.intent_key_activate_canned_answer)
            return getPreference(keyId, true)
        }

    init {
        // Each horizontal scroll recomputes how many chips lie past the right edge.
        binding.cannedAnswersComponentScrollView.setOnHorizontalScrollChangeListener(object : CustomHorizontalScrollView.OnHorizontalScrollChangeListener {
            override fun onHorizontalScrollChanged(l: Int, t: Int) {
                onScrollChanged()
            }
        })

        binding.cannedAnswersComponentCountText.setOnClickListener {
            if (!isUpdating) {
                onCountClicked()
            }
        }

        fadeIn = createFadeInAnimation()
        fadeOut = createFadeOutAnimation()

        // Messages sent to this handler are passed to update; postUpdate and onCannedAnswerClicked
        // cancel its pending messages.
        updateHandler = get { update(it) }
    }

    fun cannedAnswersUpdated(value: List<CannedAnswer>?) {
        cannedAnswers = value
    }

    // region Private (event)

    internal fun onCountClicked() {
        Logger.log(Logger.Level.DEBUG, TAG, "onCountClicked")

        trackEvent(SwitchedCannedResponse())

        // The badge text is written by showCount as "+N", so dropping the first character leaves
        // N.
        val countText = binding.cannedAnswersComponentCountText.text.toString().substring(1)
        val count = countText.toInt()
        // Hidden chips are the trailing N entries, so index size - N is the first hidden one; e.g.
        // positions [0, 116, 282] with "+1" gives index 2 and scrolls to 282.
        val position = positions.getOrNull(positions.size - count) ?: return

        // The scroll is delayed 100 ms, the same delay resetContainer uses for its scroll.
        binding.cannedAnswersComponentScrollView.postDelayed({
            binding.cannedAnswersComponentScrollView.smoothScrollTo(position, 0)
        }, 100)
    }

    private fun onCannedAnswerClicked(v: TextView) {
        Logger.log(Logger.Level.DEBUG, TAG, "onCannedAnswerClicked")

        cannedAnswerSelected = true
        if (v.tag is CannedAnswer) {
            trackEvent(RecommendedAnswerSelected((v.tag as CannedAnswer).isPersonal))
            cannedAnswerControllerCallback?.cannedAnswerClicked(v.tag as CannedAnswer)
        }

        // Clearing the queued update keeps a debounced message from reopening the row right after
        // a pick.
        binding.cannedAnswersComponentMainContainer.gone()

        updateHandler.removeCallbacksAndMessages(null)
    }

    // endregion

    fun messageSent() {
        Logger.log(Logger.Level.DEBUG, TAG, "onMessageSent selected=$cannedAnswerSelected modified=$cannedAnswerModified")
        // A send is reported only when it follows a chip tap, with whether the text was edited
        // since; both flags are then reset for the next message.
        if (cannedAnswerSelected) {
            trackEvent(SendCannedResponse(cannedAnswerModified))
        }
        cannedAnswerSelected = false
        cannedAnswerModified = false
    }

    fun postUpdate(text: CharSequence) {
        Logger.log(Logger.Level.DEBUG, TAG, "postUpdate: $text")
        isUpdating = true

        // Dropping earlier queued messages means only the last text within 150 ms reaches update,
        // so fast typing triggers one rebuild.
        updateHandler.removeCallbacksAndMessages(null)
        updateHandler.sendMessageDelayed(updateHandler.obtainMessage(0, text), 150)
    }

    internal fun update(msg: Message): Boolean {
        // The text arrives as the message obj set by postUpdate.
        val text = msg.obj as CharSequence?

        Logger.log(Logger.Level.DEBUG, TAG, "update: $text")

        // Clearing the field forgets any earlier pick; typing after a pick marks the sent answer
        // as edited.
        if (text.isNullOrEmpty()) {
            cannedAnswerSelected = false
            cannedAnswerModified = false
        } else if (cannedAnswerSelected) {
            cannedAnswerModified = true
        }

        // Returning true marks the message handled even when nothing is shown.
        if (!isCannedAnswerActivated || cannedAnswers == null) {
            return true
        }

        // Trimming drops every leading and trailing char at or below the space code point, so "
        // hi" counts as two characters and hides the row.
        val startSpelled = text.toString().trim { it <= ' ' }

        if (startSpelled.length < 4) {
            binding.cannedAnswersComponentMainContainer.gone()
        } else {
            resetContainer()

            addCannedAnswersFor(startSpelled)

            // The container is posted to because child widths are only known after layout, and
            // savePositions needs them.
            if (binding.cannedAnswersComponentContainer.childCount > 0) {
                binding.cannedAnswersComponentMainContainer.visible()
                binding.cannedAnswersComponentContainer.post {
                    savePositions()
                    onScrollChanged()
                }
                isUpdating = false
            } else {
                binding.cannedAnswersComponentMainContainer.gone()
            }
        }

        return true
    }

    // region Private (tools)

    private fun resetContainer() {
        Logger.log(Logger.Level.DEBUG, TAG, "resetContainer")
        // Scrolling back to the start is delayed so it runs after the old chips are removed and
        // new ones are added.
        binding.cannedAnswersComponentScrollView.postDelayed({
            binding.cannedAnswersComponentScrollView.fullScroll(View.FOCUS_LEFT)
        }, 100)

        binding.cannedAnswersComponentContainer.run {
            // Each old chip's click listener is cleared before it is removed.
            repeat(childCount) { index -> getChildAt(index).setOnClickListener(null) }
            removeAllViews()
        }
        positions.clear()
    }

    private fun addCannedAnswersFor(spelledString: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "addCannedAnswersFor $spelledString")

        // Splitting on single spaces yields empty pieces for repeated spaces; those and repeated
        // words are dropped, so "hi  there hi" searches for "hi" and "there".
        val search = spelledString.split(" ")
        val searchToUse: ArrayList<String> = arrayListOf()

        search.filter { it.isNotEmpty() && !searchToUse.contains(it) }.map { searchToUse.add(it) }

        cannedAnswers?.map { answer ->
            val replace = answer.message.replace("\n", " ").replace("\r", " ")
            val spannableAnswer = SpannableStringBuilder(replace)

            // An answer is kept only if every search word occurs in it, ignoring case; all stops
            // at the first miss, and Pattern.quote makes characters such as "." match literally.
            val instantSearch = searchToUse
                .all { item ->
                    if (Pattern.compile(Pattern.quote(item), Pattern.CASE_INSENSITIVE).matcher(replace).find()) {
                        highlightSearchIn(spannableAnswer, item)
                        true
                    } else {
                        false
                    }
                }

            if (instantSearch) {
                addCannedAnswer(spannableAnswer, answer)
            }
        }
    }

    private fun addCannedAnswer(answer: SpannableStringBuilder, cannedAnswer: CannedAnswer) {
        Logger.log(Logger.Level.DEBUG, TAG, "addCannedAnswer")

        // Each chip is a fixed height and as wide as its text, with a small margin on both sides
        // that savePositions counts again.
        val height = resources.getDimensionPixelSize(R.dimen.canned_answers_component_height)
        val margin = resources.getDimensionPixelSize(R.dimen.common_margin_small)

        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height)
        params.setMargins(margin, 0, margin, 0)

        val cannedAnswerItem = LayoutInflater.from(context).inflate(R.layout.canned_answer_item, null) as TextView
        cannedAnswerItem.layoutParams = params
        cannedAnswerItem.text = answer
        cannedAnswerItem.setOnClickListener {
            onCannedAnswerClicked(it as TextView)
        }

        // The tag carries the answer to onCannedAnswerClicked, which checks its type before using
        // it.
        cannedAnswerItem.tag = cannedAnswer

        binding.cannedAnswersComponentContainer.addView(cannedAnswerItem)
    }

    private fun highlightSearchIn(span: SpannableStringBuilder, search: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "highlightSearchIn")
        Pattern.compile(Pattern.quote(search), Pattern.CASE_INSENSITIVE)
            .matcher(span.toString())
            .run {
                while (find()) {
                    val startIndex = start()
                    // The span length is the search word's length, and every occurrence found in
                    // the answer is colored.
                    val endIndex = startIndex + search.length
                    span.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(context, R.color.textColorPrimary)),
                        startIndex,
                        endIndex,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
            }
    }

    /**
     * Offsets add up each chip's width plus both side margins, so widths 100 and 150 with an 8 px
     * margin give [0, 116, 282]; positions.clear inside the check has the same effect as clearing
     * unconditionally.
     */
    private fun savePositions() {
        Logger.log(Logger.Level.DEBUG, TAG, "savePositions")
        if (positions.isNotEmpty()) {
            positions.clear()
        }

        var position = 0

        binding.cannedAnswersComponentContainer.run {
            repeat(childCount) { index ->
                positions.add(position)

                val view = getChildAt(index)
                val margins = resources.getDimensionPixelSize(R.dimen.common_margin_small) * 2

                position += view.width + margins
            }
        }
    }

    internal fun onScrollChanged() {
        Logger.log(Logger.Level.DEBUG, TAG, "onScrollChanged")
        val width = binding.cannedAnswersComponentScrollView.width
        val scrollX = binding.cannedAnswersComponentScrollView.scrollX

        // Counts the trailing answers that start beyond the visible area
        val count = positions.foldRight(
            Pair(positions.size - 1, 0),
            { position, carry ->
                val (index, hiddenCounter) = carry
                if (index < 0 || position < width + scrollX) {
                    carry
                } else {
                    Pair(index - 1, hiddenCounter + 1)
                }
            }
        ).second

        if (count == 0) {
            hideCount()
        } else {
            showCount(count)
        }
    }

    private fun hideCount() {
        Logger.log(Logger.Level.DEBUG, TAG, "hideCount")

        // Fading out only when the badge is not already gone and no fade-out is running keeps
        // repeated scroll events from restarting it.
        if (binding.cannedAnswersComponentCountContainer.isNotGone() && !fadeOut.isRunning) {
            fadeOut.start()
        }
    }

    private fun showCount(count: Int) {
        Logger.log(Logger.Level.DEBUG, TAG, "showCount $count")

        // Android calls onAnimationEnd after a cancel as well, so the badge becomes gone, and the
        // isNotVisible check below then starts the fade-in.
        if (fadeOut.isRunning) {
            fadeOut.cancel()
        }

        if (binding.cannedAnswersComponentCountContainer.isNotVisible() && !fadeIn.isRunning) {
            fadeIn.start()
        }

        // The text uses the "+N" form that onCountClicked parses.
        binding.cannedAnswersComponentCountText.text = String.format(Locale.getDefault(), "+%d", count)
    }

    private fun createFadeInAnimation(): Animator {
        Logger.log(Logger.Level.DEBUG, TAG, "createFadeInAnimation")
        // Alpha runs from 0 to 1 over 200 ms on the gradient and the badge together, and both are
        // set visible only when the animation ends.
        return ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 200
            addUpdateListener {
                binding.cannedAnswersComponentCountGradient.alpha = animatedValue as Float
                binding.cannedAnswersComponentCountContainer.alpha = animatedValue as Float
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    binding.cannedAnswersComponentCountGradient.visible()
                    binding.cannedAnswersComponentCountContainer.visible()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            })
        }
    }

    private fun createFadeOutAnimation(): Animator {
        Logger.log(Logger.Level.DEBUG, TAG, "createFadeOutAnimation")
        // This mirrors the fade-in from 1 to 0, and both views are set gone at the end so
        // hideCount does not start it again.
        return ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 200
            addUpdateListener {
                binding.cannedAnswersComponentCountGradient.alpha = animatedValue as Float
                binding.cannedAnswersComponentCountContainer.alpha = animatedValue as Float
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    binding.cannedAnswersComponentCountGradient.gone()
                    binding.cannedAnswersComponentCountContainer.gone()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            })
        }
    }
    // endregion
}
