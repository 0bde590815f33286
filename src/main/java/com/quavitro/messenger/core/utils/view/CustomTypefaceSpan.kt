package com.quavitro.messenger.core.utils.view

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

/**
 * A span that draws its text with the given typeface, such as one loaded from assets.
 */
class CustomTypefaceSpan(family: String, private val newType: Typeface) : TypefaceSpan(family) {

    override fun updateDrawState(ds: TextPaint) = applyCustomTypeface(ds)

    override fun updateMeasureState(paint: TextPaint) = applyCustomTypeface(paint)

    private fun applyCustomTypeface(paint: Paint) {
        // Keeps the bold or italic style the text already asks for when the typeface lacks it.
        val oldStyle = paint.typeface?.style ?: 0
        val fake = oldStyle and newType.style.inv()
        if (fake and Typeface.BOLD != 0) paint.isFakeBoldText = true
        if (fake and Typeface.ITALIC != 0) paint.textSkewX = -0.25f
        paint.typeface = newType
    }
}
