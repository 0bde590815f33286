/*
 * Holds a stats response: an optional status and values keyed by date. computeValues sorts those
 * dates, drops any not before now and scales each value by the indicator factor.
 */
package com.quavitro.messenger.activity.stats.services.models

import com.quavitro.messenger.activity.stats.services.Indicator
import java.util.Date

data class StatsValuesResponse(
    val meta: Meta? = null,
    val data: Data
) {
    data class Meta(val status: String)

    data class Data(val values: Map<Date, Float>) {

        // Values of past dates in chronological order, scaled by the indicator factor
        fun computeValues(indicator: Indicator): Array<Float> {
            val sortedDates = ArrayList(values.keys)
            sortedDates.sort()
            // Read once, so every date is tested against the same instant; a date equal to it is
            // dropped.
            val date = Date()
            return sortedDates
                .filter { it.before(date) }
                .mapNotNull { values[it] }
                .map { value ->
                    when {
                        indicator.isMultiplication -> value * indicator.factor
                        else -> value / indicator.factor
                    }
                }
                .toTypedArray()
        }

    }
}
