package com.quavitro.messenger.core.common.ui.events

/**
 * Sent when the dimmed background behind a popup is tapped.
 */
class ClickOnBackgroundEvent
