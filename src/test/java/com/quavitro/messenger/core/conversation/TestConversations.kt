package com.quavitro.messenger.core.conversation

import com.quavitro.messenger.core.conversation.services.models.Channel
import com.quavitro.messenger.core.conversation.services.models.Conversation
import com.quavitro.messenger.core.conversation.services.models.ConversationType
import com.quavitro.messenger.core.conversation.services.models.Language
import com.quavitro.messenger.core.conversation.services.models.LanguageSettings
import com.quavitro.messenger.core.conversation.services.models.Message
import com.quavitro.messenger.core.conversation.services.models.VisitorPreviewState
import java.util.Date

/** An on-site chat with a visitor, as the conversation services hold it. */
fun onSiteConversation(id: String, messages: List<Message> = emptyList(), previewMessage: String? = null) = Conversation(
    id, ArrayList(messages), "20", ConversationType.OnSite("visitor-$id@localhost"), null, VisitorPreviewState.INACTIVE,
    null, false, Channel.CHAT, Date(), false, null, null, "fr",
    LanguageSettings(Language("en", "English"), Language("fr", "French"), false), previewMessage
)
