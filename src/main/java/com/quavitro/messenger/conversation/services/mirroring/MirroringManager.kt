/*
 * Keeps one Socket.IO connection for receiving conversation screenshots. registerMirroring
 * connects lazily, choosing the endpoint from the platform string and passing the token as a query
 * parameter, then emits a register event for each conversation. Incoming screenshot events are
 * parsed, cached and handed to the callback through the Handler. screenshotMap doubles as the set
 * of registered conversations, and unregisterMirroring disconnects once it is empty.
 */
package com.quavitro.messenger.conversation.services.mirroring

import android.os.Handler
import com.quavitro.messenger.core.conversation.services.models.Screenshot
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.logging.Logger.Level.DEBUG
import com.quavitro.messenger.core.logging.Logger.Level.ERROR
import com.quavitro.messenger.core.logging.Logger.Level.WARNING
import com.quavitro.messenger.core.utils.test.isTest
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter
import java.net.URISyntaxException
import java.util.Collections
import org.json.JSONException
import org.json.JSONObject

class MirroringManager(
    val handler: Handler,
    val platform: String,
    private val token: String,
    private val callback: MirroringCallbacks
) {

    companion object {
        private const val TAG = "MirroringManager"

        private const val REGISTER_SCREENSHOT_EVENT = "registerScreenshot"
        private const val UNREGISTER_SCREENSHOT_EVENT = "unregisterScreenshot"
        private const val SCREENSHOT_EVENT = "screenshot"
        private const val MIRRORING_JSON_CONVERSATION_ID_KEY = "conversationId"
        private const val MIRRORING_JSON_TITLE_KEY = "title"
        private const val MIRRORING_JSON_SCREENSHOT_LINK_KEY = "link"
        private const val MIRRORING_JSON_URL_KEY = "url"

        private const val SOCKET_TRANSPORT_OPTION_VALUE = "websocket"
        private const val SOCKET_AUTH_TOKEN_QUERY_OPTION_NAME = "auth_token"
    }

    interface MirroringCallbacks {
        fun screenshotReceived(conversationId: String, screenshot: Screenshot)
    }

    /**
     * Null before the first connect and after disconnect; in both cases registerMirroring builds a
     * new socket.
     */
    private var socket: Socket? = null
    /**
     * Keys are registered conversation ids, and a null value means no screenshot has arrived yet.
     * The map is synchronized because both socket listener callbacks and the public methods write
     * to it.
     */
    private val screenshotMap: MutableMap<String, Screenshot?> =
        Collections.synchronizedMap(mutableMapOf())

    private fun connect(conversationId: String) {
        Logger.log(DEBUG, TAG, "connect")

        val endpoint = getEndpoint(platform)
        try {
            // Only the websocket transport is allowed, and the token is sent as the auth_token
            // query parameter.
            socket = IO.socket(endpoint, IO.Options().apply {
                this.transports = arrayOf(SOCKET_TRANSPORT_OPTION_VALUE)
                this.query = "$SOCKET_AUTH_TOKEN_QUERY_OPTION_NAME=$token"
            })
            // This listener stays attached, so each reconnect of this socket re-registers only the
            // conversation first passed to connect.
            socket?.on(Socket.EVENT_CONNECT, Emitter.Listener {
                if (socket != null) {
                    registerScreenshot(conversationId)
                } else {
                    Logger.log(WARNING, TAG, "The socket is null", "Conversation", hashMapOf())
                    connect(conversationId)
                }
            })?.on(SCREENSHOT_EVENT, Emitter.Listener { args ->
                if (args[0] is JSONObject) {
                    onScreenshotEventReceived(args[0] as JSONObject)
                }
            })
            socket?.connect()
        } catch (e: URISyntaxException) {
            // An invalid endpoint URI is only logged. The socket stays null, so the next
            // registerMirroring call tries connect again.
            Logger.log(
                ERROR,
                TAG,
                "Error connection to the socked: ${e.message}",
                "Conversation",
                hashMapOf<String, String>().apply {
                    put("conversationId", conversationId)
                },
                e
            )
        }
    }

    /**
     * Registers screenshot mirroring for the conversation,
     * connecting the socket first when it is not connected, or waiting for the socket to connect.
     */
    fun registerMirroring(conversationId: String) {
        Logger.log(DEBUG, TAG, "registerScreenshot conversationId: $conversationId")
        // For an existing socket that has disconnected, the persistent listener added in connect
        // also fires, so the first conversation is registered again alongside this one.
        if (socket?.connected() == true) {
            registerScreenshot(conversationId)
        } else if (socket != null) {
            socket?.once(Socket.EVENT_CONNECT, Emitter.Listener {
                registerScreenshot(conversationId)
            })
            socket?.connect()
        } else {
            connect(conversationId)
        }
    }

    private fun registerScreenshot(visitorId: String) {
        Logger.log(DEBUG, TAG, "registerScreenshot $visitorId")
        // The id is recorded before emitting so that unregisterMirroring knows to send the
        // matching unregister event.
        screenshotMap[visitorId] = null
        socket?.emit(REGISTER_SCREENSHOT_EVENT, visitorId)
    }

    fun unregisterMirroring(conversationId: String) {
        Logger.log(DEBUG, TAG, "unregisterMirroring conversationId: $conversationId")
        // When the socket is not connected, the id is kept, so the map stays non-empty and the
        // socket is not disconnected below.
        if (socket?.connected() == true && screenshotMap.containsKey(conversationId)) {
            socket?.emit(UNREGISTER_SCREENSHOT_EVENT, conversationId)
            screenshotMap.remove(conversationId)
        }
        if (screenshotMap.isEmpty()) {
            disconnect()
        }
    }

    private fun onScreenshotEventReceived(data: JSONObject) {
        try {
            // getString throws JSONException for any missing key, so a payload lacking any of
            // these fields is logged and dropped.
            val conversationId = data.getString(MIRRORING_JSON_CONVERSATION_ID_KEY)
            val title = data.getString(MIRRORING_JSON_TITLE_KEY)
            val link = data.getString(MIRRORING_JSON_SCREENSHOT_LINK_KEY)
            val url = data.getString(MIRRORING_JSON_URL_KEY)

            val screenshot = Screenshot(title, link, url)
            Logger.log(
                DEBUG,
                TAG,
                "onScreenshotEventReceived ${conversationId} " + screenshot.imageLink
            )
            // A screenshot for an id not registered here still adds that id to the map, which
            // keeps the socket alive.
            screenshotMap[conversationId] = screenshot

            // Delivers the callback on the handler's thread rather than inside the socket
            // listener.
            handler.post {
                callback.screenshotReceived(conversationId, screenshot)
            }
        } catch (e: JSONException) {
            Logger.log(
                ERROR,
                TAG,
                "onScreenshotEventReceived: Unable to parse JSON ${e.message}",
                "Conversation",
                hashMapOf(),
                e
            )
        }
    }

    fun disconnect() {
        Logger.log(DEBUG, TAG, "disconnect")
        socket?.disconnect()
        socket = null

        screenshotMap.clear()
    }

    private fun getEndpoint(platform: String): String {
        Logger.log(DEBUG, TAG, "getEndpoint:$platform")
        // The checks run in order: test mode first, then dev or preprod, then ha. A platform
        // string containing both dev and ha therefore gets the dev endpoint.
        return when {
            isTest() -> "http://localhost:8088"
            platform.contains("dev") || platform.contains("preprod") ->
                "https://cobrowsing-dev.mirroring.example"
            platform.contains("ha") ->
                "https://cobrowsing-ha.mirroring.example"
            else ->
                "https://cobrowsing.mirroring.example"
        }
    }
}
