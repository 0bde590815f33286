/*
 * Stand-in for the vendor's chat platform: a small XMPP server (client streams on localhost:5222, no TLS) that does
 * what the app's conversation services use. SASL PLAIN with the password = an access token the backend stand-in issued
 * (checked against its store), resource binding (a second session on the same address gets the stream error
 * `conflict`), ping, service discovery, a roster-less presence, one MUC room per on-site conversation (no history kept,
 * groupchat reflected to every occupant with the same stanza id), 1:1 routing, and the platform's own event stanzas.
 * Visitors are not sockets: the test plays them through the handle below (start a conversation, visitor messages,
 * typing, leave/return, close, social conversations, livefeed, badge and availability pushes; the user's own availability
 * switch is stored and pushed back), and what is sent to them is kept in
 * their inbox. Stanzas are read with Smack's own parser.
 */
package com.quavitro.messenger.stubs.chat

import com.google.gson.JsonParser
import com.quavitro.messenger.stubs.backend.Backend
import com.quavitro.messenger.stubs.backend.BackendConversations
import com.quavitro.messenger.stubs.backend.BackendStore
import java.io.InputStreamReader
import java.io.Writer
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.Base64
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import org.jivesoftware.smack.packet.Bind
import org.jivesoftware.smack.packet.IQ
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.Presence
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.packet.Stanza
import org.jivesoftware.smack.util.PacketParserUtils
import org.jivesoftware.smack.util.StringUtils.escapeForXml
import org.junit.rules.ExternalResource
import org.jxmpp.jid.impl.JidCreate
import org.xmlpull.v1.XmlPullParser

class ChatServer(private val store: BackendStore, val port: Int = PORT) {

    /** One client stream, bound to `jid` once logged in. */
    inner class Session(private val socket: Socket) {
        private val out: Writer = socket.getOutputStream().writer()
        var user: BackendStore.User? = null
        var jid: String? = null

        @Synchronized
        fun send(xml: CharSequence) = runCatching { out.write(xml.toString()); out.flush() }.let { }

        fun close(streamError: String? = null) {
            streamError?.let { send("<stream:error><$it xmlns='urn:ietf:params:xml:ns:xmpp-streams'/></stream:error></stream:stream>") }
            runCatching { socket.close() }
        }

        fun run() {
            val reader = InputStreamReader(socket.getInputStream())
            try {
                while (!socket.isClosed) if (!readStream(PacketParserUtils.newXmppParser(reader))) break
            } catch (e: Exception) {
                // The client went away
            } finally {
                ended(this)
                runCatching { socket.close() }
            }
        }

        /** Reads one stream up to its end (false) or a restart after SASL (true). */
        private fun readStream(parser: XmlPullParser): Boolean {
            while (true) when (parser.next()) {
                XmlPullParser.END_DOCUMENT -> return false
                XmlPullParser.END_TAG -> if (parser.depth == 1) return false.also { send("</stream:stream>") }
                XmlPullParser.START_TAG -> when {
                    parser.depth == 1 -> openStream()
                    parser.name == "auth" -> if (authenticate(parser.getAttributeValue(null, "mechanism"), parser.nextText())) return true
                    else -> received(this, PacketParserUtils.parseStanza(parser))
                }
            }
        }

        private fun openStream() {
            send("<?xml version='1.0'?><stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' " +
                "from='$domain' id='${UUID.randomUUID()}' version='1.0' xml:lang='en'><stream:features>" +
                if (user == null) "<mechanisms xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><mechanism>PLAIN</mechanism></mechanisms></stream:features>"
                else "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/><session xmlns='urn:ietf:params:xml:ns:xmpp-session'><optional/></session></stream:features>")
        }

        /** SASL PLAIN: authcid = the user's address (or its local part), password = a live access token of that user. */
        private fun authenticate(mechanism: String?, text: String): Boolean {
            val parts = runCatching { String(Base64.getDecoder().decode(text.trim())).split('\u0000') }.getOrNull()
            val token = parts?.takeIf { mechanism == "PLAIN" && it.size == 3 }?.let { store.tokens[it[2]] }
            user = store.user(token?.takeIf { it.expiresAt > System.currentTimeMillis() }?.userId ?: -1)
                ?.takeIf { it.jid.substringBefore('@') == parts!![1].substringBefore('@') }
            send(if (user != null) "<success xmlns='urn:ietf:params:xml:ns:xmpp-sasl'/>"
                else "<failure xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><not-authorized/></failure>")
            return user != null
        }
    }

    /** A MUC room: occupants by nick, to a session or to a visitor played by the test. */
    class Room(val jid: String, val visitor: Visitor) {
        val occupants = mutableMapOf<String, Session?>()
        /** The names of the platform events the operator sent to the room (engage_received, conversation_closed...). */
        val events = CopyOnWriteArrayList<String>()
        /** The bodies of the operator's groupchat messages. */
        val messages = CopyOnWriteArrayList<String>()
    }

    /** A visitor played by the test; `inbox` holds the stanzas sent to it. */
    class Visitor(val jid: String, val uuid: String) {
        val inbox = CopyOnWriteArrayList<Stanza>()
    }

    val domain = Backend.CHAT_DOMAIN
    val mucDomain = "conference.$domain"
    val rooms = mutableMapOf<String, Room>()
    val visitors = mutableMapOf<String, Visitor>()
    /** Social conversations by their visitor's address. */
    val socialConversations = mutableMapOf<String, String>()
    private val sessions = CopyOnWriteArrayList<Session>()
    private var server: ServerSocket? = null

    fun start(): ChatServer = apply {
        val server = ServerSocket(port, 50, InetAddress.getLoopbackAddress()).also { server = it }
        Thread({
            while (!server.isClosed) runCatching { server.accept() }.getOrNull()?.let { socket ->
                Thread({ Session(socket).also { sessions += it }.run() }, "chat-session").apply { isDaemon = true }.start()
            }
        }, "chat-server").apply { isDaemon = true }.start()
    }

    fun stop() {
        server?.close()
        sessions.forEach { it.close() }
    }

    // ---------------------------------------------------
    // MARK: - Routing
    // ---------------------------------------------------

    @Synchronized
    private fun received(session: Session, stanza: Stanza) {
        if (session.jid == null && !(stanza is IQ && stanza.childElementName == Bind.ELEMENT)) return
        val to = stanza.to?.toString()
        when {
            stanza is IQ && stanza.childElementName == Bind.ELEMENT -> bind(session, stanza)
            stanza is IQ && (to == null || to == domain || to == mucDomain || to == session.jid?.substringBefore('/')) -> answer(session, stanza)
            to != null && to.substringBefore('/').endsWith("@$mucDomain") -> roomStanza(session, stanza, to)
            stanza is Message && to == domain && stanza.body.orEmpty().startsWith(AVAILABILITY_UPDATE) ->
                JsonParser().parse(stanza.body.removePrefix(AVAILABILITY_UPDATE)).asJsonObject.let { switch ->
                    switchAvailability(session.user!!, CHANNELS.entries.first { it.value == switch["channel"].asString }.key, switch["available"].asBoolean)
                }
            else -> { stanza.from = JidCreate.from(session.jid); to?.let { deliver(it, stanza) } }
        }
    }

    private fun bind(session: Session, iq: IQ) {
        val jid = "${session.user!!.jid}/${(iq as? Bind)?.resource ?: UUID.randomUUID()}"
        sessions.filter { it !== session && it.jid == jid }.forEach { it.close("conflict"); ended(it) }
        session.jid = jid
        session.send(Bind.newResult(JidCreate.entityFullFrom(jid)).apply { stanzaId = iq.stanzaId; type = IQ.Type.result }.toXML(null))
    }

    /** IQs to the server: ping, session, roster, service discovery; anything else is not served. */
    private fun answer(session: Session, iq: IQ) {
        if (iq.type == IQ.Type.result || iq.type == IQ.Type.error) return
        val head = "<iq type='result' id='${escapeForXml(iq.stanzaId)}' to='${session.jid}' from='${iq.to ?: domain}'"
        session.send(when (iq.childElementNamespace) {
            "urn:xmpp:ping", "urn:ietf:params:xml:ns:xmpp-session" -> "$head/>"
            "jabber:iq:roster" -> if (iq.type == IQ.Type.get) "$head><query xmlns='jabber:iq:roster'/></iq>" else "$head/>"
            "http://jabber.org/protocol/disco#info" -> "$head><query xmlns='http://jabber.org/protocol/disco#info'>" +
                (if (iq.to?.toString() == mucDomain) "<identity category='conference' type='text' name='Rooms'/><feature var='http://jabber.org/protocol/muc'/>"
                else "<identity category='server' type='im'/><feature var='urn:xmpp:ping'/>") + "</query></iq>"
            else -> "<iq type='error' id='${escapeForXml(iq.stanzaId)}' to='${session.jid}' from='${iq.to ?: domain}'><error type='cancel'>" +
                "<service-unavailable xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>"
        })
    }

    /** Presence to room/nick joins or leaves; groupchat is reflected to every occupant (the visitor reacts to events). */
    private fun roomStanza(session: Session, stanza: Stanza, to: String) {
        val room = rooms[to.substringBefore('/')] ?: return
        val nick = to.substringAfter('/', "")
        when {
            stanza is Presence && stanza.type == Presence.Type.unavailable -> leave(room, room.occupants.entries.firstOrNull { it.value === session }?.key, stanza.stanzaId)
            stanza is Presence && nick.isNotEmpty() -> {
                room.occupants.keys.forEach { other -> session.send(occupantPresence(room, other, true, false, session.jid!!)) }
                room.occupants[nick] = session
                room.occupants.forEach { (other, occupant) -> occupant?.send(occupantPresence(room, nick, true, occupant === session, occupant.jid!!)) }
            }
            stanza is Message && stanza.type == Message.Type.groupchat -> {
                val from = room.occupants.entries.firstOrNull { it.value === session }?.key ?: return
                stanza.body?.let { room.messages += it }
                eventNames(stanza).forEach { platformEvent(room, it) }
                reflect(room, from, stanza)
            }
        }
    }

    private fun reflect(room: Room, nick: String, message: Message) {
        message.from = JidCreate.from("${room.jid}/$nick")
        room.occupants.values.filterNotNull().forEach { message.to = JidCreate.from(it.jid); it.send(message.toXML(null)) }
    }

    private fun leave(room: Room, nick: String?, id: String? = null) {
        nick ?: return
        val session = room.occupants.remove(nick)
        session?.send(occupantPresence(room, nick, false, true, session.jid!!).let { p -> id?.let { p.replaceFirst("<presence ", "<presence id='${escapeForXml(it)}' ") } ?: p })
        room.occupants.values.filterNotNull().forEach { it.send(occupantPresence(room, nick, false, false, it.jid!!)) }
    }

    private fun occupantPresence(room: Room, nick: String, available: Boolean, self: Boolean, to: String) =
        "<presence from='${room.jid}/${escapeForXml(nick)}' to='$to'${if (available) "" else " type='unavailable'"}>" +
            "<x xmlns='http://jabber.org/protocol/muc#user'><item affiliation='none' role='${if (available) "participant" else "none"}'/>" +
            "${if (self) "<status code='110'/>" else ""}</x></presence>"

    /** The platform's answers to the operator's room events. */
    private fun platformEvent(room: Room, name: String) {
        room.events += name
        if (name == "visitor_profile_requested") {
            reflect(room, room.visitor.uuid, event("groupchat", "visitor_profile_sent", "", "<visitor-profile><vuid>${room.visitor.uuid}</vuid></visitor-profile>"))
        }
    }

    /** 1:1 stanzas: to the sessions of a user, or to a visitor's inbox (which answers receipt requests and social messages). */
    private fun deliver(to: String, stanza: Stanza) {
        val targets = sessions.filter { it.jid != null && (it.jid == to || it.jid!!.substringBefore('/') == to) }
        targets.forEach { stanza.to = JidCreate.from(it.jid); it.send(stanza.toXML(null)) }
        val visitor = visitors[to.substringBefore('/')] ?: return
        visitor.inbox += stanza
        if (stanza !is Message) return
        if (stanza.hasExtension("request", "urn:xmpp:receipts")) {
            send(visitor.jid, stanza.from.toString(), Message().apply {
                addExtension(StandardExtensionElement.builder("received", "urn:xmpp:receipts").addAttribute("id", stanza.stanzaId).build())
            })
        }
        if ("social_message_added" in eventNames(stanza)) {
            val conversationId = socialConversations[visitor.jid] ?: rooms.values.firstOrNull { it.visitor === visitor }?.jid?.substringBefore('@').orEmpty()
            send(visitor.jid, stanza.from.toString(), event("chat", "ack_social_operator_message", "",
                "<params><param key='temporaryId' value='${escapeForXml(stanza.stanzaId)}'/><param key='conversationId' value='$conversationId'/></params>"))
        }
    }

    private fun ended(session: Session) {
        sessions -= session
        rooms.values.forEach { room -> leave(room, room.occupants.entries.firstOrNull { it.value === session }?.key) }
    }

    private fun eventNames(message: Stanza) = message.extensions.mapNotNull { it.namespace?.takeIf { ns -> ns.startsWith(EVENTS) }?.removePrefix(EVENTS) }

    private fun event(type: String, name: String, attributes: String, content: String): Message =
        PacketParserUtils.parseStanza("<message type='$type'><event xmlns='$EVENTS$name' $attributes>$content</event></message>")

    @Synchronized
    private fun send(from: String, to: String, stanza: Stanza) {
        stanza.from = JidCreate.from(from)
        deliver(to, stanza)
    }

    // ---------------------------------------------------
    // MARK: - The test's handle: the platform and the visitors
    // ---------------------------------------------------

    /** Opens the room of an on-site conversation with its visitor in it, and engages the operator (`visitor_engaged`). */
    @Synchronized
    fun startConversation(operator: String, conversationId: String, visitorUuid: String, websiteId: Int, historyId: Int, channel: String = "CHAT",
                          firstMessage: String = "Hello"): Room {
        val visitor = Visitor("visitor-$visitorUuid@$domain", visitorUuid).also { visitors[it.jid] = it }
        val room = Room("$conversationId@$mucDomain", visitor).also { rooms[it.jid] = it }
        room.occupants[visitorUuid] = null
        BackendConversations.of(store).run {
            add(BackendConversations.Conversation(conversationId, websiteId, visitorUuid, channel, historyId, room.jid, visitor.jid,
                store.users.first { it.jid == operator.substringBefore('/') }.id))
            addMessage(conversationId, firstMessage, visitorUuid, "VISITOR")
        }
        send("${visitor.jid}/web", operator, event("normal", "visitor_engaged",
            "historyId='$historyId' channel='$channel' room='${room.jid}' websiteId='$websiteId'", ""))
        return room
    }

    /** A visitor message in the room, with its chat state (XEP-0085) when given. */
    @Synchronized
    fun visitorSays(room: Room, text: String?, chatState: String? = null) = reflect(room, room.visitor.uuid, Message().apply {
        text?.let { BackendConversations.of(store).addMessage(room.jid.substringBefore('@'), it, room.visitor.uuid, "VISITOR") }
        type = Message.Type.groupchat
        text?.let { body = it }
        chatState?.let { addExtension(StandardExtensionElement.builder(it, "http://jabber.org/protocol/chatstates").build()) }
    })

    /** What the visitor is typing, as the platform previews it to the operator (`!preview`). */
    fun visitorTyping(room: Room, operator: String, text: String) =
        send("${room.visitor.jid}/web", operator, Message().apply { type = Message.Type.chat; body = "!preview $text" })

    /** The visitor leaves the room (false) or comes back (true). */
    @Synchronized
    fun visitorPresence(room: Room, present: Boolean) {
        if (present) room.occupants[room.visitor.uuid] = null else room.occupants.remove(room.visitor.uuid)
        room.occupants.values.filterNotNull().forEach { it.send(occupantPresence(room, room.visitor.uuid, present, false, it.jid!!)) }
    }

    /** The visitor closes the chat box (`conversation_closed` from the room). */
    @Synchronized
    fun visitorCloses(room: Room) = reflect(room, room.visitor.uuid, event("groupchat", "conversation_closed", "", ""))

    /** The visitor sends a file (the rich-content OOB IQ); `desc` is the platform's JSON. */
    fun visitorSendsFile(room: Room, operator: String, url: String, desc: String) = send("${room.visitor.jid}/web", operator,
        PacketParserUtils.parseStanza("<iq type='set' id='${UUID.randomUUID()}'><query xmlns='jabber:iq:oob'><url>${escapeForXml(url)}</url>" +
            "<desc>${escapeForXml(desc)}</desc></query></iq>"))

    /** A social (off-site) event from a social visitor, `payload` being the platform's JSON. */
    fun socialEvent(operator: String, visitorJid: String, name: String, websiteId: String, payload: String) {
        visitors.getOrPut(visitorJid) { Visitor(visitorJid, visitorJid.substringBefore('@')) }
        send(visitorJid, operator, event("chat", name, "websiteId='${escapeForXml(websiteId)}'", "<payload>${escapeForXml(payload)}</payload>"))
    }

    /** A social visitor's conversation starts (registered with the backend) and the operator is engaged (`visitor_social_engaged`). */
    fun startSocialConversation(operator: String, conversationId: String, visitorJid: String, websiteId: Int, channel: String, firstMessage: String) {
        BackendConversations.of(store).run {
            add(BackendConversations.Conversation(conversationId, websiteId, visitorJid.substringBefore('@'), channel, 0, null, visitorJid,
                store.users.first { it.jid == operator }.id))
            addMessage(conversationId, firstMessage, visitorJid.substringBefore('@'), "VISITOR")
        }
        socialConversations[visitorJid] = conversationId
        socialEvent(operator, visitorJid, "visitor_social_engaged", "local-$websiteId",
            "{\"conversation_id\":\"$conversationId\",\"type\":\"$channel\",\"messages\":[]}")
    }

    /** The platform closes a social conversation. */
    fun closeSocial(operator: String, visitorJid: String, conversationId: String) = send(visitorJid, operator,
        event("chat", "social_conversation_closed", "", "<params><param key='conversationId' value='${escapeForXml(conversationId)}'/></params>"))

    /** A livefeed or badge push: a plain body from the platform (`!users.publication.created {...}`, `!user.badge.unlocked {...}`). */
    fun push(operator: String, body: String) = send(domain, operator, Message().apply { type = Message.Type.chat; this.body = body })

    /** The platform switches a channel of the user (chat, call, thirdParties, video) in the store and pushes it to the user. */
    fun switchAvailability(user: BackendStore.User, channel: String, enabled: Boolean) {
        user.channels.getValue(channel).isEnabled = enabled
        push(user.jid, "!user.availability.updated {\"channel\":\"${CHANNELS.getValue(channel)}\",\"available\":$enabled}")
    }

    companion object {
        /** The port the app's ConnectionManager dials. */
        const val PORT = 5222
        const val EVENTS = "http://quavitro.com/protocol/events#"
        /** The user's own switch of a channel, sent to the domain: `!user.availability.update {"channel":"CHAT","available":false}`. */
        const val AVAILABILITY_UPDATE = "!user.availability.update "
        /** The store's channels by the app's names. */
        val CHANNELS = mapOf("chat" to "CHAT", "call" to "CALL", "thirdParties" to "SOCIAL", "video" to "VIDEO")

        /** Runs the backend stand-in and this one on its store until the process is stopped (the app's start command). */
        @JvmStatic
        fun main(args: Array<String>) {
            ChatServer(Backend().start().store).start()
        }
    }
}

/** Starts the chat server stand-in on the backend stand-in's store: `@get:Rule val chat = ChatRule(backend)`. */
class ChatRule(private val backend: com.quavitro.messenger.stubs.backend.BackendRule) : ExternalResource() {
    lateinit var server: ChatServer

    override fun before() {
        server = ChatServer(backend.backend.store).start()
    }

    override fun after() = server.stop()
}
