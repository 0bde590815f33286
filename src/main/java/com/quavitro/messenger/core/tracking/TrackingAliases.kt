/*
 * Top-level shortcuts that forward setup, event tracking and people-property increments to the
 * shared TrackingManager.instance, so callers need not reach the manager.
 */
package com.quavitro.messenger.core.tracking

import android.content.Context
import org.json.JSONObject

fun initTrackingLibrary(context: Context, superProperties: JSONObject) =
    TrackingManager.instance.init(context, superProperties)

fun trackEvent(event: TrackedEvent) = TrackingManager.instance.track(event)

fun increment(peopleIncrementParams: Map<String, Number>) =
    TrackingManager.instance.increment(peopleIncrementParams)
