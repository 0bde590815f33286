package com.quavitro.messenger.core.conversation.services.models

/**
 * What the visitor's typing area shows: nothing, typing, or a draft left paused.
 */
enum class VisitorPreviewState {
    INACTIVE,
    COMPOSING,
    PAUSED
}
