/*
 * Places a single tooltip view in the chart's overlay. setTooltip supplies the Tooltip to reuse.
 * Each toggleTooltip removes the view currently shown, sets the new value, measures and lays out
 * the view by hand (overlay views get no layout pass), and then adds it. dismissAllTooltips
 * removes only the shown view and keeps the tooltip for later toggles.
 */
package com.quavitro.messenger.activity.stats.ui.components.chart.tooltip

import android.graphics.Region
import android.view.View
import com.quavitro.messenger.activity.stats.ui.components.chart.LineChartView

/**
 * Shows one [Tooltip] at a time in the chart's overlay, centred above the selected point's region
 * and kept inside the chart.
 */
class TooltipController(private val chart: LineChartView) {

    private var tooltip: Tooltip? = null
    private var shown: View? = null
    private var left = 0
    private var top = 0
    private var right = 0
    private var bottom = 0

    fun setChartPosition(left: Int, top: Int, right: Int, bottom: Int) {
        this.left = left
        this.top = top
        this.right = right
        this.bottom = bottom
    }

    fun setTooltip(tooltip: Tooltip) {
        dismissAllTooltips()
        this.tooltip = tooltip
    }

    fun dismissAllTooltips() {
        shown?.let { chart.overlay.remove(it) }
        shown = null
    }

    fun toggleTooltip(region: Region, value: Float, animate: Boolean) {
        // Nothing happens until setTooltip has been called.
        val tooltip = tooltip ?: return
        // Removing the shown view first keeps at most one tooltip in the overlay, even when the
        // same view is added again.
        dismissAllTooltips()
        tooltip.setValue(value)
        val view = tooltip.view
        // Unspecified specs let the view take its content size, which layout() needs below.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val bounds = region.bounds
        // The view is centred on the region and then clamped to the chart. With a 100 px wide
        // view, a region centred at x 30 gives -20, which is raised to 0; a centre near the right
        // edge is lowered to chart.width - 100.
        val x = (bounds.centerX() - view.measuredWidth / 2)
            .coerceAtMost(chart.width - view.measuredWidth).coerceAtLeast(0)
        // The tooltip sits just above the region's top but never above the chart's top edge.
        val y = (bounds.top - view.measuredHeight).coerceAtLeast(0)
        view.layout(x, y, x + view.measuredWidth, y + view.measuredHeight)
        chart.overlay.add(view)
        shown = view
        if (animate) {
            // Fades in from transparent only when animate is true.
            view.alpha = 0f
            view.animate().alpha(1f).start()
        }
    }
}
