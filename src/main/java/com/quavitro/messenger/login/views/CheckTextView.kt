/*
 * A text view that switches between a checked look (a colour resource, a leading check icon and
 * padding) and its normal look. The colours the view had at construction are kept, so switching
 * back to UNCHECKED restores them.
 */
package com.quavitro.messenger.login.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.quavitro.messenger.login.R

class CheckTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Captured during construction, after the superclass has applied the XML attributes, so it
     * holds the colours set in the layout.
     */
    private val defaultTextColors = textColors

    enum class State { CHECKED, UNCHECKED }

    private var currentState = State.UNCHECKED

    fun setState(state: State) {
        // Setting the current state again does nothing.
        if (state != currentState) {
            when (state) {
                State.CHECKED -> {
                    setTextColor(ContextCompat.getColor(context, R.color.malachite))
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_malachite_small, 0, 0, 0)
                    compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.common_margin_small)
                }
                State.UNCHECKED -> {
                    setTextColor(defaultTextColors)
                    // Removes the icon but leaves the padding set by CHECKED in place.
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
            currentState = state
        }
    }

}
