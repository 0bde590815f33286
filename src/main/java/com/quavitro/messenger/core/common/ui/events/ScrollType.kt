/*
 * The direction of a scroll, carried by ScrollEvent's type.
 */
package com.quavitro.messenger.core.common.ui.events

enum class ScrollType {
    SCROLL_UP, SCROLL_DOWN
}
