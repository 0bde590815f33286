/*
 * Writes a point's value into a tooltip bubble, either as the bare number or wrapped in the stat
 * type's string or plurals resource.
 */
package com.quavitro.messenger.activity.stats.ui.components.chart.tooltip

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.quavitro.messenger.activity.databinding.StatsTooltipBinding
import com.quavitro.messenger.activity.stats.ui.models.Stat
import java.text.DecimalFormat

/**
 * The bubble shown above a chart point: the point's value, with the stat type's tooltip label.
 */
class Tooltip(private val context: Context, private val stat: Stat) {

    private val text = TextView(context)
    /**
     * The text view is added to the inflated root, which therefore has to be a ViewGroup.
     */
    val view: View = StatsTooltipBinding.inflate(LayoutInflater.from(context)).root.apply { addView(text) }

    fun setValue(value: Float) {
        // Shows at most one decimal: 12.34 becomes "12.3" and 5.0 becomes "5".
        val formatted = DecimalFormat("##.#").format(value)
        // A missing label id is treated as 0, which selects the bare number below.
        val labelId = stat.statType.tooltipLabelId ?: 0
        text.text = when {
            labelId == 0 -> formatted
            // The plural form is picked from the value truncated to an integer, while the text
            // shows the formatted value. For example, 1.7 picks the form for 1 but displays "1.7".
            stat.statType.tooltipLabelIsPlurals ->
                context.resources.getQuantityString(labelId, value.toInt(), formatted)
            else -> context.getString(labelId, formatted)
        }
    }
}
