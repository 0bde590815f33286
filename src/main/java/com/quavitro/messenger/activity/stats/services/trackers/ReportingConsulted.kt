/*
 * Tracked event carrying only a fixed title, with no parameters.
 */
package com.quavitro.messenger.activity.stats.services.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class ReportingConsulted : TrackedEvent() {
    init {
        setTitle("ibbü reporting consulted")
    }
}
