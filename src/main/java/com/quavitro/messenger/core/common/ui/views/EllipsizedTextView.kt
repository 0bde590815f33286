/*
 * An emoji-capable text view that keeps the full text and, while drawing, cuts it to fit maxLines
 * with a trailing ellipsis. onTextChanged marks user-set text as stale. onDraw then calls
 * resetText, which measures with StaticLayout and drops whole words until text plus ellipsis fits.
 * The programmaticChange flag stops the truncated text from overwriting fullText. A callback
 * passed to setText fires at the next reset and is then cleared.
 */
package com.quavitro.messenger.core.common.ui.views

import android.content.Context
import android.graphics.Canvas
import android.text.Layout
import android.text.StaticLayout
import android.text.TextUtils
import android.util.AttributeSet
import androidx.emoji.widget.EmojiTextView
import com.quavitro.messenger.core.logging.Logger

/**
 * TextView that ellipsizes its text at the end once it exceeds the max lines.
 */
class EllipsizedTextView : EmojiTextView {
    private var callback: EllipsizedCallback? = null
    /**
     * Set only while resetText writes the truncated text, so onTextChanged does not take it as the
     * new full text.
     */
    private var programmaticChange = false
    private var fullText: CharSequence? = null
    // -1 means no max lines
    private var currentMaxLines = -1
    private var stale = false

    private var lineAdditionalVerticalPadding = 0f
    private var currentLineSpacingMultiplier = 1f

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.maxLines), defStyle, 0)
        // Falls back to 1 line when the maxLines attribute is absent.
        currentMaxLines = a.getInteger(0, 1)
        a.recycle()
        fullText = text
    }

    /**
     * Make sure to properly register that max lines has changed!
     */
    override fun setMaxLines(maxLines: Int) {
        super.setMaxLines(maxLines)
        currentMaxLines = maxLines
        stale = true
    }

    override fun setLineSpacing(add: Float, mult: Float) {
        lineAdditionalVerticalPadding = add
        currentLineSpacingMultiplier = mult
        super.setLineSpacing(add, mult)
    }

    /**
     * All external ellipsize requests are ignored, so the platform never truncates the text on top
     * of this class.
     */
    override fun setEllipsize(where: TextUtils.TruncateAt?) {
        // ellipsizing is handled by resetText()
    }

    /**
     * The callback is one-shot: resetText invokes it on the next stale draw and then drops it.
     */
    fun setText(cs: CharSequence, l: EllipsizedCallback) {
        Logger.log(Logger.Level.DEBUG, "EllipsizedTextView", "setText")
        super.setText(cs)
        this.callback = l
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        if (!programmaticChange) {
            fullText = text
            stale = true
        }
    }

    override fun onDraw(canvas: Canvas) {
        Logger.log(Logger.Level.DEBUG, "EllipsizedTextView", "onDraw")
        if (stale) {
            super.setEllipsize(null)
            resetText()
        }
        super.onDraw(canvas)
    }

    /**
     * Certain attributes can trigger a page refresh. Check and
     * update as needed.
     */
    private fun resetText() {
        Logger.log(Logger.Level.DEBUG, "EllipsizedTextView", "resetText")
        // This reads the TextView getter, not currentMaxLines.
        val maxLines = maxLines
        var workingText: CharSequence? = fullText
        var ellipsized = false
        // The layout width is the view width minus horizontal padding.
        val layout: Layout? = if (maxLines != -1) createWorkingLayout(workingText.toString()) else null
        if (layout != null && layout.lineCount > maxLines) {
            // We have the whole lines from the entire layout, get the first N line and
            // make a new layout with ellipsis
            var newText: CharSequence = this.fullText?.subSequence(0, layout.getLineEnd(maxLines - 1)) ?: ""
            newText = trim(newText)
            // Ellipsize from the right
            while (createWorkingLayout("$newText$ELLIPSIS").lineCount > maxLines) {
                // We're still longer than we're allowed, subst out the last word
                val lastSpace = lastIndexOf(newText, ' ')
                if (lastSpace == -1) { // if not white space is present
                    break // ellipse will be added
                }
                newText = newText.subSequence(0, lastSpace)
            }
            workingText = "$newText$ELLIPSIS"
            ellipsized = true
        }
        // Writing only on change avoids an extra text update on each draw.
        if (workingText != text) {
            programmaticChange = true
            try {
                text = workingText
            } finally {
                programmaticChange = false
            }
        }
        stale = false
        if (ellipsized != this.ellipsized) {
            this.ellipsized = ellipsized
        }
        // The callback fires whether or not the text was ellipsized.
        callback?.onEllipsized()
        this.callback = null
    }

    /**
     * Strips characters at or below the space character from both ends. The same instance is
     * returned when nothing was stripped.
     */
    private fun trim(cs: CharSequence): CharSequence {
        var s = 0
        var e = cs.length
        while (s < e) {
            if (cs[s] > ' ') break
            s++
        }
        while (s < e) {
            if (cs[e - 1] > ' ') {
                break
            }
            e--
        }
        return if (s > 0 || e < cs.length) cs.subSequence(s, e) else cs
    }

    /**
     * Scans from the end down to index 1. Input from trim never starts with a space, so skipping
     * index 0 changes nothing there.
     */
    private fun lastIndexOf(cs: CharSequence?, c: Char): Int {
        if (cs != null && cs.isNotEmpty()) {
            var i = cs.length - 1
            while (i > 0) {
                if (cs[i] == c) {
                    return i
                }
                i--
            }
        }
        return -1
    }

    /**
     * Uses the stored spacing values, because the TextView's own fields are not read here, and
     * disables font padding.
     */
    private fun createWorkingLayout(workingText: String): Layout {
        return StaticLayout(
                workingText, paint,
                width - paddingLeft - paddingRight,
                Layout.Alignment.ALIGN_NORMAL, currentLineSpacingMultiplier, lineAdditionalVerticalPadding, false)
    }

    fun isEllipsized() = this.ellipsized

    /**
     * Updated by resetText; read through isEllipsized.
     */
    private var ellipsized = false

    interface EllipsizedCallback {
        fun onEllipsized()
    }

    companion object {
        private const val ELLIPSIS = "..."
        private const val TAG = "EllipsizedTextView"
    }
}
