/*
 * Tracked event with a fixed title; the given campaign is sent under the "mission filter"
 * parameter key.
 */
package com.quavitro.messenger.activity.stats.services.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class ReportingMissionFilterUpdated(campaign: String) : TrackedEvent() {
    init {
        setTitle("ibbü reporting mission filter updated")
        setParams(mutableMapOf("mission filter" to campaign))
    }
}
