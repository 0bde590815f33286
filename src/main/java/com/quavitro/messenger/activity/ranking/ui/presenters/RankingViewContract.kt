/*
 * One leaderboard page: init, then load with a ranking edge and flags for the previous and next
 * buttons. The view toggles loader and content and renders the edge.
 */
package com.quavitro.messenger.activity.ranking.ui.presenters

import com.quavitro.messenger.core.CommunityRankingsQuery

interface RankingViewContract {

    interface View {
        fun showLoader()
        fun hideLoader()
        fun showContent()
        fun hideContent()
        fun loadRanking(ranking: CommunityRankingsQuery.Edge, previousButtonEnable: Boolean, nextButtonEnable: Boolean)
    }

    interface Presenter {
        fun init()
        fun load(ranking: CommunityRankingsQuery.Edge, previousButtonEnable: Boolean, nextButtonEnable: Boolean)
    }
}
