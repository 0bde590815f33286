/*
 * Keeps an optional placeholder view in step with the adapter: the placeholder shows when the list
 * is empty or holds only a header row, and hides otherwise. setAdapter moves one shared data
 * observer from the old adapter to the new one. Every change that observer hears, and each adapter
 * or placeholder swap, runs checkSize, which also sets the placeholder's top margin so it can sit
 * below a header.
 */
package com.quavitro.messenger.core.common.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible

/**
 * RecyclerView that shows [emptyView] when the adapter has no items,
 * or when its only item is of [headerType], and hides it otherwise.
 */
open class EmptyRecyclerView : RecyclerView {

    /**
     * Assigning this re-evaluates visibility at once, so it may be set before or after the
     * adapter.
     */
    var emptyView: View? = null
        set(value) {
            field = value
            checkSize()
        }

    /**
     * The view type at position 0 is compared with this; only a single item reporting exactly this
     * type counts as header-only.
     */
    var headerType: Int = -1
    /**
     * Top margin given to the placeholder when the header is the only item, so it appears below
     * that header.
     */
    var headerViewHeight: Int = 0
    var headerViewMarginTop: Int = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Detaching the observer from the old adapter first stops a replaced adapter from still
     * driving this placeholder.
     */
    override fun setAdapter(adapter: Adapter<*>?) {
        getAdapter()?.unregisterAdapterDataObserver(observer)
        super.setAdapter(adapter)
        getAdapter()?.registerAdapterDataObserver(observer)

        checkSize()
    }

    /**
     * set empty view by condition
     */
    open fun checkSize() {
        // With no adapter nothing changes. The placeholder's params are cast to ConstraintLayout
        // or RelativeLayout params. Example with headerType 3: zero items shows it with top margin
        // headerViewMarginTop, one item of type 3 shows it with margin headerViewHeight, and two
        // items hide it.
        getAdapter()?.let {
            val itemCount = it.itemCount
            emptyView?.let { empty ->
                if (empty.layoutParams is ConstraintLayout.LayoutParams)
                    (empty.layoutParams as ConstraintLayout.LayoutParams).setMargins(0, headerViewMarginTop, 0, 0)
                else
                    (empty.layoutParams as RelativeLayout.LayoutParams).setMargins(0, headerViewMarginTop, 0, 0)
                if (itemCount > 0)
                    if (itemCount == 1 && it.getItemViewType(0) == headerType) {
                        empty.visible()
                        if (empty.layoutParams is ConstraintLayout.LayoutParams)
                            (empty.layoutParams as ConstraintLayout.LayoutParams).setMargins(0, headerViewHeight, 0, 0)
                        else
                            (empty.layoutParams as RelativeLayout.LayoutParams).setMargins(0, headerViewHeight, 0, 0)
                    } else
                        empty.gone()
                else
                    empty.visible()
            }
        }
    }

    /**
     * Every kind of adapter change, including moves and payload updates, rechecks the item count.
     */
    private val observer: AdapterDataObserver = object : AdapterDataObserver() {
        override fun onChanged() {
            super.onChanged()
            checkSize()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            super.onItemRangeChanged(positionStart, itemCount)
            checkSize()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            checkSize()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            super.onItemRangeRemoved(positionStart, itemCount)
            checkSize()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount)
            checkSize()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            super.onItemRangeChanged(positionStart, itemCount, payload)
            checkSize()
        }
    }
}
