/*
 * A tracked event with a fixed title and the payment's Date under the key date.
 */
package com.quavitro.messenger.account.payments.services.trackers

import java.util.Date
import com.quavitro.messenger.core.tracking.TrackedEvent

class ViewedAPayment(paymentDate: Date) : TrackedEvent() {
    init {
        title = "Viewed a payment"
        params = mutableMapOf("date" to paymentDate)
    }
}
