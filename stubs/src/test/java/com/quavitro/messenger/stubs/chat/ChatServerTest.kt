/*
 * JUnit tests that start the backend rule and then the chat rule around it, and log in over XMPP
 * with Smack as the operator, using a token issued from the backend store. They check four things:
 * a started conversation sends the operator an engagement event that names the room; messages flow
 * both ways in that room, and the room answers a profile request; an expired token fails with
 * not_authorized; and a second session on the same resource closes the first with a conflict
 * stream error.
 */
package com.quavitro.messenger.stubs.chat

import com.quavitro.messenger.stubs.backend.BackendRule
import java.net.InetAddress
import java.security.SecureRandom
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier
import org.jivesoftware.smack.ConnectionListener
import org.jivesoftware.smack.XMPPConnection
import org.jivesoftware.smack.XMPPException
import org.jivesoftware.smack.filter.MessageTypeFilter
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.packet.StreamError
import org.jivesoftware.smack.sasl.SASLError
import org.jivesoftware.smack.sasl.SASLErrorException
import org.jivesoftware.smack.tcp.XMPPTCPConnection
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration
import org.jivesoftware.smackx.muc.MultiUserChatManager
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.jxmpp.jid.impl.JidCreate
import org.jxmpp.jid.parts.Resourcepart

class ChatServerTest {
    private val backend = BackendRule()
    private val chat = ChatRule(backend)

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(backend).around(chat)

    private val operator = "operator@localhost"

    private fun token() = backend.backend.store.run { issueToken(users.first { it.jid == operator }) }.value

    /** Connects and logs in as ConnectionManager.createConnection and connect do, the host being this machine. */
    private fun login(token: String) = XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
        .setXmppDomain("localhost")
        .setHostAddress(InetAddress.getByName("localhost"))
        .setPort(ChatServer.PORT)
        .setHostnameVerifier(BrowserCompatHostnameVerifier())
        .setCustomSSLContext(SSLContext.getInstance("TLSv1.2").apply { init(null, null, SecureRandom()) })
        .setSendPresence(true)
        .build()).apply { connect(); login(operator, token, Resourcepart.from("operators")) }

    @Test
    fun operatorIsEngagedJoinsTheRoomAndTalksWithTheVisitor() {
        val connection = login(token())
        val direct = LinkedBlockingQueue<Message>()
        connection.addAsyncStanzaListener({ direct += it as Message }, MessageTypeFilter.NORMAL_OR_CHAT)

        val room = chat.server.startConversation(operator, "conv-1", "vuid-1", 12, 42)
        val engaged = direct.poll(5, TimeUnit.SECONDS)!!.getExtension("event", ChatServer.EVENTS + "visitor_engaged") as StandardExtensionElement
        assertEquals(room.jid, engaged.getAttributeValue("room"))

        val muc = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(JidCreate.entityBareFrom(room.jid))
        val received = LinkedBlockingQueue<Message>()
        muc.addMessageListener { received += it }
        muc.join(muc.getEnterConfigurationBuilder(Resourcepart.from("operator")).requestMaxStanzasHistory(0).build())

        val sent = Message().apply { body = "Hello, how can I help?" }
        muc.sendMessage(sent)
        assertEquals(sent.stanzaId, received.poll(5, TimeUnit.SECONDS)!!.stanzaId)

        chat.server.visitorSays(room, "I need a bike")
        val fromVisitor = received.poll(5, TimeUnit.SECONDS)!!
        assertEquals("I need a bike" to "vuid-1", fromVisitor.body to fromVisitor.from.resourceOrEmpty.toString())

        muc.sendMessage(Message().apply { addExtension(StandardExtensionElement.builder("event", ChatServer.EVENTS + "visitor_profile_requested").build()) })
        val profile = generateSequence { received.poll(5, TimeUnit.SECONDS) }.first { it.hasExtension(ChatServer.EVENTS + "visitor_profile_sent") }
        assertEquals("vuid-1", (profile.getExtension(ChatServer.EVENTS + "visitor_profile_sent") as StandardExtensionElement)
            .getFirstElement("visitor-profile").getFirstElement("vuid").text)
        assertEquals(listOf("Hello, how can I help?"), room.messages)
        connection.disconnect()
    }

    @Test
    fun anExpiredTokenIsNotAuthorized() {
        val token = token()
        backend.backend.expireToken(token)
        try {
            login(token)
            fail("logged in with an expired token")
        } catch (e: SASLErrorException) {
            assertEquals(SASLError.not_authorized, e.saslFailure.saslError)
        }
    }

    @Test
    fun aSecondSessionOnTheSameResourceClosesTheFirstWithConflict() {
        val first = login(token())
        val closed = LinkedBlockingQueue<Exception>()
        first.addConnectionListener(object : ConnectionListener {
            override fun connected(connection: XMPPConnection) {}
            override fun authenticated(connection: XMPPConnection, resumed: Boolean) {}
            override fun connectionClosed() {}
            override fun connectionClosedOnError(e: Exception) { closed += e }
        })
        val second = login(token())
        val error = closed.poll(5, TimeUnit.SECONDS) as XMPPException.StreamErrorException
        assertEquals(StreamError.Condition.conflict, error.streamError.condition)
        second.disconnect()
    }
}
