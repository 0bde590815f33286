/*
 * Extension helpers on Date that format it, name its month, rewrite chosen calendar fields and
 * check whether it falls today, yesterday or on another given day. Each helper builds its own
 * Calendar or SimpleDateFormat on every call, in the default time zone, so calls share no state.
 */
package com.quavitro.messenger.core.utils.date

import android.os.Build
import android.text.format.DateFormat
import android.text.format.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

internal fun Date.formatWithLocalizedPattern(
    template: String,
    locale: Locale = Locale.getDefault()
): String {
    // On API 18 and later the template is a skeleton that gets reordered into the locale's best
    // pattern; older versions only localize the pattern letters in the order written.
    val formattedPattern = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        DateFormat.getBestDateTimePattern(locale, template)
    } else {
        val sdf = SimpleDateFormat(template, locale)
        sdf.toLocalizedPattern()
    }
    return SimpleDateFormat(formattedPattern, locale).format(this)
}

internal fun Date.format(
    dateFormatter: DateFormatter = DateFormatter.DATE_TIME_FORMAT_ISO_8601
): String {
    return SimpleDateFormat(dateFormatter.format, Locale.getDefault()).format(this)
}

internal fun Date.displayMonthValue(
    locale: Locale = Locale.getDefault()
): String {
    val calendar = Calendar.getInstance()
    calendar.time = this
    return calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, locale)
}

/**
 * Fields left at -1 keep their value; month is one-based, so 3 sets Calendar.MONTH to 2 (March),
 * and a month or day of 0 is ignored too.
 */
internal fun Date.with(
    year: Int = -1,
    month: Int = -1,
    day: Int = -1,
    hour: Int = -1,
    minute: Int = -1,
    second: Int = -1
): Date {
    val calendar = Calendar.getInstance()
    calendar.time = this

    if (year > -1) {
        calendar.set(Calendar.YEAR, year)
    }
    if (month > 0) {
        calendar.set(Calendar.MONTH, month - 1)
    }
    if (day > 0) {
        calendar.set(Calendar.DAY_OF_MONTH, day)
    }
    if (hour > -1) {
        calendar.set(Calendar.HOUR_OF_DAY, hour)
    }
    if (minute > -1) {
        calendar.set(Calendar.MINUTE, minute)
    }
    if (second > -1) {
        calendar.set(Calendar.SECOND, second)
    }

    return calendar.time
}

/**
 * Zeroes hour, minute and second in the default time zone, leaving the day and the milliseconds
 * field as they were.
 */
internal fun Date.getBeginningOfDay(): Date {
    return with(
        hour = 0,
        minute = 0,
        second = 0
    )
}

/**
 * Compares the local calendar year and day of year, so any hour of the same local day matches.
 */
internal fun Date.sameDay(previousDate: Date): Boolean {
    val previous = Calendar.getInstance()
    previous.time = previousDate
    val current = Calendar.getInstance()
    current.time = this
    return previous[Calendar.YEAR] == current[Calendar.YEAR] &&
            previous[Calendar.DAY_OF_YEAR] == current[Calendar.DAY_OF_YEAR]
}

internal fun Date.isYesterday(): Boolean {
    val yesterday = Calendar.getInstance()
    // Subtracting a day rolls month and year as needed, so on 1 January this compares against 31
    // December of the previous year.
    yesterday.add(Calendar.DAY_OF_MONTH, -1)
    val mDate = Calendar.getInstance()
    mDate.timeInMillis = time
    return yesterday[Calendar.YEAR] == mDate[Calendar.YEAR] &&
            yesterday[Calendar.MONTH] == mDate[Calendar.MONTH] &&
            yesterday[Calendar.DAY_OF_MONTH] == mDate[Calendar.DAY_OF_MONTH]
}

internal fun Date.isToday(): Boolean {
    return DateUtils.isToday(time)
}
