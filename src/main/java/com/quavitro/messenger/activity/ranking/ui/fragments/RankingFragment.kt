/*
 * Shows a mission filter spinner above a pager of ranking pages and hands all loading to a
 * presenter, which calls back into the view methods here. Loading starts in onViewCreated and
 * again on each pull-to-refresh. The presenter supplies the missions, then the ranking pages
 * through setRankings. Older pages are put in front through addPreviousRankings once the user
 * reaches the first page. The fields pageInfo, mission and manualRefresh are shared across these
 * callbacks, and manualRefresh stays set from pullRefresh until hideSwipeRefreshLayout.
 */
package com.quavitro.messenger.activity.ranking.ui.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.google.android.material.snackbar.Snackbar
import com.quavitro.messenger.activity.R
import com.quavitro.messenger.activity.databinding.RankingFragmentBinding
import com.quavitro.messenger.activity.ranking.services.Mission
import com.quavitro.messenger.activity.ranking.services.RankingService
import com.quavitro.messenger.activity.ranking.ui.adapters.RankingViewPagerAdapter
import com.quavitro.messenger.activity.ranking.ui.presenters.RankingFragmentContract
import com.quavitro.messenger.activity.ranking.ui.presenters.RankingFragmentPresenter
import com.quavitro.messenger.activity.ranking.ui.views.RankingView
import com.quavitro.messenger.activity.ui.adapters.MissionSpinnerAdapter
import com.quavitro.messenger.core.CommunityRankingsQuery.Contestant
import com.quavitro.messenger.core.CommunityRankingsQuery.Edge
import com.quavitro.messenger.core.CommunityRankingsQuery.PageInfo
import com.quavitro.messenger.core.common.ui.fragments.BaseFragment
import com.quavitro.messenger.core.components.sound.SoundPoolPlayer
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.utils.view.SnackbarType
import com.quavitro.messenger.core.utils.view.action
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible
import com.quavitro.messenger.profile.ui.activities.ProfileActivity

class RankingFragment : BaseFragment<RankingFragmentBinding>(), RankingFragmentContract.View,
    RankingView.OnContestantClickListener, RankingView.OnPreviousButtonClickListener,
    RankingView.OnNextButtonClickListener {

    /**
     * Built when the fragment is constructed, with this fragment as its view; onDestroyView
     * releases it.
     */
    private val presenter = RankingFragmentPresenter(RankingService(), this)
    private lateinit var missionAdapter: MissionSpinnerAdapter
    private lateinit var adapter: RankingViewPagerAdapter

    /**
     * Spinner position last acted on. It starts at 0, so when setMissions selects position 0 the
     * listener sees no change and sends no request.
     */
    private var currentMissionSelection = 0
    /**
     * True while a pull-to-refresh is running. In that time setMissions may restore the earlier
     * spinner selection, and onItemSelected ignores the selection events this causes.
     */
    private var manualRefresh = false
    private var mission: Mission? = null
    /**
     * Cursor data from the last page batch. hasNextPage tells whether older rankings exist, and
     * endCursor is passed as the after cursor to fetch them. It stays null until the first batch
     * arrives.
     */
    private var pageInfo: PageInfo? = null

    override fun getViewBinding(): RankingFragmentBinding {
        return RankingFragmentBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger.log(Logger.Level.DEBUG, TAG, "onViewCreated")
        super.onViewCreated(view, savedInstanceState)

        initMissionsFilter(view.context)
        initViewPager(view.context)

        binding.rankingFragmentSwipeRefreshLayout.run {
            setOnRefreshListener { pullRefresh() }
            setColorSchemeResources(R.color.malachite)
        }

        // The first load passes no selected mission, so setMissions falls back to position 0.
        presenter.load(operatorId = Profile.getInstance().operatorId.toString())
    }

    override fun onDestroyView() {
        // The presenter is released before the binding goes away, so later callbacks do not reach
        // a destroyed view.
        presenter.release()
        super.onDestroyView()
    }

    private fun initMissionsFilter(context: Context) {
        missionAdapter = MissionSpinnerAdapter(context, R.layout.custom_simple_spinner_item)
        missionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        binding.rankingFragmentMissionFilter.run {
            adapter = missionAdapter
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

                override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, l: Long) {
                    // A position equal to the stored one is skipped, so selecting the same mission
                    // again does not reload it. Events during a manual refresh are also dropped,
                    // because the refresh load already fetches rankings.
                    if (manualRefresh || currentMissionSelection == position) {
                        return
                    }
                    currentMissionSelection = position

                    // A null item is ignored through the safe call.
                    val selectedMission = missionAdapter.getItem(position) as Mission?
                    selectedMission?.run { presenter.getRankings(id) }
                }

                override fun onNothingSelected(adapterView: AdapterView<*>?) {
                }
            }
        }
    }

    private fun initViewPager(context: Context) {
        adapter = RankingViewPagerAdapter(context)
        binding.rankingFragmentViewPager.run {
            adapter = this@RankingFragment.adapter

            addOnPageChangeListener(
                object : ViewPager.OnPageChangeListener {

                    override fun onPageScrolled(i: Int, v: Float, i2: Int) {
                        // do nothing
                    }

                    // Reaching the first page loads the older rankings, if any
                    override fun onPageSelected(position: Int) {
                        // If no batch has arrived yet, pageInfo is null and the listener returns
                        // here.
                        val previousRankingsLinked = pageInfo?.hasNextPage() ?: return
                        if (position > 0 || !previousRankingsLinked) {
                            return
                        }

                        // The spinner's selected mission comes first. The mission from setMission
                        // is used only when the spinner has no selected item.
                        val missionId = (binding.rankingFragmentMissionFilter.selectedItem as Mission?)?.id
                            ?: mission?.id
                        val after = pageInfo?.endCursor()

                        // A request needs both a mission id and a cursor; if either is missing,
                        // nothing is fetched.
                        if (missionId != null && after != null) {
                            presenter.getPreviousRankings(missionId, after)
                        }
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                        // Pull-to-refresh works only while the pager is idle, so it is off during
                        // a drag or settle.
                        enableDisableSwipeRefresh(state == ViewPager.SCROLL_STATE_IDLE)
                    }
                }
            )
        }
    }

    override fun showNoMissionState() {
        binding.rankingFragmentEmptyGroup.visible()
        binding.rankingFragmentEmptyText.text = getString(R.string.livefeed_no_website_publications_message)
    }

    override fun showNoRankingState() {
        binding.rankingFragmentEmptyGroup.visible()
        binding.rankingFragmentEmptyText.text = getString(R.string.leaderboard_no_ranking_available)
    }

    override fun setMission(mission: Mission) {
        this.mission = mission
    }

    /**
     * The adapter contents are fully replaced on each call. A position is then chosen without
     * animation.
     */
    override fun setMissions(missions: List<Mission>, selectedMissionId: String?) {
        missionAdapter.clear()
        missionAdapter.addAll(missions)

        binding.rankingFragmentMissionFilter.run {
            manualRefresh.let {
                // A refresh keeps the earlier mission if it is still in the list. For example, if
                // the id is found at index 2, position 2 is selected. If the id is gone,
                // indexOfFirst returns -1 and position 0 is used instead.
                if (it && selectedMissionId != null) {
                    val index = missions.indexOfFirst { m -> m.id == selectedMissionId }
                    setSelection(if (index == -1) 0 else index, false)
                } else {
                    setSelection(0, false)
                }
            }
        }
    }

    /**
     * Retry calls load again with the same operator id, without a selected mission.
     */
    override fun showError(operatorId: String) {
        showRetrySnackbar(SnackbarType.ERROR) { presenter.load(operatorId) }
    }

    override fun showRankingsError(missionId: String) {
        showRetrySnackbar(SnackbarType.ERROR) { presenter.getRankings(missionId) }
    }

    override fun showPreviousRankingsError(missionId: String, after: String) {
        showRetrySnackbar(SnackbarType.ERROR) { presenter.getPreviousRankings(missionId, after) }
    }

    /**
     * Shows a long error message with a retry action that runs onRetry. The type only changes the
     * colours and sets the message to at most five lines. Types other than ERROR and SUCCESS keep
     * the default look.
     */
    private fun showRetrySnackbar(type: SnackbarType, onRetry: () -> Unit) {
        val view: View = binding.rankingFragment
        val snackbar = Snackbar.make(
            view,
            resources.getString(R.string.global_request_failed_short_error),
            Snackbar.LENGTH_LONG
        )
        snackbar.action(resources.getString(R.string.global_action_retry)) { onRetry() }
        when (type) {
            SnackbarType.ERROR -> {
                snackbar.view.setBackgroundColor(
                    ContextCompat.getColor(view.context, com.quavitro.messenger.core.R.color.mountain_mist)
                )
                (snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView)
                    .maxLines = 5
            }
            SnackbarType.SUCCESS -> {
                snackbar.view.setBackgroundColor(
                    ContextCompat.getColor(view.context, com.quavitro.messenger.core.R.color.white)
                )
                val textView =
                    snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
                textView.setTextColor(
                    ContextCompat.getColor(view.context, com.quavitro.messenger.core.R.color.malachite)
                )
                textView.maxLines = 5
            }
            else -> {
            }
        }
        snackbar.show()
    }

    override fun hideEmptyView() {
        binding.rankingFragmentEmptyGroup.gone()
    }

    override fun showMissionFilter() {
        binding.rankingFragmentMissionFilterContainer.visible()
        binding.rankingFragmentMissionFilter.visible()
    }

    override fun hideMissionFilter() {
        binding.rankingFragmentMissionFilter.gone()
    }

    override fun hideMissionContainer() {
        binding.rankingFragmentMissionFilterContainer.gone()
    }

    override fun showMissionTitle(mission: Mission) {
        binding.rankingFragmentMissionFilterContainer.visible()
        binding.rankingFragmentMissionTitle.run {
            text = mission.name
            visible()
        }
    }

    override fun hideMissionTitle() {
        binding.rankingFragmentMissionTitle.gone()
    }

    override fun showViewPager() {
        binding.rankingFragmentViewPager.visible()
    }

    override fun hideViewPager() {
        binding.rankingFragmentViewPager.gone()
    }

    override fun showLoader() {
        binding.rankingFragmentLoader.visible()
    }

    override fun hideLoader() {
        binding.rankingFragmentLoader.gone()
    }

    /**
     * Replaces every page with the new batch. If the fragment is detached, context is null, so
     * only pageInfo is updated.
     */
    override fun setRankings(pageInfo: PageInfo, rankings: List<Edge>) {
        this.pageInfo = pageInfo

        context?.let {
            adapter.views.clear()
            addAndLoadRankings(it, rankings, pageInfo = pageInfo)

            // Opens the last page of the batch without animation. An empty list gives index -1
            // here.
            binding.rankingFragmentViewPager.setCurrentItem(rankings.size - 1, false)
        }
    }

    /**
     * The new pages go in front of the pages already shown, and the current item is left as it is.
     */
    override fun addPreviousRankings(pageInfo: PageInfo, rankings: List<Edge>) {
        this.pageInfo = pageInfo
        context?.let { addAndLoadRankings(it, rankings, pageInfo = pageInfo) }
    }

    /**
     * Each edge is inserted at its own index, so the batch keeps its order in front of any
     * existing views. A view's previous link is shown on the first view only if hasNextPage is
     * true; every later view always shows it. On an empty pager, every view except the last shows
     * a next link: with 3 edges, indexes 0 and 1 get true and index 2 gets false. When prepending,
     * the comparison uses the list size after the insert. With 3 views already present and 2
     * prepended, index 0 is compared with 3 and index 1 with 4, so both get true.
     */
    private fun addAndLoadRankings(context: Context, edges: List<Edge>, pageInfo: PageInfo) {
        val viewPagerEmpty = adapter.views.isEmpty()
        edges.forEachIndexed { index, edge ->
            val rankingView = RankingView(context).apply {
                setOnContestantClickListener(this@RankingFragment)
                setOnPreviousButtonClickListener(this@RankingFragment)
                setOnNextButtonClickListener(this@RankingFragment)
            }

            adapter.views.add(index, rankingView)
            val previousRankingsLinked = index == 0 && pageInfo.hasNextPage() || index > 0
            val nextRankingsLinked = if (viewPagerEmpty) {
                index != edges.size - 1
            } else {
                index != adapter.views.size - 1
            }
            rankingView.load(edge, previousRankingsLinked, nextRankingsLinked)
        }

        // The adapter is notified only once, after the whole batch has been inserted.
        adapter.notifyDataSetChanged()
    }

    override fun onContestantClicked(contestant: Contestant) {
        context?.let { context ->
            contestant.user()?.id()?.let { userId ->
                val intent = Intent(context, ProfileActivity::class.java)
                // Opens the profile only when the contestant has a user with an id. The id is
                // converted to Int for the extra.
                intent.putExtra("ProfileActivity_USER_ID_EXTRA", userId.toInt())
                startActivity(intent)
            }
        }
    }

    override fun onPreviousButtonClicked() {
        binding.rankingFragmentViewPager.apply {
            // The index never goes below 0.
            if (currentItem > 0) {
                setCurrentItem(currentItem - 1, true)
            }
        }
    }

    override fun onNextButtonClicked() {
        binding.rankingFragmentViewPager.apply {
            // The index never goes past the last page.
            if (currentItem < this@RankingFragment.adapter.views.size - 1) {
                setCurrentItem(currentItem + 1, true)
            }
        }
    }

    override fun hideSwipeRefreshLayout() {
        // Every load ends here, with or without rankings, so spinner callbacks stay suppressed for
        // the whole refresh only.
        manualRefresh = false
        activity?.let { activity ->
            binding.rankingFragmentSwipeRefreshLayout.run {
                // The end sound plays only when the refresh indicator was showing. Loads not
                // started by a pull therefore end without sound.
                if (isRefreshing) {
                    SoundPoolPlayer.play(activity, R.raw.refresh_end)
                    isRefreshing = false
                }
            }
        }
    }

    private fun enableDisableSwipeRefresh(enable: Boolean) {
        binding.rankingFragmentSwipeRefreshLayout.run {
            isEnabled = enable
        }
    }

    /**
     * Sets manualRefresh before loading, so the spinner callbacks fired by setMissions are
     * ignored. The current spinner mission is sent along so the same mission can be selected
     * again.
     */
    private fun pullRefresh() {
        manualRefresh = true

        activity?.run {
            SoundPoolPlayer.play(this, R.raw.refresh_start)
        }
        presenter.load(
            operatorId = Profile.getInstance().operatorId.toString(),
            selectedMissionId = (binding.rankingFragmentMissionFilter.selectedItem as Mission?)?.id
        )
    }

    companion object {
        /**
         * Tag used for this fragment's log messages.
         */
        const val TAG = "RankingFragment"
    }
}
