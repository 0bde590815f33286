package com.quavitro.messenger.activity.ranking.ui.presenters

import com.quavitro.messenger.activity.ranking.services.Mission
import com.quavitro.messenger.core.CommunityRankingsQuery

/**
 * Use it as contract to mvp pattern
 */
interface RankingFragmentContract {

    /**
     * Mission ids and the `after` page cursor are passed as strings, as received from the rankings
     * query.
     */
    interface Presenter {
        /**
         * Use it for the ranking fragment to load data
         * when the fragment is opened
         */
        fun load(operatorId: String, selectedMissionId: String? = null)

        /**
         * Use it for the ranking fragment when you want
         * to load the rankings of a mission
         */
        fun getRankings(missionId: String)

        /**
         * Use it for the ranking fragment when you want
         * to load more ranking from remote
         */
        fun getPreviousRankings(missionId: String, after: String)
    }

    /**
     * Paging calls get PageInfo along with the rankings, so the view can judge further loading
     * from that page info.
     */
    interface View {
        /**
         * Use it for the ranking fragment when you want to display
         * one or more rankings.
         *
         * @param pageInfo Page information
         * @param rankings List of rankings to display
         */
        fun setRankings(pageInfo: CommunityRankingsQuery.PageInfo, rankings: List<CommunityRankingsQuery.Edge>)

        /**
         * Use it for the ranking fragment when you want to add more rankings
         *
         * @param pageInfo Page information
         * @param rankings List of rankings to display
         */
        fun addPreviousRankings(pageInfo: CommunityRankingsQuery.PageInfo, rankings: List<CommunityRankingsQuery.Edge>)

        /**
         * Use it for the ranking fragment when you want to display a loader
         */
        fun showLoader()

        /**
         * Use it for the ranking fragment when you want to hide a loader
         */
        fun hideLoader()

        /**
         * Use it for the ranking fragment when you want
         * to display mission filter
         */
        fun showMissionFilter()

        /**
         * Counterpart of showMissionFilter.
         */
        fun hideMissionFilter()

        /**
         * Use it to show the empty view when there isn't any ranking
         */
        fun showNoRankingState()

        /**
         * Use it to hide view pager
         */
        fun hideViewPager()

        /**
         * Use it to show view pager
         */
        fun showViewPager()

        /**
         * Use it to hide swipe refresh layout
         */
        fun hideSwipeRefreshLayout()

        /**
         * Use it when it's not possible to get rankings
         * @param missionId mission whose rankings couldn't be loaded
         */
        fun showRankingsError(missionId: String)

        /**
         * Use it when it's not possible to get previous rankings
         * @param missionId mission whose rankings couldn't be loaded
         * @param after cursor of the rankings page that couldn't be loaded
         */
        fun showPreviousRankingsError(missionId: String, after: String)

        /**
         * Accepts a null mission.
         */
        fun setMission(mission: Mission)

        /**
         * Accepts a null mission; hideMissionTitle is the counterpart.
         */
        fun showMissionTitle(mission: Mission)

        /**
         * Counterpart of showMissionTitle.
         */
        fun hideMissionTitle()

        /**
         * Empty state for missions, as showNoRankingState is for rankings.
         */
        fun showNoMissionState()

        /**
         * Use it to hide the mission container
         */
        fun hideMissionContainer()

        /**
         * Use it when it's not possible to get missions
         * @param operatorId operator whose missions couldn't be loaded
         */
        fun showError(operatorId: String)

        /**
         * Use it when you want to display mission filter.
         * @param missions Missions to display.
         * @param selectedMissionId Mission to select.
         */
        fun setMissions(missions: List<Mission>, selectedMissionId: String? = null)

        /**
         * Hides the empty view that showNoRankingState displays.
         */
        fun hideEmptyView()
    }
}
