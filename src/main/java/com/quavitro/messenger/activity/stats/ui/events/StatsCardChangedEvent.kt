package com.quavitro.messenger.activity.stats.ui.events

import com.quavitro.messenger.activity.stats.ui.models.StatType

/**
 * Sent when the stats card shown changes.
 */
class StatsCardChangedEvent(val statType: StatType)
