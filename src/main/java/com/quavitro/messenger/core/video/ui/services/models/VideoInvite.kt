/*
 * Pairs a conversation with its video credentials and flags whether the invite came from history.
 */
package com.quavitro.messenger.core.video.ui.services.models

import com.quavitro.messenger.core.conversation.ui.models.UIConversation

class VideoInvite(
        val uiConversation: UIConversation,
        val videoCredentials: VideoCredentials,
        val fromHistory: Boolean
)
