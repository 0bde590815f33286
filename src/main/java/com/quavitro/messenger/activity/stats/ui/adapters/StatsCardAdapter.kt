/*
 * Feeds a ViewPager one card per Stat in stats. instantiateItem inflates a card, fills it through
 * loadStatValue, tags it with its stat type and adds it to the container. The view itself is the
 * page key, so isViewFromObject compares by identity and destroyItem removes that view.
 * updateStatValue swaps in a new Stat of the same type and redraws a passed card in place.
 */
package com.quavitro.messenger.activity.stats.ui.adapters

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import com.quavitro.messenger.activity.R
import com.quavitro.messenger.activity.stats.services.IndicatorValueType
import com.quavitro.messenger.activity.stats.ui.models.Stat
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.utils.text.formatPercentage
import com.quavitro.messenger.core.utils.text.formatPrice
import java.text.DecimalFormat

class StatsCardAdapter(
    val stats: ArrayList<Stat> = arrayListOf()
) : PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val stat = stats[position]
        val view = LayoutInflater.from(container.context)
                .inflate(R.layout.stats_card, container, false)
        val image: ImageView = view.findViewById(R.id.stats_card_image)
        image.setImageResource(stat.statType.drawableId)
        loadStatValue(view, stat)
        // Tagging with the stat type makes a card identifiable by type among the container's
        // children.
        view.tag = stat.statType

        // Elevation needs API 21, so older devices get a drawn card background instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.elevation = container.resources.getDimensionPixelSize(R.dimen.stats_card_elevation).toFloat()
        } else {
            view.background = ContextCompat.getDrawable(container.context,
                    R.drawable.card_background)
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int = stats.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    fun updateStatValue(view: View?, stat: Stat) {
        Logger.log(Logger.Level.DEBUG, "StatsCardAdapter", "updateStatValue")
        // Only the first entry with a matching type is replaced. If none matches, the list stays
        // unchanged, but the view is still redrawn.
        for (i in 0 until stats.size) if (stats[i].statType == stat.statType) {
            stats[i] = stat
            break
        }
        view?.let { loadStatValue(view, stat) }
    }

    private fun loadStatValue(view: View, stat: Stat) {

        val valueView: TextView = view.findViewById(R.id.stats_card_value)
        val labelView: TextView = view.findViewById(R.id.stats_card_label)

        // Keeps at most one decimal, e.g. 12.34 shows as "12.3" and 3.0 as "3".
        val decimalFormat = DecimalFormat("##.#")
        // A null stat value is shown as "-"; otherwise the indicator's value type picks the
        // format.
        valueView.text =
                stat.value?.let {
                    val value = it.toFloat()
                    when (stat.statType.indicator.indicatorValueType) {
                        // The price is passed in hundredths and truncated, e.g. 12.5 becomes 1250.
                        IndicatorValueType.PRICE -> formatPrice(
                                (value * 100).toInt(),
                                stat.currency
                        )
                        IndicatorValueType.PERCENT -> formatPercentage(value)
                        // Shows a score out of the indicator maximum, e.g. 7.5 with a max of 10 as
                        // "7.5/10".
                        IndicatorValueType.VALUE -> decimalFormat.format(value) + "/" + stat.statType.indicator.maxValue
                        else -> decimalFormat.format(value)
                    }
                } ?: "-"
        labelView.text =
                if (stat.statType.cardLabelIsPlurals)
                    view.context.resources.getQuantityString(
                            stat.statType.cardLabelId,
                            stat.value?.toInt() ?: 0
                    )
                else view.context.getString(stat.statType.cardLabelId)

        // Reads the label and then the formatted value, so screen readers announce both together.
        view.contentDescription = "${labelView.text} ${valueView.text}"
    }

    companion object {
        private const val TAG = "StatsCardAdapter"
    }

}
