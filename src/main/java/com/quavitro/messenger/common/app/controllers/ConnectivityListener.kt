/*
 * Callbacks for reconnecting to the server or logging out.
 */
package com.quavitro.messenger.common.app.controllers

interface ConnectivityListener {
    fun reconnect()
    fun logout()
}
