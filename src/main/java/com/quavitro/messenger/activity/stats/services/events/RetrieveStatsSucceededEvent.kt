/*
 * Event carrying one indicator's results: a total count and a series for one granularity. Website
 * ids and currency are optional and default to null.
 */
package com.quavitro.messenger.activity.stats.services.events

import com.quavitro.messenger.activity.stats.services.Granularity
import com.quavitro.messenger.activity.stats.services.Indicator

class RetrieveStatsSucceededEvent(
        val indicator: Indicator,
        val granularity: Granularity,
        val websiteIds: IntArray? = null,
        val count: Float,
        val data: Array<Float>,
        val currency: String? = null)
