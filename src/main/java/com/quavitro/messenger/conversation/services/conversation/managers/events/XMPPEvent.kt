package com.quavitro.messenger.conversation.services.conversation.managers.events

import com.quavitro.messenger.core.conversation.services.utils.MessageUtils
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.Stanza
import org.jxmpp.jid.EntityFullJid

/**
 * True only for a Message with extensions, not sent by this user's bare JID, carrying an "event"
 * in eventName.
 */
internal fun Stanza.isEvent(user: EntityFullJid, eventName: String): Boolean =
    (user.asEntityBareJidString() == MessageUtils.getUserName(this)).let { areEqual ->
        (this is Message && this.extensions.isNotEmpty() && areEqual.not())
            .and(this.hasExtension("event", eventName))
    }

/** The base of every platform event read from a stanza. */
open class XMPPEvent

/** Reads one platform event from a stanza; null when the stanza lacks what the event needs. */
abstract class XMPPEventParser<T : XMPPEvent> {
    abstract fun parse(user: EntityFullJid, packet: Stanza): T?
}
