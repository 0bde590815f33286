/*
 * Helpers that crop a bitmap into a circle, scale it so its shorter side matches a size, decode a
 * downsampled and orientation-corrected thumbnail from a content Uri, and decode a resource while
 * retrying with larger sample sizes after memory errors. getThumbnail opens the Uri three times:
 * once to read only the bounds, once to decode with a power-of-two sample size, and once in
 * rotateImageIfRequired to read the EXIF orientation. roundBitmap calls scaleBitmap first so that
 * both sides are at least destSize, which lets the centred square crop fit inside the scaled
 * image. TAG is the constant declared alongside the file helpers in this package.
 */
package com.quavitro.messenger.core.utils.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import androidx.exifinterface.media.ExifInterface
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.quavitro.messenger.core.logging.Logger
import java.io.IOException
import java.io.InputStream

/**
 * Returns a new destSize by destSize ARGB bitmap in which the centred square of the scaled source
 * is drawn through a circular clip, so the corners stay transparent. For example, 200x100 with
 * destSize 50 scales to 100x50, and the source rect is (25, 0, 75, 50).
 */
fun roundBitmap(bitmap: Bitmap, destSize: Int): Bitmap {
    val scaledBitmap = scaleBitmap(bitmap, destSize)

    val resultBitmap = Bitmap.createBitmap(destSize, destSize, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(resultBitmap)

    val path = Path().apply {
        addCircle(
                (destSize / 2).toFloat(),
                (destSize / 2).toFloat(),
                (destSize / 2).toFloat(),
                Path.Direction.CCW
        )
    }

    canvas.clipPath(path)
    canvas.drawBitmap(
            scaledBitmap,
            Rect((scaledBitmap.width - destSize) / 2, (scaledBitmap.height - destSize) / 2, (scaledBitmap.width + destSize) / 2, (scaledBitmap.height + destSize) / 2),
            Rect(0, 0, destSize, destSize),
            null
    )

    return resultBitmap
}

/**
 * Scales the image so its shorter side equals destSize and keeps the aspect ratio. For example,
 * 300x200 with destSize 100 gives a scale of 0.5 and a 150x100 result.
 */
fun scaleBitmap(bitmap: Bitmap, destSize: Int): Bitmap {
    val smallerSide = kotlin.math.min(bitmap.width, bitmap.height)
    val scaleToApply = destSize.toFloat() / smallerSide
    val newWidth = bitmap.width * scaleToApply
    val newHeight = bitmap.height * scaleToApply

    return Bitmap.createScaledBitmap(
            bitmap,
            Math.round(newWidth),
            Math.round(newHeight),
            true
    )
}

@Throws(IOException::class)
fun getThumbnail(context: Context, uri: Uri, size: Int): Bitmap? {
    Logger.log(Logger.Level.DEBUG, TAG, "getThumbnail")
    var inputStream: InputStream? = context.contentResolver.openInputStream(uri)
    val options = BitmapFactory.Options()
    options.inJustDecodeBounds = true
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
        options.inDither = true
    }
    options.inPreferredConfig = Bitmap.Config.ARGB_8888
    BitmapFactory.decodeStream(inputStream, null, options)
    inputStream?.close()

    if (options.outWidth == -1 || options.outHeight == -1) {
        return null
    }

    val originalSize = if (options.outHeight > options.outWidth) options.outHeight else options.outWidth
    val ratio = if (originalSize > size) (originalSize / size).toDouble() else 1.0

    val bitmapOptions = BitmapFactory.Options()
    bitmapOptions.inSampleSize = getPowerOfTwoForSampleRatio(ratio)
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
        bitmapOptions.inDither = true
    }
    bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888
    inputStream = context.contentResolver.openInputStream(uri)
    var bmp = BitmapFactory.decodeStream(inputStream, null, bitmapOptions)
    inputStream?.close()

    bmp?.let {
        rotateImageIfRequired(context, it, uri)?.let { rotatedThumbnail ->
            bmp = rotatedThumbnail
        }
    }

    return bmp
}

/**
 * Rounds the ratio down to a power of two, so 3 gives 2 and 5 gives 4; a floor of 0 gives
 * highestOneBit 0, which is mapped to 1.
 */
private fun getPowerOfTwoForSampleRatio(ratio: Double): Int {
    val k = Integer.highestOneBit(kotlin.math.floor(ratio).toInt())
    return if (k == 0) 1 else k
}

@Throws(IOException::class)
private fun rotateImageIfRequired(context: Context, img: Bitmap, selectedImage: Uri): Bitmap {
    val inputStream = context.contentResolver.openInputStream(selectedImage)
    val exifInterface = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
        if (inputStream != null) ExifInterface(inputStream) else null
    } else {
        selectedImage.path?.let { ExifInterface(it) }
    }
    inputStream?.close()

    return exifInterface?.let {
        when (it.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> TransformationUtils.rotateImage(img, 90)
            ExifInterface.ORIENTATION_ROTATE_180 -> TransformationUtils.rotateImage(img, 180)
            ExifInterface.ORIENTATION_ROTATE_270 -> TransformationUtils.rotateImage(img, 270)
            else -> img
        }
    } ?: img
}

/**
 * Tries sample sizes 1, 2, 3 up to 32 in steps of one and returns the first decode that does not
 * throw OutOfMemoryError, even if that decode returns null. It returns null only after all 32
 * attempts fail.
 */
fun decodeResource(res: Resources, id: Int): Bitmap? {
    var scale = 1

    while (scale <= 32) {
        try {
            val options = BitmapFactory.Options()
            options.inSampleSize = scale
            val bitmap = BitmapFactory.decodeResource(res, id, options)
            Logger.log(Logger.Level.DEBUG, TAG, "Decoded successfully for sampleSize $scale")
            return bitmap
        } catch (outOfMemory: OutOfMemoryError) {
            Logger.log(Logger.Level.DEBUG, TAG, "OutOfMemoryError while reading file for sampleSize $scale retrying with higher value")
            ++scale
        }
    }

    return null
}
