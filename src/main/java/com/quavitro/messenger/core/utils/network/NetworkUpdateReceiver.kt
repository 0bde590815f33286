/*
 * Handles connectivity broadcasts by reading the active network from the system connectivity
 * service and posting whether it is connected as an event on the app's event bus. Each broadcast
 * produces one event, and the receiver keeps no state between broadcasts.
 */
package com.quavitro.messenger.core.utils.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.utils.network.event.NetworkConnectedEvent

/**
 * Events receiver started at network status changes
 *
 * @constructor Create **NetworkUpdateReceiver** instance
 */
class NetworkUpdateReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        Logger.log(Logger.Level.DEBUG, TAG, "onReceive")
        val connMgr = context?.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        val activeNetworkInfo = connMgr.activeNetworkInfo
        // Connected only when an active network exists and reports itself connected; a missing
        // active network gives false.
        val connected = activeNetworkInfo != null && activeNetworkInfo.isConnected
        sendEvent(NetworkConnectedEvent(connected))
    }

    companion object {
        const val TAG = "NetworkUpdateReceiver"
    }
}
