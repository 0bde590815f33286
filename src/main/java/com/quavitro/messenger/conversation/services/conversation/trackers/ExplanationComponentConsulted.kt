/*
 * Builds the analytics event for opening a chatbox information panel, with the panel kind,
 * website, conversation and a fixed mobile-app channel.
 */
package com.quavitro.messenger.conversation.services.conversation.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class ExplanationComponentConsulted(type: Type, websiteId: String, conversationId: String) :
    TrackedEvent() {

    init {
        title = "chatbox information panel consulted"
        params = mutableMapOf(
            "information type" to type.value,
            "website id" to websiteId,
            "conversation id" to conversationId,
            "channel" to "mobile app"

        )
    }

    /**
     * Each constant holds the string sent as the information type parameter.
     */
    enum class Type(val value: String) {
        SDK("sdk"),
        ASYNCHRONOUS("asynchronous explanation")
    }
}
