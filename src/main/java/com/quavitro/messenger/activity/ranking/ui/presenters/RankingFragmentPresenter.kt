/*
 * Loads an operator's missions and then the rankings for one of them, feeding the results to the
 * view. Each request runs in a coroutine on the IO dispatcher, and all view updates happen in
 * withContext(Dispatchers.Main). The load method decides between a single-mission title and a
 * multi-mission filter, then hands off to getRankings for the chosen mission. getRankings shows
 * the first page of rankings sorted by the node's startAt, and getPreviousRankings appends a
 * further page using an after cursor. Every launched Job is added to the jobs collection inherited
 * from BasePresenter.
 */
package com.quavitro.messenger.activity.ranking.ui.presenters

import com.quavitro.messenger.activity.ranking.services.Mission
import com.quavitro.messenger.activity.ranking.services.RankingService
import com.quavitro.messenger.core.authentication.services.utils.ApiCoroutinesClient
import com.quavitro.messenger.core.common.ui.presenters.BasePresenter
import com.quavitro.messenger.core.utils.service.ServiceResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RankingFragmentPresenter(
    private val rankingService: RankingService,
    private val view: RankingFragmentContract.View
) : BasePresenter(), RankingFragmentContract.Presenter {
    override fun getRankings(missionId: String) {
        view.hideViewPager()
        view.showLoader()
        view.hideEmptyView()

        // The coroutine runs in GlobalScope, so it is bound to no lifecycle; the presenter keeps
        // only its handle in jobs.
        jobs.add(GlobalScope.launch(Dispatchers.IO) {
            val result = rankingService.getRanking(missionId = missionId)
            withContext(Dispatchers.Main) {
                when (result) {
                    is ServiceResult.Success -> {
                        val rankings = result.value.edges()?.toMutableList()
                        // A null edges list and an empty one both lead to the no-ranking state,
                        // with the pager left hidden.
                        if(rankings.isNullOrEmpty()) {
                            view.showNoRankingState()
                            view.hideLoader()
                            view.hideSwipeRefreshLayout()
                        } else {
                            // The sort is ascending by startAt and stable, so equal start times
                            // keep the service order; with one element it is skipped.
                            if (rankings.size > 1) {
                                rankings.sortBy { it.node().startAt() }
                            }
                            val rankingsPageInfo = result.value.pageInfo()
                            view.setRankings(rankingsPageInfo, rankings)
                            view.showViewPager()
                            view.hideLoader()
                            view.hideSwipeRefreshLayout()
                        }
                    }

                    is ServiceResult.Error -> {
                        view.showRankingsError(missionId)
                        view.hideLoader()
                        view.hideSwipeRefreshLayout()
                    }
                }
            }
        })
    }

    /**
     * This method never touches the loader, the empty view or the pager, unlike getRankings. A
     * null edges list is ignored without any view call, while an error reports both the mission
     * and the cursor so the view can retry.
     */
    override fun getPreviousRankings(missionId: String, after: String) {
        jobs.add(GlobalScope.launch(Dispatchers.IO) {
            val result = rankingService.getRanking(missionId = missionId, after = after)
            withContext(Dispatchers.Main) {
                when (result) {
                    is ServiceResult.Success -> {
                        val rankings = result.value.edges()?.toMutableList()
                        if (rankings != null) {
                            if (rankings.size > 1) {
                                rankings.sortBy { it.node().startAt() }
                            }
                            view.addPreviousRankings(result.value.pageInfo(), rankings)
                        }
                    }

                    is ServiceResult.Error -> {
                        view.showPreviousRankingsError(missionId, after)
                    }
                }
            }
        })
    }

    override fun load(operatorId: String, selectedMissionId: String?) {
        view.hideMissionContainer()
        view.hideViewPager()
        view.hideEmptyView()

        view.showLoader()
        jobs.add(GlobalScope.launch(Dispatchers.IO) {
            val result = rankingService.getMissions(operatorId = operatorId)
            withContext(Dispatchers.Main) {
                when (result) {
                    is ApiCoroutinesClient.Result.Success -> {
                        // The payload is copied into a mutable list so that sortBy can reorder it
                        // in place.
                        val missions = (result.data.data as List<Mission>).toMutableList()
                        if (missions.size > 1) {
                            missions.sortBy { it.name }
                        }

                        if (missions.isEmpty()) {
                            view.showNoMissionState()
                            view.hideLoader()
                            view.hideSwipeRefreshLayout()
                        } else {
                            // With exactly one mission, its title is shown and the filter is
                            // hidden. With two or more, the sorted list and selectedMissionId go
                            // to setMissions and the filter is shown.
                            if (missions.size == 1) {
                                view.showMissionTitle(missions[0])
                                view.setMission(missions[0])
                                view.hideMissionFilter()
                            } else {
                                view.hideMissionTitle()
                                view.setMissions(missions, selectedMissionId)
                                view.showMissionFilter()
                            }

                            // Falls back to the first mission when the selected one is not in the list
                            if (selectedMissionId == null || !missions.any { it.id == selectedMissionId }) {
                                // For example, with missions "Beta"(id b) and "Alpha"(id a) and a
                                // selected id of "z", sorting puts Alpha first, so
                                // getRankings("a") runs.
                                getRankings(missions.first().id)
                            } else {
                                getRankings(selectedMissionId)
                            }
                        }
                    }
                    is ApiCoroutinesClient.Result.Failure -> {
                        // On failure the mission container and the pager stay hidden, because load
                        // hid them before the request.
                        view.showError(operatorId)
                        view.hideLoader()
                        view.hideSwipeRefreshLayout()
                    }
                }
            }
        })
    }

    companion object {
        private const val TAG = "RankingFragmentPresenter"
    }
}
