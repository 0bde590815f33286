package com.quavitro.messenger.core.components.media.ui.views

import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector

/**
 * A ClippedImageView that zooms with a pinch and pans while zoomed. The zoom is relative to the
 * image fitted in the view: 1 shows the whole image. While the image is not zoomed, touches go to
 * ClippedImageView, whose vertical fling dismisses the image.
 */
open class TouchImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ClippedImageView(context, attrs, defStyleAttr) {

    // Set in init: setImageDrawable runs from the ImageView constructor, before the fields exist.
    private var imageMatrixValues: Matrix? = null
    private var minZoom = 1f
    private var maxZoom = 3f
    private var zoom = 1f
    private var transX = 0f
    private var transY = 0f
    private var lastX = 0f
    private var lastY = 0f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val newZoom = (zoom * detector.scaleFactor).coerceIn(minZoom, maxZoom)
            val factor = newZoom / zoom
            // The point under the fingers stays in place.
            transX = detector.focusX - (detector.focusX - transX) * factor
            transY = detector.focusY - (detector.focusY - transY) * factor
            zoom = newZoom
            applyZoom()
            return true
        }
    })

    init {
        scaleType = ScaleType.MATRIX
        imageMatrixValues = Matrix()
        zoom = minZoom
    }

    fun setMinZoom(min: Float) {
        minZoom = min
    }

    fun setMaxZoom(max: Float) {
        maxZoom = max
    }

    fun isZoomed() = zoom > minZoom

    fun resetZoom() {
        setZoom(minZoom, 0.5f, 0.5f)
    }

    /**
     * Zooms to scale, with the point (focusX, focusY) of the image, as fractions of its width and
     * height, in the middle of the view as far as the image edges allow.
     */
    fun setZoom(scale: Float, focusX: Float, focusY: Float) {
        zoom = scale.coerceIn(minZoom, maxZoom)
        val fit = fitScale() * zoom
        transX = width / 2f - focusX * (drawable?.intrinsicWidth ?: 0) * fit
        transY = height / 2f - focusY * (drawable?.intrinsicHeight ?: 0) * fit
        applyZoom()
    }

    fun setScrollPosition(focusX: Float, focusY: Float) {
        setZoom(zoom, focusX, focusY)
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        if (imageMatrixValues != null) setZoom(minZoom, 0.5f, 0.5f)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        setZoom(zoom, 0.5f, 0.5f)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        if (!isZoomed()) {
            return super.onTouchEvent(event)
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> parent?.requestDisallowInterceptTouchEvent(true)
            MotionEvent.ACTION_MOVE -> if (!scaleDetector.isInProgress && event.pointerCount == 1) {
                transX += event.x - lastX
                transY += event.y - lastY
                applyZoom()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> parent?.requestDisallowInterceptTouchEvent(false)
        }
        lastX = event.x
        lastY = event.y
        return true
    }

    private fun fitScale(): Float {
        val d = drawable ?: return 1f
        if (d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0 || width == 0 || height == 0) return 1f
        return minOf(width.toFloat() / d.intrinsicWidth, height.toFloat() / d.intrinsicHeight)
    }

    /**
     * A side of the image smaller than the view is centred; a larger one keeps the view covered.
     */
    private fun applyZoom() {
        val matrix = imageMatrixValues ?: return
        val d = drawable ?: return
        val scale = fitScale() * zoom
        val imageWidth = d.intrinsicWidth * scale
        val imageHeight = d.intrinsicHeight * scale
        transX = if (imageWidth <= width) (width - imageWidth) / 2 else transX.coerceIn(width - imageWidth, 0f)
        transY = if (imageHeight <= height) (height - imageHeight) / 2 else transY.coerceIn(height - imageHeight, 0f)
        matrix.setScale(scale, scale)
        matrix.postTranslate(transX, transY)
        imageMatrix = matrix
    }
}
