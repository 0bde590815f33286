package com.quavitro.messenger.core.profile.services.events

import com.quavitro.messenger.core.profile.services.models.Badge

/**
 * Event sent when the user wins a badge.
 */
class UnlockBadge(val badge: Badge)
