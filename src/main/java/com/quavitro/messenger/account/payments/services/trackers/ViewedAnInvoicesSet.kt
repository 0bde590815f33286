/*
 * A tracked event with a fixed title and the payments set's Date under the key date.
 */
package com.quavitro.messenger.account.payments.services.trackers

import java.util.Date
import com.quavitro.messenger.core.tracking.TrackedEvent

class ViewedAnInvoicesSet(paymentsSetDate: Date) : TrackedEvent() {
    init {
        title = "Viewed an invoices set"
        params = mutableMapOf("date" to paymentsSetDate)
    }
}
