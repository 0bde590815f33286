/*
 * Draws a filled circle with a line of text centred in it, as a placeholder avatar. All settings
 * are collected through the nested Builder, whose setters return the builder for chaining. They
 * are copied into two Paint objects once, at construction. Later alpha and colour filter changes
 * go to both paints, so the circle and text always change together.
 */
package com.quavitro.messenger.conversation.ui.utils

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.Drawable

/**
 * Only Builder.build() calls this constructor; values are read from the builder once here, so
 * changing the builder afterwards does not change a drawable already built.
 */
class AvatarPlaceholderDrawable private constructor(
        builder: Builder
) : Drawable() {
    private val text: String
    private val size: Int

    private val textPaint: Paint = Paint()
    private val backgroundPaint: Paint = Paint()

    init {
        size = builder.size
        text = builder.text
        textPaint.color = builder.textColor
        textPaint.isAntiAlias = true
        textPaint.style = Paint.Style.FILL
        textPaint.typeface = builder.typeFace
        textPaint.textAlign = Paint.Align.CENTER
        // If textSize() was never called, the builder's default of -1 is passed to the paint as
        // -1f.
        textPaint.textSize = builder.textSize.toFloat()

        backgroundPaint.color = builder.color
        backgroundPaint.isAntiAlias = true
        backgroundPaint.style = Paint.Style.FILL
    }

    /**
     * Reported as translucent because the circle leaves the corners of its square area unpainted.
     */
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    /**
     * Both paints get the same alpha so the background and the text fade as one.
     */
    override fun setAlpha(alpha: Int) {
        textPaint.alpha = alpha
        backgroundPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        textPaint.colorFilter = colorFilter
        backgroundPaint.colorFilter = colorFilter
    }

    override fun draw(canvas: Canvas) {
        // A negative size means the drawable follows its bounds
        val width: Int = if (size < 0) bounds.width() else size
        val height: Int = if (size < 0) bounds.height() else size
        val centerX = width / 2f
        val centerY = height / 2f

        // The centre is taken from the width and height only, not offset by bounds.left or
        // bounds.top, and the radius is half the smaller side: a 40 by 30 area gives a circle of
        // radius 15 centred at (20, 15).
        canvas.drawCircle(centerX, centerY, (minOf(width, height) / 2).toFloat(), backgroundPaint)
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // by half the glyph height: with ascent -30 and descent 8 the baseline sits at centerY +
        // 11, which centres the glyphs vertically.
        canvas.drawText(text, centerX, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
    }

    class Builder {
        /**
         * The default of 0 is not negative, so unless size() is called the drawable draws a
         * zero-radius circle centred at (0, 0).
         */
        var size: Int = 0; private set
        var text: String = ""; private set
        var color: Int = Color.GRAY; private set
        var textColor: Int = Color.WHITE; private set

        var textSize: Int = -1; private set

        var typeFace: Typeface? = null; private set

        fun build(): AvatarPlaceholderDrawable {
            return AvatarPlaceholderDrawable(this)
        }

        fun size(size: Int) = apply {
            this.size = size
        }

        fun text(text: String) = apply {
            this.text = text
        }

        fun color(color: Int) = apply {
            this.color = color
        }

        fun textColor(textColor: Int) = apply {
            this.textColor = textColor
        }

        fun textSize(textSize: Int) = apply {
            this.textSize = textSize
        }

        fun typeFace(typeFace: Typeface?) = apply {
            this.typeFace = typeFace
        }
    }
}
