package com.quavitro.messenger.core.common.ui.events

/**
 * Sent by the application when its activities come to the foreground or all leave it.
 */
class AppEvents {
    class AppMoveToForeground
    class AppMoveToBackground
}
