/*
 * Turns RecyclerView scrolling into ScrollEvent broadcasts sent through sendEvent. Each onScrolled
 * call compares the first visible position with the previous one to tag the event as up or down.
 * It forwards scroll callbacks to a ScrollDistanceCalculator only when the visible range or item
 * count has changed. The calculator reports back through onScrollDistanceChanged, which sends the
 * running total. Overscroll larger than 10 pixels sends its own direction event. The layout
 * manager must be a LinearLayoutManager, because onScrolled casts it without a check.
 */
package com.quavitro.messenger.core.common.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavitro.messenger.core.common.ui.events.ScrollEvent
import com.quavitro.messenger.core.common.ui.events.ScrollType
import com.quavitro.messenger.core.event.bus.sendEvent

class CustomRecyclerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = android.R.attr.listViewStyle
) : RecyclerView(context, attrs, defStyle), ScrollDistanceCalculator.ScrollDistanceListener {

    private val scrollDistanceCalculator = ScrollDistanceCalculator()
    /**
     * Snapshot from the previous onScrolled call, used to detect changes in the visible range and
     * adapter size.
     */
    private var lastFirstVisibleItem = 0
    private var lastVisibleCount = 0
    private var lastItemCount = 0

    init {
        initializeScrollListener()
    }

    private fun initializeScrollListener() {
        // Registers this view as the receiver of the calculator's distance callbacks before any
        // scroll events can arrive.
        scrollDistanceCalculator.scrollDistanceListener = this
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                scrollDistanceCalculator.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // A non-linear or missing layout manager makes this cast throw on the first
                // scroll.
                val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                val first = linearLayoutManager.findFirstVisibleItemPosition()
                val last = linearLayoutManager.findLastVisibleItemPosition()
                // This is one less than the number of visible rows: first 3 and last 7 give 4.
                val visibleCellCount = Math.abs(first - last)
                val totalItemCount = recyclerView.adapter?.itemCount ?: 0
                // Kept to compute the scroll direction before the state is updated
                val previousFirstVisibleItem = lastFirstVisibleItem
                // Skipping unchanged frames keeps repeated onScrolled calls with the same visible
                // range away from the calculator.
                if (first != lastFirstVisibleItem || visibleCellCount != lastVisibleCount || totalItemCount != lastItemCount) {
                    scrollDistanceCalculator.onScrolled(recyclerView, dx, dy)
                    lastFirstVisibleItem = first
                    lastVisibleCount = visibleCellCount
                    lastItemCount = totalItemCount
                }
                // An event is sent on every onScrolled call; when the first visible position is
                // unchanged, type keeps its default value.
                sendEvent(ScrollEvent().apply {
                    when {
                        previousFirstVisibleItem > first -> type = ScrollType.SCROLL_UP
                        previousFirstVisibleItem < first -> type = ScrollType.SCROLL_DOWN
                    }
                })
                lastFirstVisibleItem = first
            }
        })
    }

    override fun onScrollDistanceChanged(delta: Int, total: Int) {
        // Only the total is passed; the per-call delta is dropped.
        sendEvent(ScrollEvent(null, total))
    }

    override fun overScrollBy(deltaX: Int, deltaY: Int,
                              scrollX: Int, scrollY: Int,
                              scrollRangeX: Int, scrollRangeY: Int,
                              maxOverScrollX: Int, maxOverScrollY: Int,
                              isTouchEvent: Boolean): Boolean {
        // The 10-pixel threshold ignores tiny overscrolls; a negative deltaY means the content is
        // pulled downward, which is reported as SCROLL_UP.
        if (Math.abs(deltaY) > 10) {
            sendEvent(ScrollEvent(type = if (deltaY < 0) ScrollType.SCROLL_UP else ScrollType.SCROLL_DOWN))
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent)
    }
}
