/*
 * Cache key built from indicator, granularity and website ids. equals and hashCode are overridden
 * so the IntArray is compared by content, not by reference. A key's array must not be changed
 * while the key is in a map, or its hash no longer matches its bucket.
 */
package com.quavitro.messenger.activity.stats.services.models

import com.quavitro.messenger.activity.stats.services.Granularity
import com.quavitro.messenger.activity.stats.services.Indicator
import java.util.Arrays

data class CachedStatsKey(
        val indicator: Indicator,
        val granularity: Granularity,
        val websiteIds: IntArray) {

    override fun equals(other: Any?): Boolean {
        // The exact class check means a subclass instance never equals this key.
        if (other == null || javaClass != other.javaClass) return false
        val cachedStatsKey = other as CachedStatsKey?
        return indicator == cachedStatsKey?.indicator
                && granularity == cachedStatsKey?.granularity
                && Arrays.equals(websiteIds, cachedStatsKey?.websiteIds)
    }

    override fun hashCode(): Int {
        var result = indicator.hashCode()
        result = 31 * result + granularity.hashCode()
        // Content-based hash, so two keys with equal id arrays hash alike, which matches equals.
        result = 31 * result + Arrays.hashCode(websiteIds)
        return result
    }

    /**
     * Joins the three parts with dashes, e.g. WEEK with ids [1, 2] gives "<indicator>-WEEK-[1,
     * 2]".
     */
    override fun toString(): String {
        return "${indicator.name}-${granularity.name}-${Arrays.toString(websiteIds)}"
    }
}
