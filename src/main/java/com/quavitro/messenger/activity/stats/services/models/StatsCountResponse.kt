/*
 * Response body for the count endpoints. Every top-level field is nullable, so callers must handle
 * a missing meta, data array or currency. Each Data row holds one id's indicator fields, and its
 * count picks a single figure from them.
 */
package com.quavitro.messenger.activity.stats.services.models

class StatsCountResponse(
        val meta: Meta? = null,
        val data: Array<Data>? = null,
        val currency: String? = null) {

    data class Meta(
            val status: String)

    data class Data(
            val id: Int,
            var contact_number: Float,
            var satisfaction_global_rate: Float,
            var transaction_after_contact_number: Float,
            var credits: Float) {

        // First non-zero value among the indicators, or 0
        val count: Float
            get() {
                // The order of checks sets the priority. With contact_number 0,
                // satisfaction_global_rate 4.5 and credits 10, count is 4.5.
                if (contact_number != 0f) {
                    return contact_number.toFloat()
                }
                if (satisfaction_global_rate != 0f) {
                    return satisfaction_global_rate.toFloat()
                }
                if (transaction_after_contact_number != 0f) {
                    return transaction_after_contact_number.toFloat()
                }
                return if (credits != 0f) {
                    credits.toFloat()
                } else 0f
            }

    }
}
