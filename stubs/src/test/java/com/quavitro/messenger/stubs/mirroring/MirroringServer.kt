/*
 * Stand-in for the vendor's screen-mirroring (co-browsing) server, on localhost:8088, where the app's MirroringManager
 * points under tests. It is the served socket.io server netty-socketio, which speaks the protocol of the app's
 * socket.io-client 1.0.0. A socket is let in with an `auth_token` that the backend stand-in issued (checked against its
 * store); `registerScreenshot` and `unregisterScreenshot` (a conversation id) join and leave that conversation's room.
 * The visitor's browser is not a socket: the test plays it with `screenshot`, which reaches the sockets registered for
 * the conversation.
 */
package com.quavitro.messenger.stubs.mirroring

import com.corundumstudio.socketio.AuthorizationListener
import com.corundumstudio.socketio.Configuration
import com.corundumstudio.socketio.SocketIOServer
import com.corundumstudio.socketio.listener.DataListener
import com.quavitro.messenger.stubs.backend.BackendRule
import com.quavitro.messenger.stubs.backend.BackendStore
import org.junit.rules.ExternalResource

class MirroringServer(private val store: BackendStore) {
    private val server = SocketIOServer(Configuration().apply {
        hostname = "localhost"
        port = PORT
        // The next test's server binds the port while the last one's connections still wait to close
        socketConfig.isReuseAddress = true
        authorizationListener = AuthorizationListener { data ->
            (store.tokens[data.getSingleUrlParam("auth_token")]?.expiresAt ?: 0) > System.currentTimeMillis()
        }
    }).apply {
        addEventListener("registerScreenshot", String::class.java, DataListener { client, conversationId, _ -> client.joinRoom(conversationId) })
        addEventListener("unregisterScreenshot", String::class.java, DataListener { client, conversationId, _ -> client.leaveRoom(conversationId) })
    }

    fun start(): MirroringServer = apply { server.start() }

    fun stop() = server.stop()

    /** The conversation ids that at least one socket registered. */
    fun registered(): Set<String> = server.allClients.flatMap { it.allRooms }.filter { it.isNotEmpty() }.toSet()

    /** The visitor's browser sends a screenshot of its page: every socket registered for the conversation gets it. */
    fun screenshot(conversationId: String, title: String, link: String, url: String) = server.getRoomOperations(conversationId)
        .sendEvent("screenshot", mapOf("conversationId" to conversationId, "title" to title, "link" to link, "url" to url))

    companion object {
        /** The port the app's MirroringManager dials under tests. */
        const val PORT = 8088
    }
}

/** Starts the mirroring server stand-in on the backend stand-in's store: `@get:Rule val mirroring = MirroringRule(backend)`. */
class MirroringRule(private val backend: BackendRule) : ExternalResource() {
    lateinit var server: MirroringServer

    override fun before() {
        server = MirroringServer(backend.backend.store).start()
    }

    override fun after() = server.stop()
}
