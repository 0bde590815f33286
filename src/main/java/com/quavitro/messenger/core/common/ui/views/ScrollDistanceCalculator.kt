/*
 * Measures how far a vertical list moves during a user drag by comparing the first visible child's
 * edges between callbacks. onScrollStateChanged snapshots that child and resets the running total
 * when dragging begins, and clears the tracking flag on idle or settling. onScrolled then compares
 * the new first child with the snapshot, reports the step and total to scrollDistanceListener, and
 * stores a new snapshot. The layout manager must be a LinearLayoutManager.
 */
package com.quavitro.messenger.core.common.ui.views

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ScrollDistanceCalculator : RecyclerView.OnScrollListener() {

    private var firstVisibleItem = 0
    private var firstVisibleTop = 0
    private var firstVisibleBottom = 0
    private var firstVisibleHeight = 0
    private var totalScrollDistance = 0
    var scrollDistanceListener: ScrollDistanceListener? = null
    private var listScrollStarted = false

    /**
     * Movement after the finger lifts is not reported, because tracking stops as soon as the state
     * becomes settling or idle.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // no adapter, no scrolling
        if (recyclerView.adapter != null) {
            if (recyclerView.adapter == null || recyclerView.adapter!!.itemCount == 0)
                return
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE, RecyclerView.SCROLL_STATE_SETTLING ->
                    listScrollStarted = false
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    val firstVisibleView = recyclerView.getChildAt(0)
                    firstVisibleItem = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    firstVisibleTop = firstVisibleView.top
                    firstVisibleBottom = firstVisibleView.bottom
                    firstVisibleHeight = firstVisibleView.height
                    listScrollStarted = true
                    totalScrollDistance = 0
                }
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
        val totalItems = if (recyclerView.adapter != null) recyclerView.adapter!!.itemCount else 0
        val firstVisible = linearLayoutManager.findFirstVisibleItemPosition()
        if (totalItems != 0 && listScrollStarted) {
            val firstVisibleView = recyclerView.getChildAt(0)
            val top = firstVisibleView.top
            val bottom = firstVisibleView.bottom
            val height = firstVisibleView.height
            var scrollDistance = 0
            when {
                // The old first item has scrolled out, so its top plus its height is taken as the
                // new item's former top. Example: old top -50, height 100, new top -10 gives -10 -
                // 50 = -60.
                firstVisible > firstVisibleItem -> // started scrolling dw
                {
                    firstVisibleTop += firstVisibleHeight
                    scrollDistance = top - firstVisibleTop
                }
                // Scrolling back, the new item's former bottom is taken as the old bottom minus
                // its height. Example: old bottom 100, height 100, new bottom 30 gives 30.
                firstVisible < firstVisibleItem -> {
                    firstVisibleBottom -= firstVisibleHeight
                    scrollDistance = bottom - firstVisibleBottom
                }
                // same view
                else -> scrollDistance = bottom - firstVisibleBottom
            }
            // Negative deltas mean content moved up; the total counts from the start of the
            // current drag.
            totalScrollDistance += scrollDistance
            if (scrollDistanceListener != null)
                scrollDistanceListener!!.onScrollDistanceChanged(scrollDistance, totalScrollDistance)
            firstVisibleTop = top
            firstVisibleBottom = bottom
            firstVisibleHeight = height
            firstVisibleItem = firstVisible
        }
    }

    interface ScrollDistanceListener {
        fun onScrollDistanceChanged(delta: Int, total: Int)
    }
}
