/*
 * Keeps one XMPP client connection open for the signed-in profile, over TLS, and translates
 * Smack's connection and reconnection events into calls on the supplied Callback. connect builds
 * and opens the connection on Dispatchers.IO, logs in with the stored token, then switches to
 * Dispatchers.Main to send a do-not-disturb presence and set up availability. A not_authorized
 * login refusal triggers a token refresh and a full restart. This happens up to three times, with
 * refreshTokenRetry shared between the connect path and reconnectionFailed. restart and destroy
 * both go through disconnectAndRelease, which finishes tearing down before any new connect begins.
 */
package com.quavitro.messenger.conversation.services.connection

import com.quavitro.messenger.conversation.services.availability.AvailabilityManager
import com.quavitro.messenger.conversation.services.connection.events.DisconnectEvent
import com.quavitro.messenger.core.authentication.services.token.TokenService
import com.quavitro.messenger.core.authentication.services.utils.AuthenticationController
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.extensions.domain
import com.quavitro.messenger.core.profile.services.extensions.jid
import com.quavitro.messenger.core.profile.services.extensions.xmppHost
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.utils.network.event.XmppConnectedEvent
import com.quavitro.messenger.core.utils.test.isTest
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.io.IOException
import java.net.InetAddress
import java.net.UnknownHostException
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier
import org.jivesoftware.smack.ConnectionListener
import org.jivesoftware.smack.CustomConnection
import org.jivesoftware.smack.ReconnectionListener
import org.jivesoftware.smack.ReconnectionManager
import org.jivesoftware.smack.SmackException
import org.jivesoftware.smack.XMPPConnection
import org.jivesoftware.smack.XMPPException
import org.jivesoftware.smack.packet.Presence
import org.jivesoftware.smack.sasl.SASLError
import org.jivesoftware.smack.sasl.SASLErrorException
import org.jivesoftware.smack.tcp.XMPPTCPConnection
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration
import org.jivesoftware.smackx.ping.PingManager
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager
import org.jxmpp.jid.parts.Resourcepart

/**
 * Registers itself as both a connection listener and a reconnection listener, so Smack calls the
 * override methods below directly.
 */
class ConnectionManager(private val callback: Callback) : ConnectionListener, ReconnectionListener {

    /**
     * Calls made from connect are posted on Dispatchers.Main; calls made from the listener
     * overrides run on whichever thread Smack uses to call them.
     */
    interface Callback {
        fun onConnectionFailed(e: Throwable?)
        fun onReconnectionSucceeded(connection: XMPPConnection)
        fun onReconnectionTriggered()
        fun onConnectionClosed(e: Throwable?)
        fun onConnectionAuthenticated(connection: XMPPTCPConnection)
    }

    /**
     * Assigned as soon as the connection is built, before it connects, so teardown can also close
     * a connection that never logged in.
     */
    private var connection: XMPPTCPConnection? = null
    /**
     * True from the first reconnectingIn of a round until the next authenticated or
     * reconnectionFailed, so onReconnectionTriggered fires once per round.
     */
    private var reconnecting = false
    private var tokenService: TokenService = TokenService()
    private var availabilityManager: AvailabilityManager? = null
    /**
     * Counts consecutive not_authorized refusals, from 0 up to 3. It is reset on a successful
     * login or once the limit is reached.
     */
    private var refreshTokenRetry = 0
    private var connectJob: Job? = null
    /**
     * Holds the DisconnectEvent subscription. disconnectAndRelease clears it, so a restart leaves
     * a single subscription.
     */
    private val compositeDisposable = CompositeDisposable()

    companion object {
        private const val TAG = "ConnectionManager"
        private const val XMPP_RESOURCE = "operators"
    }

    // ---------------------------------------------------
    // MARK: - Public methods
    // ---------------------------------------------------

    fun connect() {
        Logger.log(Logger.Level.DEBUG, TAG, "connect")

        // Subscribed before the coroutine starts, so a DisconnectEvent raised while connecting
        // still triggers destroy.
        compositeDisposable.add(observeEvent(DisconnectEvent::class.java, Consumer { destroy() }))
        // The job is kept so disconnectAndRelease can cancel it; cancellation takes effect only at
        // a suspension point such as withContext.
        connectJob = GlobalScope.launch(Dispatchers.IO) {
            try {
                val connection = createConnection()
                this@ConnectionManager.connection = connection
                connection.connect()

                // With no credentials or no token, the socket stays connected but unauthenticated,
                // and the failure is only logged; onConnectionFailed is not called.
                val token = AuthenticationController.credentials?.token
                token?.let {
                    Logger.log(Logger.Level.DEBUG, TAG, "login: ${Profile.instance.jid}")
                    connection.login(Profile.instance.jid, it, Resourcepart.from(XMPP_RESOURCE))
                    // The reconnection manager is attached only after a successful login, so a
                    // login that fails is not retried by Smack.
                    addReconnectionManager(connection)
                    withContext(Dispatchers.Main) { initAvailabilityManager() }
                } ?: Logger.log(Logger.Level.ERROR, TAG, "The token is null to connect to XMPP", "Conversation")
            }
            catch (e: Exception) {
                // A not_authorized refusal is handled as an expired token rather than as an
                // ordinary failure.
                if (e is SASLErrorException && e.saslFailure.saslError == SASLError.not_authorized) {
                    Logger.log(Logger.Level.DEBUG, TAG, "SASLErrorException $refreshTokenRetry: not_authorized")
                    // Example: refusals seen with the counter at 0, 1 and 2 each attempt a
                    // refresh; a refusal seen at 3 gives up.
                    if (refreshTokenRetry < 3) {
                        val hadBeenRefreshed = refreshToken()
                        withContext(Dispatchers.Main) {
                            // The counter is raised whether or not the refresh worked.
                            refreshTokenRetry++
                            if (hadBeenRefreshed) {
                                // restart does not reset the counter, so the chained connect
                                // attempts stay within the limit of three.
                                restart()
                            } else {
                                // The token could not be refreshed, so the failure is reported
                                callback.onConnectionFailed(e)
                            }
                        }
                    } else {
                        // After three refused logins, automatic reconnection is turned off, the
                        // counter is reset, so a later connect gets three fresh attempts, and the
                        // failure is reported.
                        withContext(Dispatchers.Main) {
                            disableAutomaticReconnection(this@ConnectionManager.connection)
                            refreshTokenRetry = 0
                            callback.onConnectionFailed(e)
                        }
                    }
                } else if (e is InterruptedException
                    || e is SmackException
                    || e is IOException
                    || e is XMPPException
                    || e is NoSuchAlgorithmException
                    || e is KeyManagementException
                    || e is UnknownHostException) {
                    withContext(Dispatchers.Main) { callback.onConnectionFailed(e) }
                } else {
                    throw(e)
                }
            }
        }
    }

    /**
     * Runs on Dispatchers.Default. disconnectAndRelease suspends until the old connection is
     * closed, so connect never overlaps the teardown.
     */
    fun restart() {
        Logger.log(Logger.Level.DEBUG, TAG, "restart")
        GlobalScope.launch {
            disconnectAndRelease()
            connect()
        }
    }

    fun destroy() {
        Logger.log(Logger.Level.DEBUG, TAG, "destroy")
        GlobalScope.launch {
            disconnectAndRelease()
        }
    }

    // ---------------------------------------------------
    // MARK: - Private methods
    // ---------------------------------------------------

    private suspend fun disconnectAndRelease() {
        Logger.log(Logger.Level.DEBUG, TAG, "disconnectAndRelease")
        // Stops an unfinished connect coroutine so it cannot go on to log in after teardown.
        connectJob?.cancel()
        connection?.let {
            // Suspends until the disconnect job on IO has finished, then drops the reference.
            disconnect(it)
            connection = null
        }
        // clear, unlike dispose, leaves the container usable, so the next connect can subscribe
        // again.
        compositeDisposable.clear()
        // The released manager stays referenced until initAvailabilityManager replaces it.
        availabilityManager?.release()
    }

    private fun initAvailabilityManager() {
        Logger.log(Logger.Level.DEBUG, TAG, "initAvailabilityManager")
        connection?.let {
            try {
                // A failure to send presence is only logged, so availability setup still goes
                // ahead.
                val presence = Presence(Presence.Type.available)
                presence.mode = Presence.Mode.dnd
                it.sendStanza(presence)
            } catch (e: Exception) {
                Logger.log(Logger.Level.ERROR, TAG, "Set presence DND error: ${e.message}", "Conversation", throwable = e)
            }
            // A new AvailabilityManager is created for each connection.
            availabilityManager = AvailabilityManager(it)
            availabilityManager?.retrieveAvailability()
        }
    }

    private fun createConnection(): XMPPTCPConnection {
        // Passing null managers to init makes the JSSE defaults apply for keys and trust.
        val sslContext = SSLContext.getInstance("TLSv1.2")
        sslContext.init(null, null, SecureRandom())

        val configuration = XMPPTCPConnectionConfiguration.builder()
            .setXmppDomain(Profile.instance.domain)
            // In tests the chat server stand-in answers on this machine.
            .setHostAddress(InetAddress.getByName(if (!isTest()) Profile.instance.xmppHost else "localhost"))
            .setPort(5222)
            .setHostnameVerifier(BrowserCompatHostnameVerifier())
            .setCustomSSLContext(sslContext)
            .setSendPresence(true)
            .build()

        val connection = CustomConnection(configuration)
        // Registering this listener is how connected, authenticated and the close events reach
        // this class.
        connection.addConnectionListener(this)

        val pingManager = PingManager.getInstanceFor(connection)
        // Smack's PingManager interval is in seconds, so the server is pinged every minute while
        // the connection is idle.
        pingManager.pingInterval = 60

        // Always answer delivery receipt requests automatically
        val deliveryReceiptManager = DeliveryReceiptManager.getInstanceFor(connection)
        deliveryReceiptManager.autoReceiptMode = DeliveryReceiptManager.AutoReceiptMode.always

        return connection
    }

    private fun addReconnectionManager(connection: XMPPTCPConnection) {
        val reconnection = ReconnectionManager.getInstanceFor(connection)
        reconnection.enableAutomaticReconnection()
        // Retries wait a random delay that increases with each attempt, and each wait is announced
        // through reconnectingIn.
        reconnection.setReconnectionPolicy(ReconnectionManager.ReconnectionPolicy.RANDOM_INCREASING_DELAY)
        reconnection.addReconnectionListener(this)
    }

    /**
     * The work runs in its own IO job, and join makes the caller wait for it. Errors are logged,
     * not thrown. Reconnection is disabled first so Smack does not treat this close as a loss to
     * recover from. The connection listener is removed only after disconnect, so the close still
     * reaches connectionClosed.
     */
    private suspend fun disconnect(connection: XMPPTCPConnection) =
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val reconnection = ReconnectionManager.getInstanceFor(connection)
                reconnection.disableAutomaticReconnection()
                reconnection.removeReconnectionListener(this@ConnectionManager)
                connection.disconnect()
                connection.removeConnectionListener(this@ConnectionManager)

                Logger.log(Logger.Level.DEBUG, TAG, "disconnected!")
            } catch (e: Exception) {
                Logger.log(Logger.Level.ERROR, TAG, "Error during XMPP disconnection ${e.message}", "Conversation", throwable = e)
            }
        }.join()

    // ---------------------------------------------------
    // MARK: - ConnectionListener
    // ---------------------------------------------------

    override fun connected(conn: XMPPConnection) {
        Logger.log(Logger.Level.DEBUG, TAG, "connected")
    }

    /**
     * Smack calls this after the first login and after every reconnection, so both cases notify
     * the callback and post XmppConnectedEvent.
     */
    override fun authenticated(conn: XMPPConnection, resumed: Boolean) {
        Logger.log(Logger.Level.DEBUG, TAG, "authenticated resumed=$resumed")
        // A successful login starts a new count of token refresh attempts.
        refreshTokenRetry = 0
        // The reconnection-only steps run just when a reconnectingIn round came before this login.
        if (reconnecting) {
            reconnecting = false
            connection?.let { callback.onReconnectionSucceeded(it) }
            availabilityManager?.retrieveAvailability()
        }
        callback.onConnectionAuthenticated(conn as XMPPTCPConnection)
        sendEvent(XmppConnectedEvent(true, false))
    }

    override fun connectionClosed() {
        Logger.log(Logger.Level.DEBUG, TAG, "connectionClosed")
        // A deliberate disconnect arrives here with a null cause; an unexpected drop goes to
        // connectionClosedOnError.
        callback.onConnectionClosed(null)
    }

    override fun connectionClosedOnError(e: Exception) {
        Logger.log(Logger.Level.DEBUG, TAG, "connectionClosedOnError")
        callback.onConnectionClosed(e)
    }

    // ---------------------------------------------------
    // MARK: - ReconnectionListener
    // ---------------------------------------------------

    override fun reconnectingIn(delay: Int) {
        // Smack calls this before each retry with the wait in seconds; only the first call of a
        // round notifies the callback.
        Logger.log(Logger.Level.DEBUG, TAG, "reconnectingIn $delay")
        if (!reconnecting) {
            callback.onReconnectionTriggered()
        }
        reconnecting = true
    }

    override fun reconnectionFailed(e: Exception) {
        // Follows connect's rule, but the counter is raised before the refresh attempt and the
        // callback is not notified on failure.
        if (e is SASLErrorException && e.saslFailure.saslError == SASLError.not_authorized) {
            Logger.log(Logger.Level.DEBUG, TAG, "reconnectionFailed $refreshTokenRetry SASLErrorException: not_authorized")
            if (refreshTokenRetry < 3) {
                refreshTokenRetry++
                if (refreshToken()) {
                    restart()
                }
                reconnecting = false
            } else {
                // At the limit, Smack's automatic retries stop and the counter goes back to 0 for
                // a later connect.
                disableAutomaticReconnection(connection)
                refreshTokenRetry = 0
                reconnecting = false
            }
        } else {
            Logger.log(Logger.Level.WARNING, TAG, "Reconnection failed ${e.message}", "Conversation", throwable = e)
            reconnecting = false
        }
    }

    // ---------------------------------------------------
    // MARK: - Methods
    // ---------------------------------------------------

    private fun refreshToken(): Boolean {
        // Succeeds exactly when AuthenticationController returns a non-null token.
        val token = AuthenticationController.refreshToken()
        return token != null
    }

    private fun disableAutomaticReconnection(connection: XMPPTCPConnection?) {
        // A null connection is ignored, so this can be called before any connection exists.
        connection?.let {
            val reconnection = ReconnectionManager.getInstanceFor(it)
            reconnection.disableAutomaticReconnection()
            reconnection.removeReconnectionListener(this)
        }
    }
}
