package com.quavitro.messenger.livefeed.ui.enums

import android.content.Context
import androidx.annotation.IdRes
import com.quavitro.messenger.livefeed.R
import kotlin.random.Random

/**
 * The skeleton bars of a card that is still loading, each with the share of the screen width its random width is taken in.
 */
enum class Placeholder(@IdRes val res: Int, private val minWidth: Float, private val maxWidth: Float) {
    NAME(R.id.livefeed_placeholder_name, 0.3f, 0.5f),
    DATE(R.id.livefeed_placeholder_date, 0.15f, 0.25f),
    FIRST_LINE(R.id.livefeed_placeholder_first_line, 0.6f, 0.85f),
    SECOND_LINE(R.id.livefeed_placeholder_second_line, 0.4f, 0.7f);

    fun getRandomWidth(context: Context): Int {
        val screenWidth = context.resources.displayMetrics.widthPixels
        return (screenWidth * (minWidth + Random.nextFloat() * (maxWidth - minWidth))).toInt()
    }
}
