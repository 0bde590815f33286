package com.quavitro.messenger.conversation.services.conversation.managers.offsite.events

import com.quavitro.messenger.conversation.services.conversation.managers.events.XMPPEvent

/** A social visitor's message: the platform's JSON, whose `messages[0].message` is the message. */
class SocialMessageReceivedEvent(val content: String) : XMPPEvent()
