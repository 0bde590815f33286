/*
 * Enum of chart time spans that builds x-axis labels for the current week or month and maps a
 * displayed title back to a constant. getLabels dispatches to the companion helpers, which read
 * the device calendar and default locale on each call, so the result changes with today's date and
 * the locale. fromTitle compares against resolved string resources, so it needs a Context whose
 * resources produce the same text the UI shows.
 */
package com.quavitro.messenger.activity.stats.services

import android.content.Context
import com.quavitro.messenger.activity.R
import java.text.DateFormatSymbols
import java.util.Calendar

enum class Granularity(var label: String, var title: Int, var trackingValue: String) {
    WEEK("day", R.string.stats_chart_week_title, "week"),
    MONTH("day", R.string.stats_chart_month_title, "month");

    fun getLabels(): Array<String> {
        return when (this) {
            WEEK -> getWeekLabels()
            MONTH -> getMonthLabels()
        }
    }

    companion object {

        @JvmStatic
        fun fromTitle(context: Context, title: String): Granularity? {
            // Branches are tried in order, so MONTH wins if both titles resolve to the same text;
            // any title matching neither gives null.
            return when (title) {
                context.getString(MONTH.title) -> MONTH
                context.getString(WEEK.title) -> WEEK
                else -> null
            }
        }

        /**
         * Returns one entry per day of the current month, blank except on Mondays. For a 30-day
         * month starting on a Wednesday, the first Monday is day 6, so index 5 holds "6", index 12
         * holds "13", and the rest are empty.
         */
        private fun getMonthLabels(): Array<String> {
            val cal = Calendar.getInstance()
            val daysOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
            // Moves to day 1 so the loop below walks the month from its first day.
            cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), 1)

            val days = Array<String?>(daysOfMonth) { _ -> return@Array "" }

            for (i in 0 until daysOfMonth) {
                days[i] = i.toString()
            }

            // Only Mondays get a label, the other days stay blank
            for (i in 0 until daysOfMonth) {
                if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                    days[i] = (i + 1).toString()
                } else {
                    days[i] = ""
                }
                cal.add(Calendar.DAY_OF_YEAR, 1)
            }

            // Converts Array<String?> to Array<String>; every slot was set above, so nothing is
            // dropped.
            return days.filterNotNull().toTypedArray()
        }

        private fun getWeekLabels(): Array<String> {
            // shortWeekdays is indexed by the Calendar day constants, so each entry is picked by
            // constant and reordered to start on Monday.
            val days = DateFormatSymbols.getInstance().shortWeekdays
            return arrayOf(
                    days[Calendar.MONDAY].capitalize(),
                    days[Calendar.TUESDAY].capitalize(),
                    days[Calendar.WEDNESDAY].capitalize(),
                    days[Calendar.THURSDAY].capitalize(),
                    days[Calendar.FRIDAY].capitalize(),
                    days[Calendar.SATURDAY].capitalize(),
                    days[Calendar.SUNDAY].capitalize())
        }
    }
}
