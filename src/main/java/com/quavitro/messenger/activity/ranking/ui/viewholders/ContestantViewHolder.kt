/*
 * Binds one ranking contestant to a row. It fills in the name, avatar, conversation count, total
 * score, satisfaction and reward counts. Only expert users get a level number and a level name
 * coloured by status. The row is marked selected when the contestant is the current operator, and
 * a tap passes the bound contestant to the callback. Private helpers build the styled score text,
 * load the rounded avatar through Glide, and map a level status to its label and colour.
 */
package com.quavitro.messenger.activity.ranking.ui.viewholders

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.quavitro.messenger.activity.R
import com.quavitro.messenger.activity.databinding.RankingContestantBinding
import com.quavitro.messenger.core.CommunityRankingsQuery
import com.quavitro.messenger.core.common.ui.transformations.RoundedTransformation
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.type.LevelStatus
import com.quavitro.messenger.core.utils.view.CustomTypefaceSpan

class ContestantViewHolder(
        private val binding: RankingContestantBinding,
        private val callback: ContestantViewHolderCallback
) : RecyclerView.ViewHolder(binding.root) {

    interface ContestantViewHolderCallback {
        fun onContestantClicked(contestant: CommunityRankingsQuery.Contestant)
    }

    fun bind(contestant: CommunityRankingsQuery.Contestant) {
        binding.rankingContestantName.text = contestant.user()?.getFullName() ?: ""
        setAvatar(itemView.context, contestant.user()?.avatarUrl().toString())
        binding.rankingContestantConversationCount.text = contestant.conversationCount().toString()
        setTotalScore(itemView.context, contestant.totalScore())
        val user = contestant.user()
        // Both level fields are cleared first because holders are recycled; otherwise a non-expert
        // row could keep the level shown for a previous expert.
        binding.rankingContestantLevel.text = ""
        binding.rankingContestantLevelName.text = ""
        if (user is CommunityRankingsQuery.AsExpert) {
            user.communityScore()?.level()?.let { levelStatus ->
                binding.rankingContestantLevel.text = java.lang.String.format(itemView.context.getString(R.string.profile_view_level), levelStatus.id())
                setLevelName(levelStatus.status())
            }
        }
        binding.rankingContestantSatisfaction.text = contestant.customerSatisfactionRelevantCount().toString()
        binding.rankingContestantRewardCount.text = contestant.rewardCount().toString()
        // Selection highlights the operator's own row, using the same user id to operatorId match
        // as the adapter header.
        binding.rankingContestant.isSelected = contestant.user()?.id()?.toInt() == Profile.instance.operatorId
        // The listener is replaced on every bind so a recycled row reports the contestant it
        // currently shows.
        binding.rankingContestant.setOnClickListener {
            callback.onContestantClicked(contestant)
        }
    }

    private fun setTotalScore(context: Context, score: Int) {
        // The score selects the plural form and is also the format argument. For 1250 points, the
        // span below covers characters 0 to 4, which is the numeric part only if the localized
        // text starts with the number.
        val stringTotalScore = context.resources.getQuantityString(R.plurals.points_count_abbreviation, score, score)
        val spannable = SpannableString(stringTotalScore)
        // The typeface is read from assets on each call to setTotalScore.
        val font = Typeface.createFromAsset(context.resources.assets, "fonts/Mont-Heavy.otf")
        // Only the numeric part of the score gets the heavy font
        spannable.setSpan(CustomTypefaceSpan("", font), 0, score.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.rankingContestantTotalScore.text = spannable
    }

    private fun setLevelName(levelStatus: LevelStatus) {
        binding.rankingContestantLevelName.text = itemView.context.getString(getLevelStringResId(levelStatus))
        binding.rankingContestantLevelName.setTextColor(getLevelColor(itemView.context, levelStatus))
    }

    private fun setAvatar(context: Context, avatarUrl: String) {
        // The same avatar placeholder is shown while loading and on failure. The image is
        // center-cropped first and then passed through RoundedTransformation with sizes taken from
        // dimension resources and the dialog background colour.
        val options = RequestOptions()
                .placeholder(R.drawable.avatar_placeholder)
                .error(R.drawable.avatar_placeholder)
                .transform(
                        CenterCrop(),
                        RoundedTransformation(
                                context.resources.getDimensionPixelSize(R.dimen.common_avatar_40),
                                context.resources.getDimensionPixelSize(R.dimen.common_margin_extra_small),
                                ContextCompat.getColor(context, R.color.windowBackgroundDialog)
                        )
                )

        // Loading into the avatar view replaces any earlier Glide request on that view, so a
        // recycled row does not show the previous contestant's image.
        Glide.with(context)
                .load(avatarUrl)
                .apply(options)
                .into(binding.rankingContestantAvatar)
    }

    /**
     * Statuses not listed fall back to the beginner colour, matching the beginner label chosen in
     * getLevelStringResId.
     */
    private fun getLevelColor(context: Context, levelStatus: LevelStatus): Int = ContextCompat.getColor(context, when (levelStatus) {
        LevelStatus.BEGINNER -> R.color.malachite
        LevelStatus.EXPERIENCED -> R.color.azure
        LevelStatus.AMBASSADOR -> R.color.orange
        LevelStatus.INSPIRING -> R.color.purple
        else -> R.color.malachite
    })

    /**
     * Statuses not listed fall back to the beginner label.
     */
    private fun getLevelStringResId(levelStatus: LevelStatus): Int = when (levelStatus) {
        LevelStatus.BEGINNER -> R.string.profile_view_status_beginner
        LevelStatus.EXPERIENCED -> R.string.profile_view_status_experienced
        LevelStatus.AMBASSADOR -> R.string.profile_view_status_ambassador
        LevelStatus.INSPIRING -> R.string.profile_view_status_inspiring
        else -> R.string.profile_view_status_beginner
    }
}
