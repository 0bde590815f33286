/*
 * Immutable event pairing a connected flag with a fromManualAction flag; equality and copy cover
 * both.
 */
package com.quavitro.messenger.core.utils.network.event

data class XmppConnectedEvent(val connected: Boolean, val fromManualAction: Boolean)
