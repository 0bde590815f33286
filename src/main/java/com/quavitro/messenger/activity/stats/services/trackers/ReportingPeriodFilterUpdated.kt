/*
 * Tracked event with a fixed title, sending the chosen period under the "period" parameter.
 */
package com.quavitro.messenger.activity.stats.services.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class ReportingPeriodFilterUpdated(period: String) : TrackedEvent() {
    init {
        setTitle("ibbü reporting period filter updated")
        setParams(mutableMapOf("period" to period))
    }
}
