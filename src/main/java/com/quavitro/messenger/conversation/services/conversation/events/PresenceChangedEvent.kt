/*
 * Wraps a Smack Presence stanza in a single event object.
 */
package com.quavitro.messenger.conversation.services.conversation.events

import org.jivesoftware.smack.packet.Presence

class PresenceChangedEvent(
        val presence: Presence
)
