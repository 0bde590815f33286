/*
 * A tracked event that sets only its fixed title.
 */
package com.quavitro.messenger.account.payments.services.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class DownloadedInvoice : TrackedEvent() {
    init {
        title = "Downloaded invoice"
    }
}
