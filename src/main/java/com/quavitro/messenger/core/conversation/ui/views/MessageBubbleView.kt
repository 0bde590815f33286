/*
 * Works out rounded corner radii for chat bubbles from their side, their vertical position and,
 * when given, a horizontal position. getVerticalRadius picks one of two dimension values for each
 * corner from the alignment and vertical position. getHorizontalRadius does the same from the
 * horizontal position alone. When both apply, a corner stays large only if neither makes it small.
 * MessageBubbleView.load applies the result through setRadius, while loadBubbleBackground puts the
 * same corners on a GradientDrawable with optional fill and stroke and sets it as a view's
 * background.
 */
package com.quavitro.messenger.core.conversation.ui.views

import android.content.Context
import android.util.AttributeSet

import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.common.ui.views.CustomRoundRectView
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

open class MessageBubbleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CustomRoundRectView(context, attrs, defStyleAttr) {

    /**
     * The merge in load compares corners with these values by equality, which holds because the
     * helper functions read the same two dimension resources.
     */
    private val smallRadius =
        context.resources.getDimensionPixelSize(R.dimen.message_bubble_small_radius)
    private val largeRadius =
        context.resources.getDimensionPixelSize(R.dimen.message_bubble_large_radius)

    /**
     * Without horizontalPosition, the vertical radii are used as they are. With it, each corner is
     * merged: if the vertical radius has topRight large and the horizontal one has it small,
     * topRight becomes small.
     */
    fun load(
        alignment: Alignment,
        verticalPosition: Position,
        horizontalPosition: Position? = null
    ) {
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
                // also returns its non-null receiver, so this branch runs only when
                // horizontalPosition is null.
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
         * Maps an index in a group of count items to a position: index 0 of 1 is ALONE, index 0 of
         * several is START, the last index above 0 is END, and the rest are MIDDLE. Count 0, a
         * negative index, or an index past the end, such as 5 with count 3, also give MIDDLE.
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

/**
 * Shared by load and loadBubbleBackground. ALONE is large on all corners for both sides. For
 * RIGHT, each other position uses the LEFT arguments with the first two swapped and the last two
 * swapped.
 */
private fun getVerticalRadius(
    context: Context,
    alignment: Alignment,
    verticalPosition: Position
): Radius {
    val smallRadius = context.resources.getDimensionPixelSize(R.dimen.message_bubble_small_radius)
    val largeRadius = context.resources.getDimensionPixelSize(R.dimen.message_bubble_large_radius)

    return when (alignment) {
        Alignment.LEFT -> when (verticalPosition) {
            Position.ALONE -> {
                Radius(
                    largeRadius,
                    largeRadius,
                    largeRadius,
                    largeRadius
                )
            }

            Position.START -> {
                Radius(
                    largeRadius,
                    largeRadius,
                    smallRadius,
                    largeRadius
                )
            }

            Position.MIDDLE -> {
                Radius(
                    smallRadius,
                    largeRadius,
                    smallRadius,
                    largeRadius
                )
            }

            Position.END -> {
                Radius(
                    smallRadius,
                    largeRadius,
                    largeRadius,
                    largeRadius
                )
            }
        }

        Alignment.RIGHT -> when (verticalPosition) {
            Position.ALONE -> {
                Radius(
                    largeRadius,
                    largeRadius,
                    largeRadius,
                    largeRadius
                )
            }

            Position.START -> {
                Radius(
                    largeRadius,
                    largeRadius,
                    largeRadius,
                    smallRadius
                )
            }

            Position.MIDDLE -> {
                Radius(
                    largeRadius,
                    smallRadius,
                    largeRadius,
                    smallRadius
                )
            }

            Position.END -> {
                Radius(
                    largeRadius,
                    smallRadius,
                    largeRadius,
                    largeRadius
                )
            }
        }
    }
}

/**
 * Depends only on the horizontal position, not the alignment: ALONE is all large, MIDDLE all
 * small, and END makes small exactly the corners START leaves large.
 */
private fun getHorizontalRadius(context: Context, horizontalPosition: Position): Radius {
    val smallRadius = context.resources.getDimensionPixelSize(R.dimen.message_bubble_small_radius)
    val largeRadius = context.resources.getDimensionPixelSize(R.dimen.message_bubble_large_radius)

    return when (horizontalPosition) {
        Position.ALONE -> {
            Radius(
                largeRadius,
                largeRadius,
                largeRadius,
                largeRadius
            )
        }
        Position.START -> {
            Radius(
                largeRadius,
                smallRadius,
                largeRadius,
                smallRadius
            )
        }
        Position.MIDDLE -> {
            Radius(
                smallRadius,
                smallRadius,
                smallRadius,
                smallRadius
            )
        }
        Position.END -> {
            Radius(
                smallRadius,
                largeRadius,
                smallRadius,
                largeRadius
            )
        }
    }
}

/**
 * Builds a new rectangle drawable on each call. A null strokeColorResId skips the stroke, and a
 * null backgroundColorResId skips the fill.
 */
fun View.loadBubbleBackground(
    @ColorRes backgroundColorResId: Int?,
    @ColorRes strokeColorResId: Int?,
    alignment: Alignment,
    verticalPosition: Position,
    horizontalPosition: Position? = null,
    applyRadiusOnlyOnTop: Boolean = false
) {
    // Used only for the corner merge below; the helpers read the same resources from the same
    // context, so every corner equals one of these two.
    val smallRadius = this.context.resources.getDimensionPixelSize(R.dimen.message_bubble_small_radius)
    val largeRadius = this.context.resources.getDimensionPixelSize(R.dimen.message_bubble_large_radius)

    val mBackgroundDrawable = GradientDrawable()
    mBackgroundDrawable.shape = GradientDrawable.RECTANGLE
    if (strokeColorResId != null) {
        mBackgroundDrawable.setStroke(
            this.context.resources.getDimensionPixelSize(R.dimen.common_stroke_width),
            ContextCompat.getColor(this.context, strokeColorResId)
        )
    }
    if (backgroundColorResId != null) {
        mBackgroundDrawable.setColor(ContextCompat.getColor(this.context, backgroundColorResId))
    }

    // applyRadiusOnlyOnTop is checked in both branches below, and when true it sets both bottom
    // corners to 0 so only the top is rounded.
    val verticalRadius = getVerticalRadius(this.context, alignment, verticalPosition)

    // GradientDrawable.cornerRadii takes four x,y pairs in the order top-left, top-right,
    // bottom-right, bottom-left, so bottomRight comes before bottomLeft below; each pair repeats
    // one value, which gives circular corners.
    if (horizontalPosition != null) {
        val horizontalRadius = getHorizontalRadius(this.context, horizontalPosition)

        // A corner stays large only when both the vertical and horizontal positions want it large
        val topLeft =
            if (horizontalRadius.topLeftRadius == smallRadius || verticalRadius.topLeftRadius == smallRadius) smallRadius else largeRadius
        val topRight =
            if (horizontalRadius.topRightRadius == smallRadius || verticalRadius.topRightRadius == smallRadius) smallRadius else largeRadius
        val bottomLeft =
            if (horizontalRadius.bottomLeftRadius == smallRadius || verticalRadius.bottomLeftRadius == smallRadius) smallRadius else largeRadius
        val bottomRight =
            if (horizontalRadius.bottomRightRadius == smallRadius || verticalRadius.bottomRightRadius == smallRadius) smallRadius else largeRadius

        (mBackgroundDrawable.mutate() as GradientDrawable).cornerRadii =
            floatArrayOf(
                topLeft.toFloat(),
                topLeft.toFloat(),
                topRight.toFloat(),
                topRight.toFloat(),
                (if (applyRadiusOnlyOnTop) 0 else bottomRight).toFloat(),
                (if (applyRadiusOnlyOnTop) 0 else bottomRight).toFloat(),
                (if (applyRadiusOnlyOnTop) 0 else bottomLeft).toFloat(),
                (if (applyRadiusOnlyOnTop) 0 else bottomLeft).toFloat()
            )
    } else {
        (mBackgroundDrawable.mutate() as GradientDrawable).cornerRadii =
            floatArrayOf(
                verticalRadius.topLeftRadius.toFloat(),
                verticalRadius.topLeftRadius.toFloat(),
                verticalRadius.topRightRadius.toFloat(),
                verticalRadius.topRightRadius.toFloat(),
                (if (applyRadiusOnlyOnTop) 0 else verticalRadius.bottomRightRadius).toFloat(),
                (if (applyRadiusOnlyOnTop) 0 else verticalRadius.bottomRightRadius).toFloat(),
                (if (applyRadiusOnlyOnTop) 0 else verticalRadius.bottomLeftRadius).toFloat(),
                (if (applyRadiusOnlyOnTop) 0 else verticalRadius.bottomLeftRadius).toFloat()
            )
    }

    // Replaces any background the view already has, including one from an earlier call.
    background = mBackgroundDrawable
}
