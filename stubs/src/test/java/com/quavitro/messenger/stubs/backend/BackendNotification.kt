// Backend stand-in: the devices' push tokens, at the paths picked in NotificationTokenApi, kept in
// memory per token with the user who registered it.
package com.quavitro.messenger.stubs.backend

import java.util.WeakHashMap

object BackendNotification {

    class Device(val userId: Int, val deviceType: String, val appName: String)

    private val devices = WeakHashMap<BackendStore, MutableMap<String, Device>>()

    /** The registered devices, by push token. */
    fun devicesOf(store: BackendStore): MutableMap<String, Device> = synchronized(devices) {
        devices.getOrPut(store) { java.util.concurrent.ConcurrentHashMap() }
    }

    /** Status and body of a push token call, or null when the path is not one. */
    fun route(store: BackendStore, user: BackendStore.User, method: String, path: String): Pair<Int, Any?>? {
        val (deviceType, appName, token) = Regex("/notifications/devices/([^/]+)/([^/]+)/([^/]+)").matchEntire(path)?.destructured ?: return null
        val tokens = devicesOf(store)
        return when (method) {
            "PUT" -> {
                tokens[token] = Device(user.id, deviceType, appName)
                200 to mapOf("data" to mapOf(
                    "id" to token, "type" to "notificationToken",
                    "attributes" to mapOf("operator_id" to user.id, "device" to deviceType)
                ))
            }
            "DELETE" -> if (tokens[token]?.userId == user.id) {
                tokens.remove(token)
                204 to null
            } else 404 to mapOf("message" to "Token not found")
            else -> 405 to mapOf("message" to "Method not allowed")
        }
    }
}
