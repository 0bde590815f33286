package com.quavitro.messenger.livefeed.ui.utils

import android.text.TextPaint
import android.text.style.ClickableSpan

/**
 * A clickable name or mention: it keeps the colour and typeface of the spans set beside it, without the link underline.
 */
abstract class CustomClickableSpan : ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
