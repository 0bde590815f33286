package com.quavitro.messenger.conversation.services.transfer.trackers

import com.quavitro.messenger.conversation.services.transfer.models.Transferable
import com.quavitro.messenger.core.tracking.TrackedEvent

class ConversationTransferProcess(
    websiteId: String,
    conversationId: String,
    step: Step,
    transferType: TransferType? = null,
    agentRole: Transferable.User.Role? = null,
    availabilityStatus: AvailabilityStatus? = null,
    hasReason: Boolean? = null
) : TrackedEvent() {

    /**
     * Website, conversation and step are always sent; the optional values are added only when
     * given.
     */
    init {
        title = "chatbox conversation transfer process"
        params = mutableMapOf(
            "website id" to websiteId,
            "conversation id" to conversationId,
            "step number" to step.stepNumber
        )
        transferType?.let { params["transfer type"] = it.value }
        agentRole?.let { params["agent role"] = it.value }
        availabilityStatus?.let { params["availability status"] = it.value }
        hasReason?.let { params["reason"] = it }
    }

    enum class Step(val stepNumber: String) {
        /** The transfer button in the conversation header. */
        STEP_1("1"),
        /** A user or routing rule chosen in the list. */
        STEP_2("2"),
        /** The transfer sent. */
        STEP_3("3")
    }

    enum class TransferType(val value: String) {
        RULE("routing rule"),
        AGENT("agent")
    }

    enum class AvailabilityStatus(val value: String) {
        AVAILABLE("available"),
        NOT_AVAILABLE("not available")
    }
}
