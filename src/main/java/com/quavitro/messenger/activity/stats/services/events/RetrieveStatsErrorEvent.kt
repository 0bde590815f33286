/*
 * Event holding the granularity and website ids of a stats request, so listeners can match it.
 */
package com.quavitro.messenger.activity.stats.services.events

import com.quavitro.messenger.activity.stats.services.Granularity

class RetrieveStatsErrorEvent(
        val granularity: Granularity,
        val websiteIds: IntArray)
