package com.quavitro.messenger.activity.stats.ui.components.chart.line

/**
 * Position of a point on the chart's canvas.
 */
data class Coordinates(val x: Float, val y: Float)

/**
 * One value of the chart, with its x label; [coordinates] are set by the chart view.
 */
class Point(val label: String, val value: Float) {
    var coordinates: Coordinates = Coordinates(0f, 0f)
    var selected: Boolean = false
}

class Line(val points: List<Point>)
