package com.quavitro.messenger.livefeed.ui.controllers

import android.text.Editable

/**
 * What ComposeController hands back to the screen that owns the compose field.
 */
interface ComposeListener {
    fun afterTextChanged(s: Editable?)
    fun setText(content: String, selectionIndex: Int)
}
