/*
 * Lays out a single ranking edge as a vertical list: a header row, one row per contestant, then a
 * footer row. The header receives the ranking's start and end dates, the operator's own contestant
 * entry and the enabled state of the previous/next buttons passed in at construction. Contestant
 * rows bind one contestant each. Clicks raised by the header and contestant view holders reach
 * this adapter through their callback interfaces and are forwarded unchanged to the
 * RankingAdapterCallback supplied by the owner.
 */
package com.quavitro.messenger.activity.ranking.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quavitro.messenger.activity.databinding.RankingContestantBinding
import com.quavitro.messenger.activity.databinding.RankingViewFooterBinding
import com.quavitro.messenger.activity.databinding.RankingViewHeaderBinding
import com.quavitro.messenger.activity.ranking.ui.viewholders.ContestantViewHolder
import com.quavitro.messenger.activity.ranking.ui.viewholders.RankingViewHeader
import com.quavitro.messenger.core.CommunityRankingsQuery
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile

/**
 * Use it to display rankings and their contestants.
 *
 * As this adapter uses multiple view types (a contestant, a header and a footer),
 * we use the position argument linked to the recycler view.
 * In order to obtain the contestant item position, we must take off one to the position (if position neither the header nor the footer).
 */
class RankingAdapter(
        private val ranking: CommunityRankingsQuery.Edge,
        private val previousButtonEnable: Boolean,
        private val nextButtonEnable: Boolean,
        private val rankingAdapterCallback: RankingAdapterCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ContestantViewHolder.ContestantViewHolderCallback, RankingViewHeader.RankingViewHeaderCallbacks {

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_CONTESTANT = 1
        private const val TYPE_FOOTER = 2
    }

    interface RankingAdapterCallback {

        fun onContestantClicked(contestant: CommunityRankingsQuery.Contestant)
        fun onPreviousButtonClicked()
        fun onNextButtonClicked()
    }

    /**
     * Any view type other than header or contestant, in practice only TYPE_FOOTER, gets a footer
     * holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_HEADER -> RankingViewHeader(RankingViewHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false), this)
        TYPE_CONTESTANT -> ContestantViewHolder(RankingContestantBinding.inflate(LayoutInflater.from(parent.context), parent, false), this)
        else -> RankingFooterViewHolder(RankingViewFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    /**
     * The footer has no branch here, so it is inflated but never bound with data.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_HEADER -> {
                // The operator is the contestant whose user id, converted to Int, equals the
                // profile's operatorId; it is null when no contestant matches or the user or id is
                // null.
                val operator = ranking.node().contestants().firstOrNull { contestant -> contestant.user()?.id()?.toInt() == Profile.instance.operatorId }

                (holder as RankingViewHeader).load(ranking.node().startAt(), ranking.node().endAt(), operator, previousButtonEnable, nextButtonEnable)
            }
            TYPE_CONTESTANT -> {
                // With 3 contestants itemCount is 5, so positions 1 to 3 map to indexes 0 to 2,
                // and position 4 is the footer.
                val contestant = ranking.node().contestants()[position - 1]
                (holder as ContestantViewHolder).bind(contestant)
            }
        }
    }

    /**
     * Two extra rows hold the header and footer, so an empty contestant list still shows both.
     */
    override fun getItemCount() = ranking.node().contestants().size + 2

    private fun isPositionFooter(position: Int) = position == itemCount - 1

    /**
     * Position 0 is tested first, so the header is always the first row and the footer always the
     * last.
     */
    override fun getItemViewType(position: Int) = when {
        position == 0 -> TYPE_HEADER
        isPositionFooter(position) -> TYPE_FOOTER
        else -> TYPE_CONTESTANT
    }

    override fun onContestantClicked(contestant: CommunityRankingsQuery.Contestant) {
        rankingAdapterCallback.onContestantClicked(contestant)
    }

    override fun onPreviousButtonClicked() {
        rankingAdapterCallback.onPreviousButtonClicked()
    }

    override fun onNextButtonClicked() {
        rankingAdapterCallback.onNextButtonClicked()
    }
}
