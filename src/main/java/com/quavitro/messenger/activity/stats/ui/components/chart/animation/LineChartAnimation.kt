/*
 * Moves each point of a chart Line from a start position to an end position over the platform's
 * medium animation time, one frame at a time. A prepare call builds one straight PathMeasure per
 * point and records start times. getUpdate then writes the interpolated coordinates into the
 * line's points in place and posts the animator Runnable every 20 ms until the duration has
 * passed, when it runs the end callback. A prepare call must come before getUpdate, and later
 * lines must keep the same point count.
 */
package com.quavitro.messenger.activity.stats.ui.components.chart.animation

import android.graphics.Path
import android.graphics.PathMeasure
import android.view.View
import com.quavitro.messenger.activity.stats.ui.components.chart.line.Coordinates
import com.quavitro.messenger.activity.stats.ui.components.chart.line.Line

class LineChartAnimation(
    val view: View,
    private val animator: Runnable
) {

    private var globalDuration = view.resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
    /**
     * One straight start-to-end path per point, indexed like line.points and replaced on each
     * prepare call.
     */
    private var pathMeasures: MutableList<PathMeasure> = ArrayList()
    private var globalInitTime = 0L

    /**
     * Per-point start times in epoch milliseconds; its size is the point count that getUpdate
     * expects.
     */
    private lateinit var initTime : LongArray
    var animationIsPlaying = false

    private var action : (() -> Unit)? = null

    fun getUpdate(line: Line) : Line {
        val totalPoints = line.points.size
        if (this::initTime.isInitialized) {
            // A line whose point count differs from the prepared one is returned untouched, and no
            // further frame is posted.
            if (totalPoints == initTime.size) {
                val time = System.currentTimeMillis()
                // Clamped so that the finishing branch below runs once the duration is reached.
                var elapsed = time - globalInitTime

                if (elapsed > globalDuration) {
                    elapsed = globalDuration
                }

                val point = FloatArray(2)

                val elapsedFromPoint = LongArray(totalPoints)

                for (i in 0 until totalPoints) {
                    val package_elapsed = time - initTime[i]

                    if (package_elapsed < 0) {
                        // nothing to animate yet, point not started to animate
                        elapsedFromPoint[i] = 0
                    } else {
                        elapsedFromPoint[i] = package_elapsed
                    }

                    // Fraction of the path travelled: with a 400 ms duration and 200 ms elapsed,
                    // 0.5 puts the point halfway between start and end.
                    val percentage = elapsedFromPoint[i].toFloat() / globalDuration

                    val result : Boolean = pathMeasures[i].getPosTan(pathMeasures[i].length * percentage, point, null)

                    // If the measure reports no position, the point keeps its current coordinates.
                    if (!result) {
                        point[0] = line.points[i].coordinates.x
                        point[1] = line.points[i].coordinates.y
                    }

                    line.points[i].coordinates = Coordinates(point[0], point[1])
                }

                // finishing the update
                if (elapsed < globalDuration) {
                    // Not finished yet, so the animator Runnable runs again after 20 ms.
                    view.postDelayed(animator, DELAY_BETWEEN_UPDATES)
                } else {
                    // Finished: the callback runs and the state resets, so animationIsPlaying
                    // reads false.
                    action?.invoke()
                    globalInitTime = 0
                    animationIsPlaying = false
                }
            }
        }
        return line
    }

    fun setOnAnimationEnded(action : () -> Unit) {
        this.action = action
    }

    /**
     * Animates every point straight up from chartBottom to its current coordinates, keeping x
     * fixed.
     */
    fun prepareEnterAnimation(line: Line, chartBottom : Float) : Line {
        val totalPoints = line.points.size

        val pointsStart = Array(totalPoints) { FloatArray(2) }
        val pointsEnd = Array(totalPoints) { FloatArray(2) }

        for (i in 0 until totalPoints) {
            pointsStart[i][0] = line.points[i].coordinates.x
            pointsStart[i][1] = chartBottom

            pointsEnd[i][0] = line.points[i].coordinates.x
            pointsEnd[i][1] = line.points[i].coordinates.y
        }

        return prepareAnimation(line, pointsStart, pointsEnd)
    }

    /**
     * start and end need at least as many entries as line.points, each an x, y pair.
     */
    fun prepareUpdateAnimation(line: Line, start : Array<FloatArray>, end : Array<FloatArray>) : Line {
        return prepareAnimation(line, start, end)
    }

    private fun prepareAnimation(chartLine: Line, pointsStart : Array<FloatArray>, pointsEnd : Array<FloatArray>) : Line {
        val totalPoints = chartLine.points.size

        // Replacing both collections discards any animation in progress.
        pathMeasures = ArrayList()
        initTime = LongArray(totalPoints)

        globalInitTime = System.currentTimeMillis()

        for (i in 0 until totalPoints) {
            val packagePath = Path().apply {
                moveTo(pointsStart[i][0], pointsStart[i][1])
                lineTo(pointsEnd[i][0], pointsEnd[i][1])
            }

            pathMeasures.add(PathMeasure(packagePath, false))

            val aux = globalInitTime + i * (globalDuration / totalPoints)
            // This works out to globalInitTime for every i, so all points start and finish
            // together.
            initTime[i] = aux - (aux - globalInitTime)
        }

        animationIsPlaying = true

        // Runs the first frame at once, which places the points near their start and schedules the
        // next frame.
        return getUpdate(chartLine)
    }

    companion object {
        private const val DELAY_BETWEEN_UPDATES = 20L
    }
}
