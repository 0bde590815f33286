/*
 * Supplies reward rows to a RecyclerView and inflates either the large or the compact item layout,
 * depending on the flag fixed at construction. Each view holder gets that same flag when it is
 * bound. The backing list starts as the one given at construction and is refilled in place by
 * setRewards, which then redraws every row.
 */
package com.quavitro.messenger.core.rewards.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.rewards.services.models.Reward
import com.quavitro.messenger.core.rewards.ui.viewholders.RewardViewHolder

internal class RewardsAdapter(
    private var rewards: ArrayList<Reward> = arrayListOf(),
    private val largeView: Boolean = false
) : RecyclerView.Adapter<RewardViewHolder>() {

    companion object {
        private const val TAG = "RewardsAdapter"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewardViewHolder {
        Logger.log(Logger.Level.DEBUG, TAG, "onCreateViewHolder")
        val view = if (largeView) {
            LayoutInflater.from(parent.context).inflate(R.layout.reward_large_item, parent, false)
        } else {
            LayoutInflater.from(parent.context).inflate(R.layout.reward_item, parent, false)
        }
        return RewardViewHolder(view)
    }

    override fun onBindViewHolder(holder: RewardViewHolder, position: Int) {
        holder.bind(rewards[position], largeView)
    }

    // Sorts the given list by total earned (descending); when displayUnlockedRewards is false,
    // only rewards with a positive total earned are kept.
    fun setRewards(rewards: ArrayList<Reward>, displayUnlockedRewards: Boolean = true) {
        Logger.log(Logger.Level.DEBUG, TAG, "setRewards")
        // Sorting happens in place, so the caller's list is reordered too, e.g. totals 2, 7, 0
        // become 7, 2, 0.
        if (rewards.size > 1) rewards.sortByDescending { it.totalEarned }
        // The held list is emptied and refilled rather than replaced, so anything else holding the
        // same list object sees the new contents.
        this.rewards.clear()
        if (displayUnlockedRewards) rewards.map { this.rewards.add(it) }
        else rewards.filter { it.totalEarned > 0 }.map { this.rewards.add(it) }
        // Refreshes the whole set, because items can be added, dropped and reordered in one call.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rewards.size

}
