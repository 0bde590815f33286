package com.quavitro.messenger.activity.stats.ui.models

import com.quavitro.messenger.activity.stats.services.Granularity

/**
 * Data class which represents a stat.
 * It is composed of:
 * - a [StatType] object
 * - a granularity
 * - a value (for stats for which we cannot have multiple values for one stat type)
 * OR
 * - a values array (one value by granularity - for stats for which we can have multiple values for one stat type)
 * - a currency (for stats with a monetary value)
 */
data class Stat(
    val statType: StatType,
    var granularity: Granularity,
    val value: Float? = null,
    val values: Array<Float>? = null,
    val currency: String? = null,
)
