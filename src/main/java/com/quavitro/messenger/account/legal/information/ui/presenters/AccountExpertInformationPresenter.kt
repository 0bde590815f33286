/*
 * Loads the current operator's profile for the last 30 days and pushes it into the screen view and
 * the profile header. loadExpertInformation starts a job on the IO dispatcher, collects each State
 * the repository emits, and switches to the Main dispatcher to handle it. A success fills the
 * header, totals and lists the rewards, and refreshes the legal-information badge. Setting
 * expertInformation also recomputes the badge, so a success refreshes the badge twice.
 */
package com.quavitro.messenger.account.legal.information.ui.presenters

import com.quavitro.messenger.core.common.ui.presenters.BasePresenter
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.rewards.services.models.Reward
import com.quavitro.messenger.core.utils.service.State
import com.quavitro.messenger.profile.services.ProfileRepository
import com.quavitro.messenger.profile.ui.models.ExpertLegalInformation
import com.quavitro.messenger.profile.ui.models.UserProfile
import com.quavitro.messenger.profile.ui.models.UserProfileSatisfaction
import com.quavitro.messenger.profile.ui.views.ProfileHeaderView
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * [BasePresenter] for the expert account information screen.
 */
class AccountExpertInformationPresenter(private val profileRepository: ProfileRepository,
                                        private val view: AccountExpertInformationContract.View,
                                        private val profileHeaderView: ProfileHeaderView) : BasePresenter(), AccountExpertInformationContract.Presenter {

    /**
     * Expert legal information; setting it reloads the legal information badge.
     */
    var expertInformation: ExpertLegalInformation? = null
        set(value) {
            // The field is stored first, and the badge is then computed from the same value.
            field = value
            reloadLegalInformationBadge(value)
        }

    /**
     * Loads expert information.
     */
    override fun loadExpertInformation(visible: Boolean) {
        // The launched job is added to jobs, which BasePresenter holds.
        jobs += GlobalScope.launch(Dispatchers.IO) {
            val languageSubCode = Locale.getDefault().language
            val locale = com.quavitro.messenger.core.type.Locale.safeValueOf(languageSubCode)
            val endDate = Date()
            // startDate is 30 days back from now by calendar day, so a request made on 31 March
            // covers 1 March to 31 March.
            val startDate = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -30) }.time
            // The repository can emit several states, and each is handled on Main because every
            // branch calls into the views.
            profileRepository.getProfile(Profile.instance.operatorId, locale, startDate, endDate, true).collect { state ->
                withContext(Dispatchers.Main) {
                    when (state) {
                        is State.Success -> {

                            // A null profile passes through as null, but a non-null profile of
                            // another UserProfile subtype makes this cast throw.
                            val profile = state.data.userProfile as UserProfile.Expert?
                            val profileSatisfaction = state.data.userProfileSatisfaction

                            // This assignment goes through the setter, which already reloads the
                            // badge.
                            expertInformation = profile?.expertLegalInformation

                            loadProfileHeader(profile, profileSatisfaction, visible)

                            // A missing profile or missing rewards becomes an empty list, so the
                            // count shows 0 and an empty list is displayed.
                            val rewards = profile?.rewards ?: listOf()
                            reloadRewardCount(rewards)

                            view.displayRewards(rewards)

                            reloadLegalInformationBadge(expertInformation)
                        }

                        is State.Error -> {
                            // On error only the rewards error is shown, and the header and badge
                            // keep their earlier values.
                            view.showRewardsLoadingError()
                        }

                        is State.Loading -> Unit
                    }
                }
            }
        }
    }

    /**
     * The header always receives the profile, even when it is null. Score widgets are set and made
     * visible only when communityScore exists, otherwise their visibility is left untouched.
     */
    private fun loadProfileHeader(profile: UserProfile.Expert?, profileSatisfaction: UserProfileSatisfaction?, animateLevel: Boolean) {
        profileHeaderView.load(userProfile = profile, userProfileSatisfaction = profileSatisfaction)

        profile?.communityScore?.let {
            val score = it.totalScore
            val levelStatus = it.level
            // Animation follows the visible flag passed to loadExpertInformation.
            profileHeaderView.setLevelProgressBar(score = score, currentLevel = levelStatus, animate = animateLevel)
            profileHeaderView.setScoreDetailsInformation(conversationScore = it.conversationScore, customerSatisfactionScore = it.customerSatisfactionScore, rewardScore = it.rewardScore)
            profileHeaderView.setLevelProgressBarVisibility(visible = true)
            profileHeaderView.setScoreInformationButtonVisibility(visible = true)
        }
    }

    /**
     * Counts the incomplete sections of [information] and shows that number on the view's badge,
     * or 4 when there is no information.
     */
    private fun reloadLegalInformationBadge(information: ExpertLegalInformation?) {
        // Each incomplete section adds one, so the value ranges from 0 to 4. For example,
        // incomplete documents and invoice sections give 2.
        val badgeValue = information?.let {
            var count = 0

            if (!it.isDocumentsSectionComplete()) count++

            if (!it.isInvoiceSectionComplete()) count++

            if (!it.isPaymentInformationSectionComplete()) count++

            if (!it.isGeneralInformationSectionComplete()) count++

            if (information == null) 4 else count
        } ?: 4
        view.reloadLegalInformationBadge(newValue = badgeValue)
    }

    /**
     * Rewards are summed in an Int, for example 3 and 5 give 8 and an empty list gives 0, and the
     * sum wraps if it exceeds Int.MAX_VALUE.
     */
    private fun reloadRewardCount(rewards: List<Reward>) {
        var totalEarned: Int = 0
        for (reward in rewards) {
            totalEarned += reward.totalEarned
        }
        view.reloadRewardCount(totalEarned)
    }

}
