/*
 * Draws a divider drawable under each visible RecyclerView child, on top of the items, with
 * horizontal insets chosen from the rows' view tags. Children tagged as footer get no divider. A
 * section row, or a row whose next visible sibling is a section or footer, uses the section
 * paddings, and every other row uses the row paddings. The divider follows each child's
 * translation and alpha, so it moves and fades with item animations. The padding fields are public
 * vars that are read on every draw.
 */
package com.quavitro.messenger.core.utils.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

internal class SimpleDividerItemDecoration(
        context: Context,
        @DrawableRes dividerId: Int
) : RecyclerView.ItemDecoration() {
    /**
     * Rows are matched by equality of View.tag, so row views must be given exactly these strings
     * as their tags.
     */
    companion object {
        const val tagSection = "SimpleDividerItemDecoration_section"
        const val tagFooter = "SimpleDividerItemDecoration_footer"
    }

    /**
     * Null when the resource cannot be loaded, in which case every onDrawOver call throws.
     */
    var divider: Drawable? = ContextCompat.getDrawable(context, dividerId)
    var rowLeftPadding = 0
    var rowRightPadding = 0
    var rowSectionLeftPadding = 0
    var rowSectionRightPadding = 0

    override fun onDrawOver(
            c: Canvas,
            parent: RecyclerView,
            state: RecyclerView.State
    ) {
        divider?.let {
            drawDividers(c, parent, it)
        } ?: throw IllegalArgumentException("The divider is required")
    }

    private fun drawDividers(
            c: Canvas,
            parent: RecyclerView,
            divider: Drawable
    ) {
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            if (child.tag != tagFooter) {
                val params = child.layoutParams as RecyclerView.LayoutParams
                val left = parent.paddingLeft
                val right = parent.width - parent.paddingRight
                // The divider starts below the child's bottom margin and follows its vertical
                // translation. For example, a bottom of 120, a margin of 4 and no translation with
                // an intrinsic height of 1 draws from 124 to 125.
                val top = child.bottom + params.bottomMargin + child.translationY.toInt()
                val bottom = top + divider.intrinsicHeight
                // Only the next visible child is checked, so the last visible child uses the row
                // paddings unless it is itself a section.
                val nextIsSectionOrFooterRow =
                        childCount > i + 1 && (parent.getChildAt(i + 1).tag == tagSection || parent.getChildAt(i + 1).tag == tagFooter)
                val paddedLeft = if (child.tag == tagSection || nextIsSectionOrFooterRow) {
                    left + rowSectionLeftPadding
                } else {
                    left + rowLeftPadding
                }
                val paddedRight = if (child.tag == tagSection || nextIsSectionOrFooterRow) {
                    right - rowSectionRightPadding
                } else {
                    right - rowRightPadding
                }

                // Converts the child's 0 to 1 alpha to the drawable's 0 to 255 range, so 0.5
                // becomes 127.
                divider.alpha = (child.alpha * 255).toInt()
                divider.setBounds(
                        (paddedLeft + child.translationX).toInt(),
                        top,
                        (paddedRight + child.translationX).toInt(),
                        bottom
                )
                divider.draw(c)
            }
        }
    }
}
