package com.quavitro.messenger.conversation.services.conversation.trackers

import com.quavitro.messenger.core.tracking.TrackedEvent

class SnoozeConversation(
    websiteId: String,
    conversationId: String,
    step: Step,
    customSnoozeDuration: Float? = null,
    keepConversation: Boolean? = null
) : TrackedEvent() {

    /**
     * Website, conversation and step are always sent; the two optional values are added only when
     * given.
     */
    init {
        title = "chatbox conversation snooze process"
        params = mutableMapOf(
            "website id" to websiteId,
            "conversation id" to conversationId,
            "step number" to step.stepNumber,
            "step name" to step.stepName
        )

        // A null keepConversation leaves the key out entirely rather than sending "unchecked".
        keepConversation?.let {
            params["keep conversation"] = if (keepConversation) "checked" else "unchecked"
        }

        // The duration is stored as a Float, not as text.
        customSnoozeDuration?.let {
            params["custom snooze duration"] = customSnoozeDuration
        }
    }

    /**
     * Represents the different steps for the snooze conversation.
     */
    enum class Step(val stepNumber: String, val stepName: String) {
        /**
         * Step where the user clicks the snooze button in the conversation header.
         */
        STEP_1("1", "snooze button header"),
        /**
         * Step where the user validates the snooze duration.
         */
        STEP_2("2", "snooze duration validation")
    }
}
