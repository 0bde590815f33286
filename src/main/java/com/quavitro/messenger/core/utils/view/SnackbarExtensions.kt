package com.quavitro.messenger.core.utils.view

import android.view.View
import com.google.android.material.snackbar.Snackbar

/**
 * The look a snackbar takes: callers colour it by type.
 */
enum class SnackbarType {
    ERROR, SUCCESS
}

fun Snackbar.action(actionLabel: String, listener: (View) -> Unit): Snackbar =
    setAction(actionLabel, listener)
