/*
 * Holds one integer delta for passing along; no behavior.
 */
package com.quavitro.messenger.livefeed.ui.events

internal class PreventScrollEvent(val delta: Int)
