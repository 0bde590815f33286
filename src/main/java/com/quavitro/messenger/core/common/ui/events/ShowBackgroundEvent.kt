package com.quavitro.messenger.core.common.ui.events

/**
 * Shows or hides the dimmed background behind a popup.
 */
class ShowBackgroundEvent(val show: Boolean)
