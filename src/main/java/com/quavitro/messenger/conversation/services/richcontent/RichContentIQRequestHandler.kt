/*
 * Answers incoming "set" IQs in the jabber:iq:oob "query" namespace with an empty result. Before
 * replying, it records the sender and the local profile's JID on the request and publishes it as a
 * RichContentReceivedEvent.
 */
package com.quavitro.messenger.conversation.services.richcontent

import com.quavitro.messenger.conversation.services.conversation.events.ConversationEvents
import com.quavitro.messenger.core.conversation.services.models.RichContentIQ
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.extensions.jid
import com.quavitro.messenger.core.profile.services.models.Profile
import org.jivesoftware.smack.iqrequest.AbstractIqRequestHandler
import org.jivesoftware.smack.iqrequest.IQRequestHandler
import org.jivesoftware.smack.packet.EmptyResultIQ
import org.jivesoftware.smack.packet.IQ

/**
 * In Smack's async mode, requests may be handled concurrently instead of one at a time in arrival
 * order.
 */
internal class RichContentIQRequestHandler : AbstractIqRequestHandler( "query",
                                                                       "jabber:iq:oob",
                                                                       IQ.Type.set,
                                                                       IQRequestHandler.Mode.async )
{
    override fun handleIQRequest(iq : IQ) : IQ
    {
        Logger.log(Logger.Level.DEBUG, TAG, "handleIQRequest")

        // Smack builds the result addressed back to the request's sender, so response.to holds the
        // sending JID.
        val response = EmptyResultIQ(iq)
        // Expects the IQ to already be a RichContentIQ, as RichContentIQProvider produces; any
        // other IQ type makes this cast throw ClassCastException.
        val richContentIQ = iq as RichContentIQ
        richContentIQ.operatorSendJid = response.to.toString()
        // Both JIDs are set before the event is sent, so listeners receive them filled in.
        richContentIQ.operatorReceiver = Profile.instance.jid

        sendEvent(ConversationEvents.RichContentReceivedEvent(richContentIQ))

        return response
    }

    companion object
    {
        private const val TAG = "RichContentIQRequestHandler"
    }
}
