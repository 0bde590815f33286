/*
 * Renders one chart line on a canvas in three passes that share one colour: the stroked path
 * through the points, a translucent fill closed down to the chart's bottom, and a dot on every
 * point. The three paints are built once per controller and reused on each drawLine call.
 */
package com.quavitro.messenger.activity.stats.ui.components.chart.line

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import androidx.core.content.ContextCompat
import com.quavitro.messenger.activity.R

/**
 * Draws the chart's line, the area below it and its points; the selected point is larger.
 */
class LineController(context: Context) {

    private val color = ContextCompat.getColor(context, R.color.azure)
    /**
     * The stroke is twice the grid line thickness, so the line stands out from the grid.
     */
    private val thickness = context.resources.getDimension(R.dimen.stats_chart_grid_line_thickness) * 2
    private val radius = context.resources.getDimension(R.dimen.common_margin_extra_small)

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = thickness
        color = this@LineController.color
    }
    private val areaPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = this@LineController.color
        // An alpha of 40 out of 255 keeps the area faint, so the grid shows through it.
        alpha = 40
    }
    private val pointPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = this@LineController.color
    }

    fun drawLine(canvas: Canvas, line: Line, chartBottom: Int) {
        // An empty line draws nothing; first() and last() below would throw on it.
        if (line.points.isEmpty()) return
        val path = Path()
        line.points.forEachIndexed { i, point ->
            if (i == 0) path.moveTo(point.coordinates.x, point.coordinates.y)
            else path.lineTo(point.coordinates.x, point.coordinates.y)
        }
        // The open path is stroked before it is closed, so the edges along the bottom are never
        // stroked.
        canvas.drawPath(path, linePaint)
        // The same path is extended into the fill outline. For points at x 10 and 90, it runs
        // along the line to 90, drops to chartBottom, and returns along the bottom to 10.
        path.lineTo(line.points.last().coordinates.x, chartBottom.toFloat())
        path.lineTo(line.points.first().coordinates.x, chartBottom.toFloat())
        path.close()
        canvas.drawPath(path, areaPaint)
        // Dots are drawn last, so they sit on top of both the line and the area. A selected
        // point's radius is doubled.
        line.points.forEach {
            canvas.drawCircle(it.coordinates.x, it.coordinates.y, if (it.selected) radius * 2 else radius, pointPaint)
        }
    }
}
