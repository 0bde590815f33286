package com.quavitro.messenger.conversation.services.conversation.managers.offsite.events

import com.quavitro.messenger.conversation.services.conversation.managers.events.XMPPEvent

/** The platform closed a social conversation. */
class SocialConversationClosedEvent(val conversationId: String) : XMPPEvent()
