/*
 * Turns Smack presence and roster events into PresenceCallbacks calls, which it posts to the given
 * Handler so they run on that handler's thread. presenceChanged records each sender address. When
 * the address is a full JID, it is also reported as the visitor's JID, and updateAddresses replays
 * the recorded addresses. Roster entry changes are only logged.
 */
package com.quavitro.messenger.conversation.services.conversation.managers.onsite

import android.os.Handler
import com.quavitro.messenger.core.logging.Logger
import org.jivesoftware.smack.PresenceListener
import org.jivesoftware.smack.packet.Presence
import org.jivesoftware.smack.roster.RosterListener
import org.jxmpp.jid.Jid

class PresenceManager(
    private val presenceCallbacks: PresenceCallbacks,
    private val handler: Handler
) : PresenceListener, RosterListener {

    companion object {
        private const val TAG = "PresenceManager"
    }

    /**
     * Each address seen by presenceChanged is appended here, duplicates included.
     */
    val currentAddresses: MutableList<String> = ArrayList()

    override fun entriesAdded(addresses: MutableCollection<out Jid>) {
        Logger.log(Logger.Level.DEBUG, TAG, "entriesAdded")
    }

    override fun entriesUpdated(addresses: MutableCollection<out Jid>) {
        Logger.log(Logger.Level.DEBUG, TAG, "entriesUpdated")
    }

    override fun entriesDeleted(addresses: MutableCollection<out Jid>) {
        Logger.log(Logger.Level.DEBUG, TAG, "entriesDeleted")
    }

    override fun presenceChanged(presence: Presence) {
        Logger.log(Logger.Level.DEBUG, TAG, "presenceChanged: ${presence.from}")
        searchAndSetFullVisitorJid(presence.from.toString())
    }

    private fun searchAndSetFullVisitorJid(visitorJid: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "searchAndSetFullVisitorJid : $visitorJid")
        // A full JID carries a resource part after the slash
        if (visitorJid.split("/").size == 2) {
            // Only an address with exactly one slash gets here: "user@host/res" splits into two
            // parts, while "user@host" and "user@host/a/b" do not.
            handler.post {
                presenceCallbacks.updateVisitorJid(visitorJid)
            }
        }
        // The address is recorded whether it is full or not, so updateAddresses can replay it
        // later.
        currentAddresses.add(visitorJid)
    }

    fun updateAddresses() {
        // distinct() builds a new list, so appends made during the loop leave the iteration
        // untouched. Each replayed address is appended again.
        currentAddresses.distinct().map {
            searchAndSetFullVisitorJid(it)
        }
    }

    override fun processPresence(presence: Presence) {
        Logger.log(
            Logger.Level.DEBUG, TAG,
            "processPresence for ${presence.from} ${presence.type.name}"
        )

        // Every presence stanza is passed on unfiltered.
        handler.post {
            presenceCallbacks.presenceChanged(presence)
        }
    }

    interface PresenceCallbacks {

        fun updateVisitorJid(visitorJid: String)

        fun presenceChanged(presence: Presence)

    }
}
