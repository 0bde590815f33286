/*
 * Adjusts how a TextView is shown, by placing compound drawables or by swapping the link spans in
 * its current text.
 */
package com.quavitro.messenger.core.utils.text

import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.URLSpan
import android.widget.TextView

fun TextView.setDrawables(
  start: Drawable? = null,
  top: Drawable? = null,
  end: Drawable? = null,
  bottom: Drawable? = null,
  drawablePadding: Int? = null
) {
  // From API 17, start and end follow the layout direction. Older releases treat them as left and
  // right.
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom)
  } else {
    setCompoundDrawablesWithIntrinsicBounds(start, top, end, bottom)
  }
  // Padding changes only when a value is given, and null keeps the current padding.
  drawablePadding?.let { compoundDrawablePadding = it }
}

fun TextView.stripUnderlines() {
  // Edits a spannable copy of text and assigns it back at the end. Each URLSpan is replaced by a
  // URLSpanNoUnderline with the same url over the same range.
  val spannable: Spannable = SpannableString.valueOf(text)
  for (urlSpan in spannable.getSpans<URLSpan>(0, length(), URLSpan::class.java)) {
    val start = spannable.getSpanStart(urlSpan)
    val end = spannable.getSpanEnd(urlSpan)
    spannable.removeSpan(urlSpan)
    val span = URLSpanNoUnderline(urlSpan.url)
    spannable.setSpan(span, start, end, 0)
  }
  text = spannable
}
