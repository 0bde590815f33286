/*
 * Fills one inflated header layout from a profile and its satisfaction data. A second layout,
 * inflated without a parent, is kept as the body of the score pop-up. load sets the texts and the
 * avatar. The visibility setters and setLevelProgressBar are separate calls.
 * setScoreDetailsInformation writes into the pop-up layout, which is reused each time the button
 * is tapped.
 */
package com.quavitro.messenger.profile.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.PopupWindow
import com.bumptech.glide.Glide
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible
import com.quavitro.messenger.profile.R
import com.quavitro.messenger.profile.databinding.ProfileHeaderViewBinding
import com.quavitro.messenger.profile.databinding.ProfileScoreInformationViewBinding
import com.quavitro.messenger.profile.ui.models.UserProfile
import com.quavitro.messenger.profile.ui.models.UserProfileSatisfaction

/**
 * The header of a profile: avatar, name, level and score of an expert, and the last 30 days'
 * conversations and satisfaction. The score button shows the score's parts in a pop-up.
 */
class ProfileHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ProfileHeaderViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Inflated once with no parent and handed to every pop-up, so values written by
     * setScoreDetailsInformation carry over from one opening to the next.
     */
    private val scoreInformationBinding = ProfileScoreInformationViewBinding.inflate(LayoutInflater.from(context))

    init {
        binding.profileTotalScoreDetailsButton.setOnClickListener {
            // Focusable pop-up sized to its content and anchored below the tapped button; being
            // focusable, it takes focus while it is shown.
            PopupWindow(scoreInformationBinding.root, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true)
                .showAsDropDown(it)
        }
    }

    /**
     * A null profile leaves the name empty, and a null satisfaction or average shows "-". A null
     * avatar URL leaves the current image in place. The community score block is shown only for an
     * expert whose communityScore is not null.
     */
    fun load(userProfile: UserProfile?, userProfileSatisfaction: UserProfileSatisfaction?) {
        binding.profileFullName.text = userProfile?.name
        userProfile?.avatarUrl?.let { Glide.with(this).load(it.toString()).into(binding.profileAvatar) }

        val communityScore = (userProfile as? UserProfile.Expert)?.communityScore
        if (communityScore != null) {
            binding.profileCommunityScore.visible()
            // Lower-cases the status enum's name and then capitalises it: a status named SENIOR
            // shows as "Senior", and underscores are kept.
            binding.profileLevelName.text = communityScore.level.status.name.toLowerCase().capitalize()
            binding.profileLevel.text = communityScore.level.id.toString()
            binding.profileTotalScore.text = resources.getString(R.string.profile_view_total_score, communityScore.totalScore)
            binding.profileConversationCount.text = communityScore.conversationCount.toString()
        } else {
            binding.profileCommunityScore.gone()
        }
        // The average is shown as its plain toString, so 4.5 shows as "4.5".
        binding.profileSatisfactionAverage.text = userProfileSatisfaction?.average?.toString() ?: "-"
    }

    fun setEditButtonVisibility(visible: Boolean) {
        if (visible) binding.profileEdit.visible() else binding.profileEdit.gone()
    }

    fun setScoreInformationButtonVisibility(visible: Boolean) {
        if (visible) binding.profileTotalScoreDetailsButton.visible() else binding.profileTotalScoreDetailsButton.gone()
    }

    fun setLevelProgressBarVisibility(visible: Boolean) {
        if (visible) binding.profileLevelProgressBar.visible() else binding.profileLevelProgressBar.gone()
    }

    /**
     * The bar spans only the current level's range. For example, min 100, max 300 and score 250
     * give a max of 200 and progress of 150. The animated setProgress overload exists from API 24,
     * so on older devices the bar jumps straight to the value.
     */
    fun setLevelProgressBar(score: Int, currentLevel: UserProfile.Expert.CommunityScore.Level, animate: Boolean) {
        with(binding.profileLevelProgressBar) {
            max = currentLevel.maxLevelPoints - currentLevel.minLevelPoints
            val progress = score - currentLevel.minLevelPoints
            if (animate && android.os.Build.VERSION.SDK_INT >= 24) setProgress(progress, true) else setProgress(progress)
        }
    }

    /**
     * Writes into the pop-up's layout whether or not the pop-up is showing; the values appear at
     * the next opening.
     */
    fun setScoreDetailsInformation(conversationScore: Int, customerSatisfactionScore: Int, rewardScore: Int) {
        scoreInformationBinding.profileScoreInformationViewConversationScore.text = conversationScore.toString()
        scoreInformationBinding.profileScoreInformationViewSatisfactionScore.text = customerSatisfactionScore.toString()
        scoreInformationBinding.profileScoreInformationViewRewardScore.text = rewardScore.toString()
    }
}
