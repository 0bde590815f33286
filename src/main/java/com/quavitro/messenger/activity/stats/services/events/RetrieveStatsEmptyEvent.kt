/*
 * Event with no fields, so listeners can react only to its arrival.
 */
package com.quavitro.messenger.activity.stats.services.events

class RetrieveStatsEmptyEvent
