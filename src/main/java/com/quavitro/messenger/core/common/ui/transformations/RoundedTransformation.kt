/*
 * Draws the bitmap through a BitmapShader, scaled and centred, into a square pooled bitmap, then
 * strokes an optional border ring over it. The disk cache key, equals and hashCode all use the
 * same three constructor values.
 */
package com.quavitro.messenger.core.common.ui.transformations

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.charset.Charset
import java.security.MessageDigest

/**
 * Glide transformation that crops the image to a circle of the given diameter (in pixels), with a
 * ring of borderWidth pixels in borderColor around it when borderWidth is positive.
 */
class RoundedTransformation(
    private val size: Int,
    private val borderWidth: Int,
    private val borderColor: Int
) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Always size × size; the requested outWidth and outHeight are not used.
        val result = pool.get(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val radius = size / 2f
        // The shorter side is scaled to fill size. For a 200×100 source and size 50, the scale is
        // 0.5 and the image becomes 100×50, shifted by (50 − 100) / 2 = −25 on x.
        val scale = size.toFloat() / minOf(toTransform.width, toTransform.height)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP).apply {
                setLocalMatrix(android.graphics.Matrix().apply {
                    setScale(scale, scale)
                    postTranslate((size - toTransform.width * scale) / 2, (size - toTransform.height * scale) / 2)
                })
            }
        }
        // The image circle is shrunk by the border width, so the ring does not cover it.
        canvas.drawCircle(radius, radius, radius - borderWidth, paint)
        if (borderWidth > 0) {
            val border = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.STROKE
                color = borderColor
                strokeWidth = borderWidth.toFloat()
            }
            // A stroke is centred on its path. With size 100 and border 4, the image fills radius
            // 46 and the stroke at 48 covers 46 to 50.
            canvas.drawCircle(radius, radius, radius - borderWidth / 2f, border)
        }
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // All three values go into the key, so transformations that differ in any of them are
        // cached apart.
        messageDigest.update("$ID$size.$borderWidth.$borderColor".toByteArray(Charset.forName("UTF-8")))
    }

    override fun equals(other: Any?) = other is RoundedTransformation &&
        other.size == size && other.borderWidth == borderWidth && other.borderColor == borderColor

    /**
     * Built from the same string as the cache key, which keeps hashCode consistent with equals.
     */
    override fun hashCode() = "$ID$size.$borderWidth.$borderColor".hashCode()

    companion object {
        private const val ID = "com.quavitro.messenger.core.common.ui.transformations.RoundedTransformation"
    }
}
