/*
 * Sends a ScrollEvent after every scroll change, tagged up or down once the vertical move exceeds
 * 10 pixels. enableScrolling can switch off touch scrolling entirely.
 */
package com.quavitro.messenger.core.common.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView
import com.quavitro.messenger.core.common.ui.events.ScrollEvent
import com.quavitro.messenger.core.common.ui.events.ScrollType
import com.quavitro.messenger.core.event.bus.sendEvent

class CustomScrollView : ScrollView {

    @get:JvmName("isEnableScrolling")
    var enableScrolling = true

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(context, attributeSet, defStyle)

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        sendEvent(ScrollEvent().apply { when {
            // Moves of 10 pixels or less leave type unset: for example, oldt 100 and scrollY 95
            // gives no direction.
            scrollY < oldt - 10 -> type = ScrollType.SCROLL_UP
            scrollY > oldt + 10 -> type = ScrollType.SCROLL_DOWN
        }})
    }

    /**
     * When scrolling is disabled, the view neither intercepts touches from its children nor
     * consumes its own, so gestures pass to other views.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent) = if (enableScrolling) super.onInterceptTouchEvent(ev) else false

    override fun onTouchEvent(ev: MotionEvent) = if (enableScrolling) super.onTouchEvent(ev) else false
}
