/*
 * Overrides only draw, shifting the canvas before painting the drawable; measuring stays with
 * ImageSpan.
 */
package com.quavitro.messenger.core.utils.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * An image span centred on the line's text rather than sitting on its baseline.
 */
class CenterImageSpan(drawable: Drawable) : ImageSpan(drawable) {

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val image = drawable
        val fontMetrics = paint.fontMetricsInt
        // With ascent -40, descent 10 and a 30px-tall image, transY = y - 15 - 15, so the image
        // spans y-30 to y, centred on y-15 like the text.
        val transY = y + (fontMetrics.descent + fontMetrics.ascent) / 2 - image.bounds.bottom / 2
        canvas.save()
        canvas.translate(x, transY.toFloat())
        image.draw(canvas)
        canvas.restore()
    }
}
