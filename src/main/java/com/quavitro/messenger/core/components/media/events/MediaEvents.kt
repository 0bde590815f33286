package com.quavitro.messenger.core.components.media.events

import android.view.View
import com.quavitro.messenger.core.components.media.models.Media

/**
 * Events of the media viewer: a tap on a thumbnail (Click, or Scroll when the list must first
 * bring the thumbnail into view), the viewer's requests (Close, UpdatePositions) and what the
 * pager reports (Animate, DisplayInViewPager, Hide).
 */
class MediaEvents {

    /**
     * map holds the thumbnail view of each position, so the viewer can open from and close onto it.
     */
    class Click(
        val medias: ArrayList<Media>,
        val position: Int,
        val itemView: View,
        val fromScreen: Scroll.FromScreen,
        val map: HashMap<Int, View>
    )

    /**
     * Asks the list to scroll by delta (or to bring top, hidden under a bar of the given height,
     * into view) before clickedEvent is handled.
     */
    class Scroll {
        var clickedEvent: Click? = null
        var delta: Int = 0
        var top: Int = 0
        var height: Int = 0
        var fromScreen: FromScreen? = null

        enum class FromScreen { CHAT, LIVEFEED, PUBLICATION, NEW_PUBLICATION }
    }

    /**
     * The viewer is done: isNext when it closes on a page without a thumbnail, isFlick when the
     * image was flicked away.
     */
    class Hide {
        var isGif: Boolean = false
        var isNext: Boolean = false
        var isFlick: Boolean = false
    }

    class Close

    /**
     * start is true when a drag on the image begins, false when the image leaves the screen.
     */
    class Animate(val start: Boolean)

    /**
     * The new [left, top] of the first thumbnail on screen.
     */
    class UpdatePositions(val positions: Array<Int>)

    class DisplayInViewPager
}
