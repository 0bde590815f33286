/*
 * Custom ConstraintLayout that shows one ranking in a RecyclerView and sits between a presenter
 * and outside listeners. load hands the ranking edge and button states to the presenter, which
 * calls back through RankingViewContract.View to toggle the loader and content and to call
 * loadRanking. Each loadRanking builds a new RankingAdapter with this view as its callback.
 * Contestant and arrow clicks come back from the adapter and go to whichever listener is set, and
 * they are dropped when none is set.
 */
package com.quavitro.messenger.activity.ranking.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavitro.messenger.activity.databinding.RankingViewBinding
import com.quavitro.messenger.activity.ranking.ui.adapters.RankingAdapter
import com.quavitro.messenger.activity.ranking.ui.presenters.RankingViewContract
import com.quavitro.messenger.activity.ranking.ui.presenters.RankingViewPresenter
import com.quavitro.messenger.core.CommunityRankingsQuery
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible

class RankingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), RankingViewContract.View, RankingAdapter.RankingAdapterCallback {

    /**
     * Property initializers and the init block run in textual order, so the binding and the
     * recycler setup exist before presenter.init() can call back into this view.
     */
    private val presenter = RankingViewPresenter(this)
    private val binding: RankingViewBinding =
        RankingViewBinding.inflate(LayoutInflater.from(context), this, true)

    private var onContestantClickListener: OnContestantClickListener? = null
    private var onPreviousButtonClickListener: OnPreviousButtonClickListener? = null
    private var onNextButtonClickListener: OnNextButtonClickListener? = null

    init {
        with(binding.rankingViewRecyclerView) {
            // Lets the RecyclerView skip relayout of itself when adapter contents change, because
            // its size does not depend on them.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
        }
        presenter.init()
    }

    fun load(ranking: CommunityRankingsQuery.Edge, previousButtonEnable: Boolean, nextButtonEnable: Boolean) {
        presenter.load(ranking, previousButtonEnable, nextButtonEnable)
    }

    override fun showLoader() {
        binding.rankingViewLoader.visible()
    }

    override fun hideLoader() {
        binding.rankingViewLoader.gone()
    }

    override fun showContent() {
        binding.rankingViewRecyclerView.visible()
    }

    override fun hideContent() {
        binding.rankingViewRecyclerView.gone()
    }

    override fun loadRanking(ranking: CommunityRankingsQuery.Edge, previousButtonEnable: Boolean, nextButtonEnable: Boolean) {
        // Replaces the whole adapter on each load rather than updating the existing one, so scroll
        // position and item state start fresh.
        val adapter = RankingAdapter(ranking, previousButtonEnable, nextButtonEnable, this)
        binding.rankingViewRecyclerView.adapter = adapter
    }

    override fun onContestantClicked(contestant: CommunityRankingsQuery.Contestant) {
        onContestantClickListener?.onContestantClicked(contestant)
    }

    override fun onPreviousButtonClicked() {
        onPreviousButtonClickListener?.onPreviousButtonClicked()
    }

    override fun onNextButtonClicked() {
        onNextButtonClickListener?.onNextButtonClicked()
    }

    /**
     * Each setter keeps a single listener and replaces any earlier one; there is no setter that
     * clears it back to null.
     */
    fun setOnContestantClickListener(onContestantClickListener: OnContestantClickListener) {
        this.onContestantClickListener = onContestantClickListener
    }

    fun setOnPreviousButtonClickListener(onPreviousButtonClickListener: OnPreviousButtonClickListener) {
        this.onPreviousButtonClickListener = onPreviousButtonClickListener
    }

    fun setOnNextButtonClickListener(onNextButtonClickListener: OnNextButtonClickListener) {
        this.onNextButtonClickListener = onNextButtonClickListener
    }

    interface OnContestantClickListener {
        fun onContestantClicked(contestant: CommunityRankingsQuery.Contestant)
    }

    interface OnPreviousButtonClickListener {
        fun onPreviousButtonClicked()
    }

    interface OnNextButtonClickListener {
        fun onNextButtonClicked()
    }
}
