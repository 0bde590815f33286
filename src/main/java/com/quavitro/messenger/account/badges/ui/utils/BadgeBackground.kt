package com.quavitro.messenger.account.badges.ui.utils

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import androidx.core.graphics.drawable.DrawableCompat
import com.quavitro.messenger.core.R

/**
 * Tints the badge's background image with its color ("#rrggbb"); a missing or unreadable color keeps
 * the default background.
 */
fun setBadgeBackgroundColor(context: Context, color: String?, view: ImageView) {
    val parsed = color?.let { runCatching { Color.parseColor(it) }.getOrNull() }
        ?: androidx.core.content.ContextCompat.getColor(context, R.color.mountain_mist)
    view.drawable?.let { DrawableCompat.setTint(DrawableCompat.wrap(it.mutate()), parsed) }
        ?: view.setBackgroundColor(parsed)
}
