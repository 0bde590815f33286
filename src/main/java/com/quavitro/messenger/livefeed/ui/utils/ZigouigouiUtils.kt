/*
 * Picks a fixed card style for each feed from its name: getBackgroundNumber turns the name into an
 * index from 0 to 5. Each public function uses that index either to choose one of six colors or to
 * build the name of a dimension or integer resource looked up by name. The same name therefore
 * always yields the same color, margins and rotation.
 */
package com.quavitro.messenger.livefeed.ui.utils

import android.content.Context

import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat

import com.quavitro.messenger.core.utils.resource.getDimensionResourceByName
import com.quavitro.messenger.core.utils.resource.getIntegerResourceByName
import com.quavitro.messenger.livefeed.R

@ColorInt
fun getZigouigouiColor(context: Context, feedName: String): Int {
    // The list order decides which index gives which color, and it needs six entries because
    // getBackgroundNumber can return any value from 0 to 5.
    var colors = arrayListOf(
        ContextCompat.getColor(context, R.color.zigouigoui_blue),
        ContextCompat.getColor(context, R.color.zigouigoui_green),
        ContextCompat.getColor(context, R.color.zigouigoui_yellow),
        ContextCompat.getColor(context, R.color.zigouigoui_pink),
        ContextCompat.getColor(context, R.color.zigouigoui_violet),
        ContextCompat.getColor(context, R.color.zigouigoui_orange))

    return colors[getBackgroundNumber(feedName)]
}

@DimenRes
fun getZigouigouiLeftMarginItemHeader(context: Context, feedName: String): Int {
    // Resources with each suffix from 0 to 5 must exist for every index to resolve.
    return getDimensionResourceByName(context, "feed_item_card_space_left_${getBackgroundNumber(feedName)}")
}

@DimenRes
fun getZigouigouiTopMarginItemHeader(context: Context, feedName: String): Int {
    return getDimensionResourceByName(context, "feed_item_card_space_top_${getBackgroundNumber(feedName)}")
}

@DimenRes
fun getZigouigouiLeftMarginHeader(context: Context, feedName: String): Int {
    return getDimensionResourceByName(context, "feed_card_space_left_${getBackgroundNumber(feedName)}")
}

@DimenRes
fun getZigouigouiTopMarginHeader(context: Context, feedName: String): Int {
    return getDimensionResourceByName(context, "feed_card_space_top_${getBackgroundNumber(feedName)}")
}

fun getZigouigouiRotation(context: Context, feedName: String): Float {
    return getIntegerResourceByName(context, "feed_card_space_rotation_${getBackgroundNumber(feedName)}").toFloat()
}

// Sum of the name's char codes, mapped onto one of the six card styles
private fun getBackgroundNumber(feedName: String): Int {
    var number = 0
    for (char in feedName) {
        number += char.toInt()
    }
    // Example: "ab" sums 97 + 98 = 195, and 195 % 6 = 3; an empty name gives 0.
    number %=6
    return number
}
