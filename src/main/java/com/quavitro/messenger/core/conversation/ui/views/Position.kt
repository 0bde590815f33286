/*
 * Four fixed values naming where an element sits: alone, start, middle or end.
 */
package com.quavitro.messenger.core.conversation.ui.views

enum class Position {
    ALONE,
    START,
    MIDDLE,
    END
}
