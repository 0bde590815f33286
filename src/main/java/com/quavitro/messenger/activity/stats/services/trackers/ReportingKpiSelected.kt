/*
 * Tracked event with a fixed title plus the selected type under the "type" parameter.
 */
package com.quavitro.messenger.activity.stats.services.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class ReportingKpiSelected(type: String) : TrackedEvent() {
    init {
        setTitle("ibbü reporting kpi selected")
        setParams(mutableMapOf("type" to type))
    }
}
