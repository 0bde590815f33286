/*
 * A tracked event whose only content is the title set in init.
 */
package com.quavitro.messenger.core.profile.services.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class OpenedFeatureSuggestion : TrackedEvent() {
    init {
        title = "Opened feature suggestion"
    }
}
