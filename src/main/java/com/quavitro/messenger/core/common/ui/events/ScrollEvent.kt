package com.quavitro.messenger.core.common.ui.events

/**
 * Sent by the scrolling views: the direction of a scroll, or the distance scrolled so far.
 */
class ScrollEvent(var type: ScrollType? = null, val distance: Int = 0)
