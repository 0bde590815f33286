/*
 * Cached stats payload holding a value series, a total count and an optional currency. equals and
 * hashCode compare the values array by content, so two payloads with the same numbers match.
 */
package com.quavitro.messenger.activity.stats.services.models

import java.util.Arrays

data class CachedStatsValue(
        var values: Array<Float>,
        val count: Float,
        val currency: String?) {

    override fun equals(other: Any?): Boolean {
        if (other == null || javaClass != other.javaClass) return false
        // Safe to cast because the class check above already rejected null and other types.
        val that = other as CachedStatsValue
        return count == that.count && currency == that.currency && Arrays.equals(values, that.values)
    }

    override fun hashCode(): Int {
        var result = count.hashCode()
        result = 31 * result + if (currency != null) currency.hashCode() else 0
        result = 31 * result + Arrays.hashCode(values)
        return result
    }

    /**
     * Currency is left out, so two values differing only in currency print the same.
     */
    override fun toString(): String {
        return "${Arrays.toString(values)}-$count"
    }

}
