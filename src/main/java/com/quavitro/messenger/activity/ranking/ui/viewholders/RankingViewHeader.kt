/*
 * Builds the header row of the ranking list from a period's start and end dates and the current
 * user's contestant entry. load counts the whole weeks elapsed since startAt and uses that count
 * to pick both the week title and the position label wording. The date range is formatted with a
 * 24-hour or 12-hour pattern, following the device setting. With a contestant, the avatar,
 * position badge and label are shown; with none, only the not-part-of-ranking notice is shown.
 * Arrow clicks are passed to callbacks, and they only reach them while the arrow is enabled.
 */
package com.quavitro.messenger.activity.ranking.ui.viewholders

import android.content.Context
import android.text.format.DateFormat
import androidx.annotation.StringRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.quavitro.messenger.activity.R
import com.quavitro.messenger.activity.databinding.RankingViewHeaderBinding
import com.quavitro.messenger.core.CommunityRankingsQuery
import com.quavitro.messenger.core.common.ui.transformations.RoundedTransformation
import com.quavitro.messenger.core.utils.date.formatWithLocalizedPattern
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar
import java.util.Date

/**
 * Holds no state between binds, so each load call resets every view it touches, including the
 * click listeners.
 */
class RankingViewHeader(private val binding: RankingViewHeaderBinding, val callbacks: RankingViewHeaderCallbacks) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        private const val DATE_PATTERN_12_HOURS = "EEE, MMM yyyy d h:mm a"
        private const val DATE_PATTERN_24_HOURS = "EEE, MMM yyyy d HH:mm"
    }

    /**
     * Both visibility branches set the notice and the profile content explicitly, so a reused
     * holder never keeps the state of a previous bind.
     */
    fun load(startAt: Date, endAt: Date, me: CommunityRankingsQuery.Contestant?, previousButtonEnable: Boolean, nextButtonEnable: Boolean) {
        val numberOfWeeks = calculateNumberOfWeeks(startAt)

        setWeekTitle(itemView.context, numberOfWeeks)
        setDate(itemView.context, startAt, endAt)

        if (me != null) {
            setAvatar(itemView.context, me.user()?.avatarUrl().toString())
            binding.rankingViewHeaderPositionBadge.text = me.position().toString()
            setPositionLabel(itemView.context, numberOfWeeks, me.position())

            binding.rankingViewHeaderNotPartOfRanking.gone()
            binding.rankingViewHeaderProfileContent.visible()
        } else {
            binding.rankingViewHeaderNotPartOfRanking.visible()
            binding.rankingViewHeaderProfileContent.gone()
        }

        initButtons(previousButtonEnable, nextButtonEnable)
    }

    /**
     * Replaces both listeners on every bind; the isEnabled check is read at click time, so a
     * disabled arrow never calls back.
     */
    private fun initButtons(previousButtonEnable: Boolean, nextButtonEnable: Boolean) {
        with (binding.rankingViewHeaderLeftArrow) {
            isEnabled = previousButtonEnable
            setOnClickListener {
                if (isEnabled) callbacks.onPreviousButtonClicked()
            }
        }
        with(binding.rankingViewHeaderRightArrow) {
            isEnabled = nextButtonEnable
            setOnClickListener {
                if (isEnabled) callbacks.onNextButtonClicked()
            }
        }
    }

    /**
     * Zero means the current week and one means the last week; any other count, including -1, goes
     * into the past-weeks string as its argument.
     */
    private fun setWeekTitle(context: Context, weeks: Int) {
        binding.rankingViewHeaderWeek.text = when (weeks) {
            0 -> context.getString(R.string.leaderboard_week_current)
            1 -> context.getString(R.string.leaderboard_week_last)
            else -> context.getString(R.string.leaderboard_week_past, weeks)
        }
    }

    /**
     * Starts at -1 and steps startAt forward by seven days until it passes the current time,
     * counting each step. For example, with startAt ten days ago, the first step reaches three
     * days ago and gives 0, the second reaches four days ahead and gives 1, and the loop stops. A
     * startAt still in the future never enters the loop and returns -1.
     */
    private fun calculateNumberOfWeeks(startAt: Date): Int {
        val numberOfWeeks = Calendar.getInstance()
        val compareDate = Calendar.getInstance()
        compareDate.time = startAt
        var returnedValue = -1
        while (compareDate.timeInMillis <= numberOfWeeks.timeInMillis) {
            compareDate.add(Calendar.DAY_OF_MONTH, 7)
            returnedValue += 1
        }
        return returnedValue
    }

    private fun setDate(context: Context, startAt: Date, endAt: Date) {
        // Picks the pattern from the device's 24-hour setting; both the start and end dates use
        // the same pattern.
        val formatPattern = if (DateFormat.is24HourFormat(context)) DATE_PATTERN_24_HOURS else DATE_PATTERN_12_HOURS

        val startDate = startAt.formatWithLocalizedPattern(formatPattern)
        val endDate = endAt.formatWithLocalizedPattern(formatPattern)

        binding.rankingViewHeaderDate.text = context.getString(R.string.leaderboard_date_range, startDate, endDate)
    }

    /**
     * Shows the placeholder while loading and on error, then center-crops the image before
     * applying the rounded transformation built from the avatar size, the small margin and the
     * dialog background color.
     */
    private fun setAvatar(context: Context, avatarUrl: String) {
        val options = RequestOptions()
            .placeholder(R.drawable.avatar_placeholder)
            .error(R.drawable.avatar_placeholder)
            .transform(
                CenterCrop(),
                RoundedTransformation(
                    context.resources.getDimensionPixelSize(R.dimen.common_avatar_92),
                    context.resources.getDimensionPixelSize(R.dimen.common_margin_extra_small),
                    ContextCompat.getColor(context, R.color.windowBackgroundDialog)
                )
            )

        Glide.with(context)
            .load(avatarUrl)
            .apply(options)
            .into(binding.rankingViewHeaderAvatar)
    }

    /**
     * Only a week count of zero gets the current-position wording; every other count, including
     * -1, uses the past wording.
     */
    private fun setPositionLabel(context: Context, weeks: Int, position: Int) {
        @StringRes val placeHolderIdRes = if (weeks == 0) R.string.leaderboard_position_current else R.string.leaderboard_position_past
        val container = context.getString(placeHolderIdRes, position)
        binding.rankingViewHeaderPositionLabel.text = container
    }

    interface RankingViewHeaderCallbacks {
        fun onPreviousButtonClicked()
        fun onNextButtonClicked()
    }
}
