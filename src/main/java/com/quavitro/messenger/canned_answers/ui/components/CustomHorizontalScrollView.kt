/*
 * Horizontal scroll view that forwards every scroll position change to a single optional listener.
 */
package com.quavitro.messenger.canned_answers.ui.components

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

/**
 * A horizontal scroll view that reports its scroll changes to a listener.
 */
class CustomHorizontalScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    interface OnHorizontalScrollChangeListener {
        fun onHorizontalScrollChanged(l: Int, t: Int)
    }

    private var onHorizontalScrollChangeListener: OnHorizontalScrollChangeListener? = null

    /**
     * Only one listener is kept, and passing null removes it.
     */
    fun setOnHorizontalScrollChangeListener(listener: OnHorizontalScrollChangeListener?) {
        onHorizontalScrollChangeListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Only the new position is passed on, after the base class has handled the change; t is
        // the vertical offset.
        onHorizontalScrollChangeListener?.onHorizontalScrollChanged(l, t)
    }
}
