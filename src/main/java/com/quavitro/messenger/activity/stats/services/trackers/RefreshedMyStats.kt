/*
 * Tracked event that sets a fixed title for a statistics refresh.
 */
package com.quavitro.messenger.activity.stats.services.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class RefreshedMyStats : TrackedEvent() {
    init {
        setTitle("Refreshed my statistics")
    }
}
