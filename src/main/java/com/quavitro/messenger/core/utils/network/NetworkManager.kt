package com.quavitro.messenger.core.utils.network

import android.content.Context
import android.net.ConnectivityManager
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.utils.network.event.NetworkConnectedEvent
import com.quavitro.messenger.core.utils.network.event.NetworkUpdateEvent
import com.quavitro.messenger.core.utils.network.event.XmppConnectedEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

/**
 * Network state manager
 */
object NetworkManager {

    const val TAG = "NetworkManager"

    private val compositeDisposable: CompositeDisposable = CompositeDisposable()
    private lateinit var connectivityManager: ConnectivityManager

    /**
     * XMPP connection state
     */
    private var xmppConnected: Boolean = false

    /**
     * Network connection state
     */
    private var networkConnected: Boolean = false

    /**
     * Network connection state
     */
    enum class Status {
        /**
         * Not connected to internet
         */
        DISCONNECTED,

        /**
         * Connected but not connected to XMPP
         */
        CONNECTING,

        /**
         * Connected to XMPP
         */
        CONNECTED
    }

    /**
     * Subscriptions start on first access to the object, even before init(context). release()
     * clears them, and nothing here adds them again.
     */
    init {

        compositeDisposable.add(
            observeEvent(NetworkConnectedEvent::class.java, Consumer { event ->
                onNetworkConnected(event.connected)
            })
        )

        compositeDisposable.add(
            observeEvent(XmppConnectedEvent::class.java, Consumer { event ->
                onXmppConnected(event.connected, event.fromManualAction)
            })
        )
    }

    /**
     * Must run before isConnected or isWifi, which read the lateinit manager. It seeds
     * networkConnected so that status is correct before any broadcast arrives.
     */
    fun init(context: Context) {
        Logger.log(Logger.Level.DEBUG, TAG, "init")

        connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        networkConnected = activeNetwork != null && activeNetwork.isConnected
    }

    fun release() {
        Logger.log(Logger.Level.DEBUG, TAG, "release")
        // clear() disposes the current subscriptions but keeps the composite usable.
        compositeDisposable.clear()
    }

    fun onNetworkConnected(connected: Boolean) {
        Logger.log(Logger.Level.DEBUG, TAG, "onNetworkConnected $connected")
        networkConnected = connected
        notifyNetworkUpdate()
    }

    /**
     * A manual change still updates the stored flag. It shows up on the next status read or
     * network event, but is not broadcast now.
     */
    fun onXmppConnected(connected: Boolean, fromManual: Boolean) {
        Logger.log(Logger.Level.DEBUG, TAG, "onXmppConnected $connected")
        xmppConnected = connected
        if (!fromManual) { // manual events are not notified
            notifyNetworkUpdate()
        }
    }

    private fun notifyNetworkUpdate() {
        Logger.log(Logger.Level.DEBUG, TAG, "notifyNetworkUpdate ${status.name}")

        sendEvent(
            NetworkUpdateEvent(
                status = status
            )
        )
    }

    /**
     * XMPP state takes precedence: status is CONNECTED even if networkConnected is false.
     */
    val status: Status
        get() = when {
            xmppConnected ->
                Status.CONNECTED
            networkConnected ->
                Status.CONNECTING
            else ->
                Status.DISCONNECTED
        }

    /**
     * Method to get network connection state
     *
     * @return
     * - true if connected to a network
     * - false else
     */
    val isConnected: Boolean
        get() {
            // Reads the live active network, unlike status, which uses the cached flags.
            val activeNetwork = connectivityManager.activeNetworkInfo
            return activeNetwork?.isConnected ?: false
        }

    /**
     * Method to get wifi connection state
     *
     * @return
     * - true if the active network is Wi-Fi
     * - false else
     */
    val isWifi: Boolean
        get() {
            val activeNetwork = connectivityManager.activeNetworkInfo
            return activeNetwork != null
                    && activeNetwork.type == ConnectivityManager.TYPE_WIFI
        }

    /**
     * Method to get network properties.
     *
     * Network properties are:
     * - `networkConnected`: true if the device is connected to a network
     * - `wifiConnected`: true if the device is connected to Wi-Fi
     * - `networkStatus`: DISCONNECTED, CONNECTING or CONNECTED
     *
     * @return `Map` of properties
     */
    fun getValues(): HashMap<String, String> =
        hashMapOf(
            "networkConnected" to isConnected.toString(),
            "wifiConnected" to isWifi.toString(),
            "networkStatus" to status.toString()
        )

}
