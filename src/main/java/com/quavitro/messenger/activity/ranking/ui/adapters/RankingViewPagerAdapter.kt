/*
 * Serves a fixed list of prebuilt RankingView pages to a ViewPager, where each page's view is also
 * its key object. Pages are attached and detached from the container on demand, and a page's
 * position is found by identity within the list.
 */
package com.quavitro.messenger.activity.ranking.ui.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.quavitro.messenger.activity.ranking.ui.views.RankingView

class RankingViewPagerAdapter(
        val context: Context,
        val views: MutableList<RankingView> = mutableListOf()
) : PagerAdapter() {

    fun getView(position: Int) = views[position]

    override fun isViewFromObject(view: View, `object`: Any) = view == `object`

    override fun getCount() = views.size

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * The view itself is returned as the key, which is why isViewFromObject compares the view and
     * key directly.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views[position]
        container.addView(view)
        return view
    }

    /**
     * Returning POSITION_NONE for a view no longer in the list makes the ViewPager drop that page
     * after notifyDataSetChanged.
     */
    override fun getItemPosition(`object`: Any): Int {
        for (i in 0 until count) {
            if (`object` === views[i]) {
                return i
            }
        }
        return PagerAdapter.POSITION_NONE
    }

    /**
     * Titles are 1-based, so position 0 is titled "View 1".
     */
    override fun getPageTitle(position: Int) = "View ${position + 1}"
}
