/*
 * Binds one Reward to a grid cell by loading its icon through Glide and choosing which badge, if
 * any, to show. The image is grayscale when nothing has been earned, and the count badge shows the
 * earned total, but a new-reward flag overrides the count badge.
 */
package com.quavitro.messenger.core.rewards.ui.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.rewards.services.models.Reward
import com.quavitro.messenger.core.utils.view.GrayScaleTransformation
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible

internal class RewardViewHolder(
    view: View
) : RecyclerView.ViewHolder(view) {

    private val rewardImage: ImageView = view.findViewById(R.id.reward_item_image)
    private val rewardBadge: TextView = view.findViewById(R.id.reward_item_badge)
    private val newRewardBadge: TextView = view.findViewById(R.id.reward_item_badge_new_reward)

    /**
     * The title view is looked up only when withTitle is true, on each bind, so item layouts
     * without reward_item_title must pass false.
     */
    fun bind(reward: Reward, withTitle: Boolean, displayNewRewardBadge: Boolean = false) {

        // Rewards not yet earned are shown in grayscale
        val options = if (reward.totalEarned <= 0) {
            // The grayscale step runs before FitCenter and RoundedCorners, so the scaled, rounded
            // image is taken from the already desaturated bitmap.
            RequestOptions()
                .transform(
                    GrayScaleTransformation(),
                    FitCenter(),
                    RoundedCorners(itemView.context.resources.getDimensionPixelSize(R.dimen.common_margin_small))
                )
        } else {
            RequestOptions()
                .transform(
                    FitCenter(),
                    RoundedCorners(itemView.context.resources.getDimensionPixelSize(R.dimen.common_margin_small))
                )
        }

        Glide.with(itemView.context)
            .load(reward.icon.toString())
            .apply(options)
            .into(rewardImage)

        // The first matching branch wins: with totalEarned 3 and displayNewRewardBadge true, only
        // the new badge shows and the count 3 stays hidden, while totalEarned 0 and no flag hides
        // both badges.
        when {
            displayNewRewardBadge -> {
                newRewardBadge.visible()
                rewardBadge.gone()
            }
            reward.totalEarned > 0 -> {
                newRewardBadge.gone()
                rewardBadge.text = "${reward.totalEarned}"
                rewardBadge.visible()
            }
            else -> {
                newRewardBadge.gone()
                rewardBadge.gone()
            }
        }

        if (withTitle) {
            itemView.findViewById<TextView>(R.id.reward_item_title).text = reward.label
        }
    }
}
