package com.quavitro.messenger.activity.ranking.ui.presenters

import com.quavitro.messenger.core.CommunityRankingsQuery

/**
 * One leaderboard page: the loader shows until a ranking is given, then the ranking's rows.
 */
class RankingViewPresenter(private val view: RankingViewContract.View) : RankingViewContract.Presenter {

    override fun init() {
        view.hideContent()
        view.showLoader()
    }

    override fun load(ranking: CommunityRankingsQuery.Edge, previousButtonEnable: Boolean, nextButtonEnable: Boolean) {
        view.loadRanking(ranking, previousButtonEnable, nextButtonEnable)
        view.hideLoader()
        view.showContent()
    }
}
