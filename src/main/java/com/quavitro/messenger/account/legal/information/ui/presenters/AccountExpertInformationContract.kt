/*
 * Screen contract: the presenter has one load call taking a visibility flag. The view takes
 * rewards or their error, a badge value and a reward count.
 */
package com.quavitro.messenger.account.legal.information.ui.presenters

import com.quavitro.messenger.core.rewards.services.models.Reward

interface AccountExpertInformationContract {

    interface View {
        fun displayRewards(rewards: List<Reward>)
        fun showRewardsLoadingError()
        fun reloadLegalInformationBadge(newValue: Int)
        fun reloadRewardCount(rewardCount: Int)
    }

    interface Presenter {
        fun loadExpertInformation(visible: Boolean)
    }
}
