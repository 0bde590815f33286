/*
 * Watches incoming XMPP stanzas for livefeed notifications and turns them into event-bus events.
 * For each body of a Message, the text is matched against four command prefixes; the rest of the
 * text after the prefix is parsed as JSON into an XmppPublication with Gson and posted as the
 * matching event. Other stanza types and bodies with no known prefix are ignored. Liked and
 * unliked share one handler and differ only by a flag.
 */
package com.quavitro.messenger.conversation.services.conversation.managers

import com.google.gson.Gson
import com.quavitro.messenger.core.conversation.services.events.PublicationCommented
import com.quavitro.messenger.core.conversation.services.events.PublicationCreated
import com.quavitro.messenger.core.conversation.services.events.PublicationLiked
import com.quavitro.messenger.core.conversation.services.models.XmppPublication
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.logging.Logger.Level.DEBUG
import org.jivesoftware.smack.StanzaListener
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.Stanza

object LivefeedXMPPManager : StanzaListener {

    private const val TAG = "LivefeedXMPPManager"

    /**
     * Each prefix ends with a space, so cutting off its length also removes the space before the
     * JSON.
     */
    private const val PUBLICATION_CREATED = "!users.publication.created "
    private const val PUBLICATION_LIKED = "!users.publication.liked "
    private const val PUBLICATION_UNLIKED = "!users.publication.unliked "
    private const val PUBLICATION_COMMENTED = "!users.publication.commented "

    override fun processStanza(packet: Stanza) {
        if(packet is Message) {
            // A message can carry several bodies, and each one is checked and handled separately.
            packet.bodies.forEach { body ->
                when {
                    body.message.startsWith(PUBLICATION_CREATED) -> publicationCreated(body.message)
                    body.message.startsWith(PUBLICATION_LIKED) -> publicationLikedOrUnliked(body.message, true)
                    body.message.startsWith(PUBLICATION_UNLIKED) -> publicationLikedOrUnliked(body.message, false)
                    body.message.startsWith(PUBLICATION_COMMENTED) -> publicationCommented(body.message)
                }
            }
        }
    }

    /**
     * The log call runs first, then the also block does the parsing and posting.
     */
    private fun publicationCreated(bodyMessage: String) = Logger.log(DEBUG, TAG, "publicationCreated")
    .also {

        val data = bodyMessage.substring(PUBLICATION_CREATED.length)
        val publication = Gson().fromJson(data, XmppPublication::class.java)

        sendEvent(PublicationCreated(publication))
    }

    private fun publicationCommented(bodyMessage: String) = Logger.log(DEBUG, TAG, "publicationCommented")
    .also {

        val data = bodyMessage.substring(PUBLICATION_COMMENTED.length)
        val publication = Gson().fromJson(data, XmppPublication::class.java)

        sendEvent(PublicationCommented(publication))
    }

    private fun publicationLikedOrUnliked(bodyMessage: String, isLiked: Boolean) = Logger.log(DEBUG, TAG, "publicationLikedOrUnliked")
    .also {

        // The prefix length comes from the flag: "!users.publication.liked " is 25 characters, so
        // substring(25) leaves just the JSON, while the unliked prefix is 27.
        val data = bodyMessage.substring((if(isLiked) PUBLICATION_LIKED else PUBLICATION_UNLIKED).length)
        val publication = Gson().fromJson(data, XmppPublication::class.java)

        // The flag is passed on, so listeners tell likes from unlikes by one event type.
        sendEvent(PublicationLiked(publication, isLiked))
    }
}
