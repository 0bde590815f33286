/*
 * Turns the time since a millisecond timestamp, measured against the device clock, into a string
 * of localized short unit suffixes. It also checks whether such a timestamp is less than a day
 * old.
 */
package com.quavitro.messenger.conversation.ui.utils

import android.content.Context
import com.quavitro.messenger.conversation.R

fun getFormattedElapsedTime(context: Context, time: Long): String {
    // Whole seconds elapsed; the leftover seconds are computed once and reused by the shorter
    // formats.
    val elapsed = (System.currentTimeMillis() - time) / 1000
    val seconds = elapsed % 60
    val minutes = elapsed / 60
    if (minutes < 1) {
        return "$seconds${context.getString(R.string.second_short)}"
    }
    // For 3725 elapsed seconds: seconds 5, minutes 62, restMinutes 2, hours 1, so the hour branch
    // below prints 1, 2 and 5 with the hour, minute and second suffixes.
    val restMinutes = minutes % 60
    val hours = minutes / 60
    if (hours < 1) {
        return "$restMinutes${context.getString(R.string.minute_short)} $seconds${context.getString(R.string.second_short)}"
    }
    val restHours = hours % 24
    val days = hours / 24
    if (days < 1) {
        return "$restHours${context.getString(R.string.hour_short)} $restMinutes${context.getString(R.string.minute_short)} $seconds${context.getString(R.string.second_short)}"
    }
    // A day or more drops minutes and seconds: 90000 seconds gives 1 day and 1 hour.
    return "$days${context.getString(R.string.day_short)} $restHours${context.getString(R.string.hour_short)}"
}

fun isLessThan24Hours(time: Long): Boolean {
    // 86400000 ms is 24 hours; a timestamp in the future gives a negative difference and also
    // counts as true.
    return (System.currentTimeMillis() - time) < 86400000
}
