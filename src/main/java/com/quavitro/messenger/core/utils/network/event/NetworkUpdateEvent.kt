/*
 * Immutable event wrapping one NetworkManager.Status value; two events are equal when their
 * statuses are equal.
 */
package com.quavitro.messenger.core.utils.network.event

import com.quavitro.messenger.core.utils.network.NetworkManager

data class NetworkUpdateEvent(val status: NetworkManager.Status)
