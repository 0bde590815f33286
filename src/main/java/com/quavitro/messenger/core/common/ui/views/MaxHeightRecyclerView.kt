/*
 * Caps the list's measured height once setMaxHeight gets a value of zero or more. Until then it
 * measures exactly as a plain RecyclerView would.
 */
package com.quavitro.messenger.core.common.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView that grows with its content up to maxHeight pixels (no limit until set).
 */
class MaxHeightRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var maxHeight = -1

    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
        requestLayout()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // A negative maxHeight keeps the parent's spec. Otherwise the spec is replaced, not
        // tightened: maxHeight 300 under an EXACTLY 500 parent spec still measures at most 300.
        val spec = if (maxHeight >= 0) View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST) else heightSpec
        super.onMeasure(widthSpec, spec)
    }
}
