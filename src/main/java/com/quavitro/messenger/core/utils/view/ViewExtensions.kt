/*
 * View extensions for visibility, margins and the soft keyboard. Each isNot helper negates one
 * visibility state, so isNotVisible is true for INVISIBLE and GONE, while isNotGone is true for
 * VISIBLE and INVISIBLE.
 */
package com.quavitro.messenger.core.utils.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.isVisible() = visibility == View.VISIBLE

fun View.isGone() = visibility == View.GONE

fun View.isNotVisible() = !isVisible()

fun View.isNotGone() = !isGone()

fun View.isNotInvisible() = visibility != View.INVISIBLE

/**
 * Applies only when the view's layout params carry margins.
 */
fun View.setMargins(left: Int, top: Int, right: Int, bottom: Int) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.setMargins(left, top, right, bottom)
        // requestLayout makes the new margins take effect at the next layout pass.
        requestLayout()
    }
}

fun View.showKeyboard() {
    // Focus is requested first because showSoftInput works on the view that holds focus.
    requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(windowToken, 0)
}
