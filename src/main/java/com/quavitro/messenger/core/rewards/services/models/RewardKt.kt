/*
 * Converts GraphQL expert-reward results into Reward models, keeping their order.
 */
@file:JvmName("RewardKt")

package com.quavitro.messenger.core.rewards.services.models

import com.quavitro.messenger.core.ExpertRewardsQuery

fun mapToReward(graphQLRewards: List<ExpertRewardsQuery.Reward>?): ArrayList<Reward> {
    val rewards = ArrayList<Reward>()
    // A null input list yields an empty ArrayList, never null.
    graphQLRewards?.forEach { reward ->
        rewards.add(
            Reward(reward.id(), reward.label(), reward.icon(), reward.totalEarned())
        )
    }
    return rewards
}
