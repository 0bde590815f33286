package com.quavitro.messenger.core.common.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A FrameLayout that clips its children to a rectangle with its own radius on each corner.
 */
open class CustomRoundRectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val radii = FloatArray(8)
    private val path = Path()

    init {
        setWillNotDraw(false)
    }

    fun setRadius(topLeftRadius: Int, topRightRadius: Int, bottomLeftRadius: Int, bottomRightRadius: Int) {
        // Path radii go clockwise from the top left corner, two values (x, y) per corner.
        listOf(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius).forEachIndexed { i, r ->
            radii[2 * i] = r.toFloat()
            radii[2 * i + 1] = r.toFloat()
        }
        updatePath(width, height)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updatePath(w, h)
    }

    private fun updatePath(w: Int, h: Int) {
        path.reset()
        path.addRoundRect(RectF(0f, 0f, w.toFloat(), h.toFloat()), radii, Path.Direction.CW)
    }

    override fun draw(canvas: Canvas) {
        val count = canvas.save()
        canvas.clipPath(path)
        super.draw(canvas)
        canvas.restoreToCount(count)
    }
}
