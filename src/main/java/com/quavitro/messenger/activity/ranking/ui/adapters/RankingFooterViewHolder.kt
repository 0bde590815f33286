package com.quavitro.messenger.activity.ranking.ui.adapters

import androidx.recyclerview.widget.RecyclerView
import com.quavitro.messenger.activity.databinding.RankingViewFooterBinding

/**
 * The leaderboard page's footer row; it shows no data.
 */
class RankingFooterViewHolder(binding: RankingViewFooterBinding) : RecyclerView.ViewHolder(binding.root)
