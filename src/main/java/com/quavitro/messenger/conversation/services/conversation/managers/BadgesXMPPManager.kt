/*
 * Listens for XMPP message stanzas and turns badge-unlock commands in their bodies into profile
 * updates. Each matching body has its prefix removed and the remainder is parsed as JSON. Its
 * integer id is unlocked on the shared Profile instance, and an UnlockBadge event is posted only
 * when that call returns a badge.
 */
package com.quavitro.messenger.conversation.services.conversation.managers

import com.google.gson.JsonParser
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.events.UnlockBadge
import com.quavitro.messenger.core.profile.services.extensions.unlockBadge
import com.quavitro.messenger.core.profile.services.models.Profile
import org.jivesoftware.smack.StanzaListener
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.Stanza

object BadgesXMPPManager : StanzaListener {

    private const val TAG = "BadgesXMPPManager"
    private const val BADGE_UNLOCKED = "!user.badge.unlocked "

    override fun processStanza(packet: Stanza) {
        if (packet is Message) {
            // Non-Message stanzas are ignored, and each body is checked on its own, so two
            // matching bodies unlock twice.
            packet.bodies.forEach {
                val bodyMessage = it.message
                if (bodyMessage.startsWith(BADGE_UNLOCKED)) {
                    badgeUnlocked(bodyMessage)
                }
            }
        }
    }

    private fun badgeUnlocked(bodyMessage: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "badgeUnlocked")
        // replace strips every occurrence of the prefix, trailing space included, so
        // "!user.badge.unlocked {"id":3}" becomes "{"id":3}" and yields badge id 3.
        val cleanJson = bodyMessage.replace(BADGE_UNLOCKED, "")
        val jsonTree = JsonParser().parse(cleanJson)
        val badgeId = jsonTree.asJsonObject["id"].asInt
        val badge = Profile.getInstance().unlockBadge(badgeId)
        badge?.also {
            sendEvent(UnlockBadge(it))
        }
    }
}
