/*
 * Draws the chart's background grid and axis labels onto a Canvas around a chart rectangle given
 * by the caller. Callers set xAxisLabels, yAxisValues and optionally yAxisMaxValue, then call
 * drawGrid. xAxisLabelSpace and yAxisLabelSpace report how much room the labels need below and to
 * the left of the chart. Colours and sizes are read from resources once, at construction.
 */
package com.quavitro.messenger.activity.stats.ui.components.chart.grid

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import androidx.core.content.ContextCompat
import com.quavitro.messenger.activity.R
import kotlin.math.roundToInt

class GridController(
    val context: Context
) {

    private val labelsColor = ContextCompat.getColor(context, R.color.textColorSecondary)
    private val labelsTextSize = context.resources.getDimensionPixelSize(R.dimen.chart_font_size)
    private val distLabelToAxis = context.resources.getDimensionPixelSize(R.dimen.common_margin_small)
    private val distValueToAxis = context.resources.getDimensionPixelSize(R.dimen.common_margin_extra_medium)

    private val gridPaint: Paint = getGridPaint()
    private val labelsPaint: Paint = getLabelsPaint()
    private val valuesPaint: Paint = getValuesPaint()

    var xAxisLabels: List<String> = emptyList()

    var yAxisValues: List<Float> = emptyList()

    /**
     * When set, this replaces the maximum computed from yAxisValues as the top of the y axis.
     */
    var yAxisMaxValue: Int? = null

    val xAxisLabelSpace: Int
        get() {
            return labelsHeight + distLabelToAxis
        }

    val yAxisLabelSpace: Int
        get() {
            // Room for a three-character value label plus its gap to the axis.
            return labelsPaint.measureText("###").toInt() + distValueToAxis
        }

    fun drawGrid(canvas: Canvas, chartLeft: Int, chartTop: Int, chartRight: Int, chartBottom: Int) {
        // A single label is drawn at chartLeft. Integer division may leave the last line short of chartRight,
        // e.g. width 100 with 4 labels gives a step of 33 and a last line at 99.
        val xDeltaValue = (chartRight - chartLeft) / (xAxisLabels.size - 1).coerceAtLeast(1)
        var labelX = chartLeft.toFloat()
        xAxisLabels.forEach {
            // Grid lines start a large margin above chartTop and end at chartBottom.
            val yReferences = chartTop.toFloat() - context.resources.getDimensionPixelSize(R.dimen.common_margin_large)
            canvas.drawLine(labelX, yReferences, labelX, chartBottom.toFloat(), gridPaint)
            // The label is centred on its line, with its baseline one label height plus a gap
            // below chartBottom.
            canvas.drawText(it, labelX, chartBottom.toFloat() + xAxisLabelSpace, labelsPaint)
            labelX += xDeltaValue
        }

        val yChartMaxValue = yAxisMaxValue ?: getChartMaxValue(yAxisValues)
        val yAxisLabels = getYAxisLabels(yChartMaxValue)
        yAxisLabels.forEach {
            val yValue: Int = it
            // Each value is drawn right-aligned to the left of the axis at its proportional
            // height, shifted down by half its text height so it is centred on that level; with a
            // maximum of 15 on a 300 px chart, the label 5 sits 100 px above chartBottom.
            canvas.drawText(yValue.toString(), chartLeft - distValueToAxis.toFloat(), chartBottom - yValue.toFloat() / yChartMaxValue *
                    (chartBottom - chartTop) + getValuesHeight(yValue.toString()) / 2, valuesPaint)
        }
    }

    private fun getYAxisLabels(maxValue: Int): List<Int> {
        val step = getStep(maxValue)
        val array = mutableListOf<Int>()
        var value = 0
        while (value <= maxValue) {
            array.add(value)
            value += step
        }

        // Appends maxValue when the steps do not land on it exactly, so the list ends at the
        // maximum.
        if (array[array.size - 1] < maxValue) {
            array.add(maxValue)
        }
        return array.sorted()
    }

    private fun getGridPaint(): Paint {
        return Paint().apply {
            color = ContextCompat.getColor(context, R.color.dividerColor)
            strokeWidth = context.resources.getDimensionPixelSize(R.dimen.stats_chart_grid_line_thickness).toFloat()
        }
    }

    private fun getLabelsPaint(): Paint {
        return Paint().apply {
            color = labelsColor
            isAntiAlias = true
            textSize = labelsTextSize.toFloat()
            textAlign = Paint.Align.CENTER
        }
    }

    private fun getValuesPaint(): Paint {
        return Paint().apply {
            color = labelsColor
            isAntiAlias = true
            textSize = labelsTextSize.toFloat()
            textAlign = Paint.Align.RIGHT
        }
    }

    /**
     * Rounds the largest value, truncated to an Int and at least 1, up to a multiple of 5: 12.7
     * gives 12, then 17, then 15; 20 stays 20; an empty list gives 5.
     */
    fun getChartMaxValue(values: List<Float>): Int {
        var maxValue = if (values.isEmpty()) {
            1
        } else {
            values.maxOrNull()?.toInt()?.takeIf { it > 1 } ?: 1
        }

        if (maxValue % 5 > 0) {
            maxValue += 5
        }
        return 5 * (maxValue / 5).toFloat().roundToInt()
    }

    /**
     * Picks the largest divisor of maxValue from 5 down to 1 and returns maxValue divided by it:
     * 15 gives a step of 3 and six labels, while 7 gives a step of 7 and only the labels 0 and 7.
     */
    private fun getStep(maxValue : Int) : Int {
        var divisor = 5
        while (maxValue % divisor != 0) {
            divisor--
        }
        return maxValue / divisor
    }


    /**
     * Height of the drawn glyphs' bounding box, used to centre the value labels vertically.
     */
    private fun getValuesHeight(text: String): Int {
        val bounds = Rect()
        valuesPaint.getTextBounds(text, 0, text.length, bounds)
        return bounds.height()
    }

    /**
     * Full text line height, from ascent to descent.
     */
    private val labelsHeight: Int
        get() {
            return (labelsPaint.descent() - labelsPaint.ascent()).toInt()
        }
}
