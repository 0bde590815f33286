package com.quavitro.messenger.core.conversation.ui.views

import android.content.Context
import android.util.AttributeSet

import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.common.ui.views.CustomRoundRectView

open class MessageBubbleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CustomRoundRectView(context, attrs, defStyleAttr) {

    /**
     * Both radii are read once, when the view is constructed.
     */
    private val smallRadius =
        context.resources.getDimensionPixelSize(R.dimen.message_bubble_small_radius)
    private val largeRadius =
        context.resources.getDimensionPixelSize(R.dimen.message_bubble_large_radius)

    fun load(
        alignment: Alignment,
        verticalPosition: Position,
        horizontalPosition: Position? = null
    ) {
        // The vertical position alone sets the corners unless a horizontal position is also given.
        getVerticalRadius(context, alignment, verticalPosition).also { verticalRadius ->
            horizontalPosition?.also {
                getHorizontalRadius(context, it).also { horizontalRadius ->
                    setRadius(
                        topLeftRadius = if (horizontalRadius.topLeftRadius == smallRadius || verticalRadius.topLeftRadius == smallRadius) smallRadius else largeRadius,
                        topRightRadius = if (horizontalRadius.topRightRadius == smallRadius || verticalRadius.topRightRadius == smallRadius) smallRadius else largeRadius,
                        bottomLeftRadius = if (horizontalRadius.bottomLeftRadius == smallRadius || verticalRadius.bottomLeftRadius == smallRadius) smallRadius else largeRadius,
                        bottomRightRadius = if (horizontalRadius.bottomRightRadius == smallRadius || verticalRadius.bottomRightRadius == smallRadius) smallRadius else largeRadius
                    )
                }
            } ?: run {
                setRadius(
                    topLeftRadius = verticalRadius.topLeftRadius,
                    topRightRadius = verticalRadius.topRightRadius,
                    bottomLeftRadius = verticalRadius.bottomLeftRadius,
                    bottomRightRadius = verticalRadius.bottomRightRadius,
                )
            }
        }
    }

    companion object {

        /**
         * Example with count 3: index 0 gives START, 1 gives MIDDLE and 2 gives END. Index 0 with
         * count 1 gives ALONE. Index 0 with count 0 falls through to MIDDLE.
         */
        fun getHorizontalPosition(position: Int, count: Int): Position {
            return when {
                position == 0 && count == 1 -> Position.ALONE
                position == 0 && count > 1 -> Position.START
                position > 0 && position == (count - 1) -> Position.END
                else -> Position.MIDDLE
            }
        }
    }
}
