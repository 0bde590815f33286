/*
 * Hosts a statistics page and, when the arguments ask for it, a leaderboard page in a ViewPager
 * with tabs. onViewCreated copies the arguments into a bundle for the child fragments, restores
 * children saved earlier, wires the pager and tab layout, then adds the pages to
 * ActivityFragmentPagerAdapter. The statsFragment reference is shared by the page listener and the
 * public methods, which forward visibility, stat selection and filter reloads to it, so they do
 * nothing until it exists.
 */
package com.quavitro.messenger.activity.ui.fragments

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.quavitro.messenger.activity.R
import com.quavitro.messenger.activity.databinding.ActivityFragmentBinding
import com.quavitro.messenger.activity.ranking.ui.fragments.RankingFragment
import com.quavitro.messenger.activity.stats.ui.fragments.StatsFragment
import com.quavitro.messenger.activity.stats.ui.models.StatType
import com.quavitro.messenger.core.common.ui.fragments.BaseFragment
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible

/**
 * This fragment is used to show a [StatsFragment] (Statistics tab) and a [RankingFragment] (Leaderboard tab) :
 * - to load at first the [StatsFragment] and then hide/show the [RankingFragment]
 * - to inform the [StatsFragment] if it is visible or not
 * - to select a specific stat in the [StatsFragment]
 * - to reload the filter of the [StatsFragment]
 */
class ActivityFragment : BaseFragment<ActivityFragmentBinding>() {

    private var statsFragment: StatsFragment? = null
    private var rankingFragment: RankingFragment? = null
    /**
     * Passed as arguments to both child fragments, so the ranking page receives the same stat
     * types as the statistics page.
     */
    private val statsBundle = Bundle()
    /**
     * Stays false when the fragment has no arguments, which leaves only the statistics page.
     */
    private var withRanking: Boolean = false
    private lateinit var adapter: ActivityFragmentPagerAdapter

    override fun getViewBinding(): ActivityFragmentBinding = ActivityFragmentBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger.log(Logger.Level.DEBUG, TAG, "onViewCreated")
        super.onViewCreated(view, savedInstanceState)

        val extras = arguments
        if (extras != null) {
            // The extras are re-keyed from this fragment's constants to StatsFragment-prefixed
            // names.
            statsBundle.putParcelableArray(
                "StatsFragment.STATS_TYPE_EXTRA",
                extras.getParcelableArray(STATS_TYPE_EXTRA)
            )
            statsBundle.putParcelable(
                "StatsFragment.DEFAULT_STAT_TYPE_EXTRA",
                extras.getParcelable(DEFAULT_STAT_TYPE_EXTRA)
            )
            withRanking = extras.getBoolean(WITH_RANKING_EXTRA)
        }

        savedInstanceState?.let {
            // Children put into the saved state are fetched back so initStatsFragment and
            // initRankingFragment reuse them instead of creating second instances.
            statsFragment = childFragmentManager.getFragment(it, "StatsFragment") as StatsFragment?
            rankingFragment = childFragmentManager.getFragment(it, "RankingFragment") as RankingFragment?
        }

        adapter = ActivityFragmentPagerAdapter(childFragmentManager)

        // initTabAndViewPager runs first so that the pages added by initContent reach a pager and
        // tab layout already linked to the adapter.
        initTabAndViewPager(adapter)
        initContent()
    }

    private fun initContent() {
        val statsFragment = initStatsFragment(statsBundle)

        // With ranking, the tabs show and page 1 is the leaderboard; without it the tabs are
        // hidden and the pager holds only page 0.
        if (withRanking) {
            val rankingFragment = initRankingFragment()

            binding.activityFragmentTabLayout.visible()
            adapter.addFragment(STATS_FRAGMENT_POSITION, statsFragment, getString(R.string.statistics))
            adapter.addFragment(RANKING_FRAGMENT_POSITION, rankingFragment, getString(R.string.leaderboards))
            // Pages are added after the adapter is set on the pager, so this call makes the pager
            // and the tabs pick up the new count.
            adapter.notifyDataSetChanged()
        } else {
            binding.activityFragmentTabLayout.gone()
            adapter.addFragment(STATS_FRAGMENT_POSITION, statsFragment, getString(R.string.statistics))
            adapter.notifyDataSetChanged()
        }
    }

    private fun initTabAndViewPager(adapter: ActivityFragmentPagerAdapter) {
        binding.activityFragmentViewPager.run {
            setAdapter(adapter)
            addOnPageChangeListener(
                object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    override fun onPageSelected(position: Int) {
                        Logger.log(Logger.Level.DEBUG, TAG, "onPageSelected $position")
                        // Only page 0 marks the statistics page visible; any other page hides it.
                        if (position == STATS_FRAGMENT_POSITION) {
                            statsFragment?.setVisible(true)
                        } else {
                            statsFragment?.setVisible(false)
                        }
                    }

                    override fun onPageScrollStateChanged(state: Int) {}
                }
            )
        }

        // Builds one tab per adapter page, titled from getPageTitle.
        binding.activityFragmentTabLayout.setupWithViewPager(binding.activityFragmentViewPager)
    }

    private fun initStatsFragment(statsBundle: Bundle): StatsFragment {
        // Arguments are set only on a newly made fragment; a restored one keeps those it was saved
        // with.
        if (statsFragment == null) {
            statsFragment = StatsFragment()
            statsFragment?.arguments = statsBundle
        }
        return statsFragment as StatsFragment
    }

    private fun initRankingFragment(): RankingFragment {
        if (rankingFragment == null) {
            rankingFragment = RankingFragment()
            rankingFragment?.arguments = statsBundle
        }
        return rankingFragment as RankingFragment
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        statsFragment?.run {
            // putFragment only works for a fragment currently in this manager, so a child never
            // attached is not saved and is recreated next time.
            if (isAdded) {
                this@ActivityFragment.childFragmentManager.putFragment(outState, "StatsFragment", this)
            }
        }
        rankingFragment?.run {
            if (isAdded) {
                this@ActivityFragment.childFragmentManager.putFragment(outState, "RankingFragment", this)
            }
        }
    }

    /**
     * The statistics page is told it is visible only when this fragment is visible and the pager
     * shows page 0; hiding always passes false.
     */
    fun setVisible(visible: Boolean) {
        statsFragment?.setVisible(
            if (visible) {
                binding.activityFragmentViewPager.currentItem == STATS_FRAGMENT_POSITION
            } else {
                false
            }
        )
    }

    fun selectStatType(statType: StatType, clearCache: Boolean) {
        // Switching pages also fires onPageSelected, which marks the statistics page visible.
        if (binding.activityFragmentViewPager.currentItem != STATS_FRAGMENT_POSITION) {
            binding.activityFragmentViewPager.setCurrentItem(STATS_FRAGMENT_POSITION, true)
        }
        statsFragment?.selectStatType(statType, clearCache)
    }

    fun reloadFilter() {
        // Skipped when the statistics fragment is not attached to a context.
        statsFragment?.context?.let { context ->
            statsFragment?.reloadFilter(context)
        }
    }

    companion object {
        const val TAG = "ActivityFragment"

        /**
         * Keys are prefixed with TAG, for example ActivityFragment_STATS_TYPE_EXTRA.
         */
        const val STATS_TYPE_EXTRA = TAG + "_STATS_TYPE_EXTRA"
        const val DEFAULT_STAT_TYPE_EXTRA = TAG + "_DEFAULT_STAT_TYPE_EXTRA"
        const val WITH_RANKING_EXTRA = TAG + "_WITH_RANKING_EXTRA"

        /**
         * These indexes match the positions addFragment is called with in initContent.
         */
        private const val STATS_FRAGMENT_POSITION = 0
        private const val RANKING_FRAGMENT_POSITION = 1
    }
}
