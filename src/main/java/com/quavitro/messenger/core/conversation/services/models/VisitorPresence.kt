/*
 * Enumerates a visitor's presence as available, unavailable or unknown.
 */
package com.quavitro.messenger.core.conversation.services.models

enum class VisitorPresence {
    AVAILABLE, UNAVAILABLE, UNKNOWN
}
