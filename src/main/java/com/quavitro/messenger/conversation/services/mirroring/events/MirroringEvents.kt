/*
 * Defines the event class that carries a received screenshot together with its conversation id.
 */
package com.quavitro.messenger.conversation.services.mirroring.events

import com.quavitro.messenger.core.conversation.services.models.Screenshot

internal class MirroringEvents
{
    internal class ScreenshotEventReceived(
        val screenshot: Screenshot,
        val conversationId: String
    )
}
