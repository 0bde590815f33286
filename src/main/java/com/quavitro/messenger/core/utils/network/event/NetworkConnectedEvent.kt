/*
 * Immutable event carrying a single connected flag; data-class equality compares only that flag.
 */
package com.quavitro.messenger.core.utils.network.event

data class NetworkConnectedEvent(val connected: Boolean)
