/*
 * Draws one line series over a grid and lets the user pick a point by touch to show a tooltip for
 * it. Callers set the axis data and the line, then call show(), which builds the animation and
 * registers a layout listener. Once the view has a size, the listener fixes the chart rectangle,
 * turns point values into pixel coordinates, builds touch regions and starts the line at the
 * bottom edge. onDraw hands the grid and line to their controllers, and touches are matched
 * against the regions and passed through selectPoint to the tooltip controller. The animation
 * field is only assigned in show(), so update() and the layout listener need show() to have run
 * first.
 */
package com.quavitro.messenger.activity.stats.ui.components.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Region
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import com.quavitro.messenger.activity.stats.ui.components.chart.animation.LineChartAnimation
import com.quavitro.messenger.activity.stats.ui.components.chart.grid.GridController
import com.quavitro.messenger.activity.stats.ui.components.chart.line.Coordinates
import com.quavitro.messenger.activity.stats.ui.components.chart.line.Line
import com.quavitro.messenger.activity.stats.ui.components.chart.line.LineController
import com.quavitro.messenger.activity.stats.ui.components.chart.line.Point
import com.quavitro.messenger.activity.stats.ui.components.chart.tooltip.Tooltip
import com.quavitro.messenger.activity.stats.ui.components.chart.tooltip.TooltipController
import com.quavitro.messenger.core.logging.Logger

class LineChartView: LinearLayout {

    private var line: Line? = null
    /**
     * Holds the point whose selected flag is set; selectPoint clears it on the old point before
     * marking a new one.
     */
    private var selectedPoint: Point? = null
    private lateinit var gridController: GridController
    private lateinit var lineController: LineController
    private lateinit var tooltipController : TooltipController
    private lateinit var animation : LineChartAnimation
    /**
     * These bounds are in view pixels and stay 0 until the layout listener runs; the bottom and
     * left edges leave room for the axis labels.
     */
    var chartTop:Int = 0
    var chartBottom:Int = 0
    var chartLeft:Int = 0
    var chartRight:Int = 0
    private var animator: Runnable
    /**
     * -1 means no point is hit; onTouchEvent resets it after each handled touch.
     */
    private var indexClicked : Int = 0
    private var clickableRadius: Float
    /**
     * Holds one square per point, in the same order as line.points, so an index found here also
     * indexes the points.
     */
    private var linePointRegions: List<Region> = emptyList()

    private lateinit var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener

    companion object {
        private const val TAG = "LineChartView"
    }

    init {
        gridController = GridController(context)
        lineController = LineController(context)
        tooltipController = TooltipController(this)
        // Each run swaps the line for the next animated frame and asks for a redraw.
        animator = Runnable {
            line?.let {
                setLine(animation.getUpdate(it))
                postInvalidate()
            }
        }
        indexClicked = -1
        clickableRadius = resources.getDimension(com.quavitro.messenger.activity.R.dimen.chart_point_region_radius)

        globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Measured sizes can be 0 on an early pass, so the listener stays registered until
                // both are positive and then removes itself, running once per show() or redraw().
                if (measuredHeight > 0 && measuredWidth > 0) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    chartTop = paddingTop
                    // For example, a height of 600, bottom padding of 20 and x-label space of 40
                    // give chartBottom = 540.
                    chartBottom = measuredHeight - paddingBottom - gridController.xAxisLabelSpace
                    chartLeft = paddingLeft + gridController.yAxisLabelSpace
                    chartRight = measuredWidth - paddingRight
                    //Give parameters to our TooltipController to be able to position tooltips.
                    tooltipController.setChartPosition(chartLeft, chartTop, chartRight, chartBottom)

                    line?.let {
                        loadPointCoordinates(it)
                        // Regions are built from the final coordinates before the enter animation
                        // moves the points, so touches match where the points come to rest.
                        linePointRegions = defineRegions(it)
                        line = animation.prepareEnterAnimation(it, chartBottom.toFloat())
                    }
                }
            }
        }
    }

    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int): super(context, attrs, defStyle)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int): super(context, attrs, defStyle, defStyleRes)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setWillNotDraw(false)
    }

    fun show() {
        // A new animation is built on each show(); when it ends, the last point is selected and
        // its tooltip opens animated.
        animation = LineChartAnimation(this, animator).apply {
            setOnAnimationEnded {
                line?.let {
                    if (it.points.isNotEmpty()) {
                        selectPoint(it.points.last(), it.points.lastIndex, true)
                    }
                }
            }
        }

        viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)

        tooltipController.dismissAllTooltips()
        postInvalidate()
    }

    fun redraw() {
        viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        tooltipController.dismissAllTooltips()
        postInvalidate()
    }

    fun update(line: Line) {
        // Does nothing until a line has been set; the old line still holds the coordinates
        // currently on screen.
        this.line?.let {
            dismissAllTooltips()

            // Despite its name, oldXyValues receives the new line's computed coordinates, and
            // currentPoints holds the old line's on-screen positions.
            val oldXyValues = Array(line.points.size) { FloatArray(2) }
            val currentPoints = Array(it.points.size) { FloatArray(2) }
            it.points.forEachIndexed { index, point ->
                currentPoints[index][0] = point.coordinates.x
                currentPoints[index][1] = point.coordinates.y
            }

            loadPointCoordinates(line)
            line.points.forEachIndexed { index, point ->
                oldXyValues[index][0] = point.coordinates.x
                oldXyValues[index][1] = point.coordinates.y
            }

            linePointRegions = defineRegions(line)

            when {
                // Points can't be paired when the counts differ, so the new line replays the enter
                // animation from the bottom; otherwise each point animates from its current
                // position to its new one.
                line.points.size != it.points.size -> {
                    this.line = animation.prepareEnterAnimation(line, chartBottom.toFloat())
                }
                else -> {
                    this.line = line
                    animation.prepareUpdateAnimation(line, currentPoints, oldXyValues)
                }
            }

            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        //We draw our grid
        gridController.drawGrid(canvas, chartLeft, chartTop, chartRight, chartBottom)

        //We draw our line
        line?.let {
            lineController.drawLine(canvas, it, chartBottom)
        }
    }

    private fun loadPointCoordinates(line: Line) {
        // A single x-axis label puts its point at chartLeft. This is integer division: 301 px across
        // 4 labels gives 100 px steps, and the leftover pixel is dropped.
        val spaceXBetweenPoints = (chartRight - chartLeft) / (gridController.xAxisLabels.size - 1).coerceAtLeast(1)

        var currentX = chartLeft.toFloat()

        //First, the LineView.values have to calculate in coordinates in our canvas
        val chartMaxValue = gridController.yAxisMaxValue ?: gridController.getChartMaxValue(gridController.yAxisValues)
        line.points.forEach { point ->
            point.coordinates = Coordinates(currentX, chartBottom - (point.value / chartMaxValue * (chartBottom - chartTop)))
            currentX += spaceXBetweenPoints
        }
    }

    fun setXAxisLabels(labels: List<String>) {
        gridController.xAxisLabels = labels
    }

    fun setYAxisLabels(values: List<Float>) {
        gridController.yAxisValues = values
    }

    fun setYAxisMaxValue(maxValue: Int?) {
        gridController.yAxisMaxValue= maxValue
    }

    fun setLine(line: Line) {
        this.line = line
    }

    private fun defineRegions(line: Line): ArrayList<Region> {
        val regions : ArrayList<Region> = ArrayList()

        for (point in line.points) {
            val x = point.coordinates.x
            val y = point.coordinates.y

            // Each region is a square of side 2 * clickableRadius around the point, with edges cut
            // to whole pixels: x = 100.6 and a radius of 24 give left 76 and right 124.
            regions.add(Region((x - clickableRadius).toInt(),
                               (y- clickableRadius).toInt(),
                               (x + clickableRadius).toInt(),
                               (y + clickableRadius).toInt()))

        }
        return regions
    }


    /**
     * Returns true for every event so the view keeps getting the MOVE events that follow a DOWN.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "onTouchEvent event.getAction():" + event.action)

        if (::animation.isInitialized.not()){
            return true
        }

        // Touches are ignored while the animation plays, and only DOWN and MOVE are handled.
        if (animation.animationIsPlaying || event.action != MotionEvent.ACTION_DOWN && event.action != MotionEvent.ACTION_MOVE){
            return true
        }

        // A DOWN must land inside a point's square, while a MOVE only needs to fall strictly
        // between a square's left and right edges, so dragging at any height selects the point in
        // that column; if squares overlap, the lowest index wins.
        indexClicked = when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                linePointRegions.indexOfFirst { region ->
                    region.contains(event.x.toInt(), event.y.toInt())
                }
            }
            else -> {
                linePointRegions.indexOfFirst { region ->
                    region.bounds.left < event.x.toInt() && region.bounds.right > event.x.toInt()
                }
            }
        }

        // We use 'indexOfFirst' to get the position of our ciblePoint. If the function didn't find the point, it returns -1.
        if (indexClicked == -1) {
            return true
        }

        line?.let {
            // Only a DOWN opens the tooltip with animation, so dragging across points switches
            // tooltips at once.
            selectPoint(it.points[indexClicked], indexClicked, event.action == MotionEvent.ACTION_DOWN)
        }
        indexClicked = -1
        return true
    }

    private fun selectPoint(selectedPoint: Point, index : Int, displayTooltipWithAnimation: Boolean) {
        // Uses equals, so picking the point that is already selected leaves the tooltip and flags
        // as they are.
        if (selectedPoint != this.selectedPoint) {
            // The tooltip is placed from the region at the same index, so linePointRegions must
            // match the current line.
            tooltipController.toggleTooltip(linePointRegions[index], selectedPoint.value, displayTooltipWithAnimation)
            this@LineChartView.selectedPoint?.let {
                it.selected = false
            }
            selectedPoint.selected = true
            this@LineChartView.selectedPoint = selectedPoint
            invalidate()
        }
    }

    fun setTooltip(tooltip: Tooltip) {
        tooltipController.setTooltip(tooltip)
    }

    fun dismissAllTooltips() {
        tooltipController.dismissAllTooltips()
    }
}
