package com.quavitro.messenger.core.conversation.services.models

/**
 * The order matters: the ordinal is passed around.
 */
enum class LanguageType {
    SOURCE,
    TARGET
}
