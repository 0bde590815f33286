package com.quavitro.messenger.core.conversation.services.events

import com.quavitro.messenger.core.conversation.services.models.Availabilities
import com.quavitro.messenger.core.conversation.services.models.AvailabilityChannel

class AvailabilityEvents {
    /** Asks for the current availabilities. */
    class Request

    /** Asks to switch one channel on or off. */
    class RequestUpdate(val availabilityChannel: AvailabilityChannel, val available: Boolean)

    class UpdateSucceed(val availabilities: Availabilities)
    class UpdateFailed(val availabilities: Availabilities)
}
