/*
 * Turns a Mission into display text: a localized status, a salary string and styled
 * SpannableStrings for list or detail views. localizedStatusString counts the whole days until an
 * open mission starts and clamps bad dates to "today" with a warning log. getJobSalary and
 * getFormattedJobSalary share the same price or percentage formatting, and the formatted version
 * wraps it in a template and sets the salary in a heavy asset font. getFormattedBrandSkillsContent
 * builds "brand | skills" from getSkills and styles the separator and skills part by character
 * offsets. Each formatted call loads the font from assets again.
 */
package com.quavitro.messenger.core.profile.services.extensions

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.models.Mission
import com.quavitro.messenger.core.utils.date.format
import com.quavitro.messenger.core.utils.resource.getStringResourceByName
import com.quavitro.messenger.core.utils.text.formatPercentage
import com.quavitro.messenger.core.utils.text.formatPrice
import com.quavitro.messenger.core.utils.view.CenterImageSpan
import com.quavitro.messenger.core.utils.view.CustomTypefaceSpan
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.math.max

const val TAG = "Mission"

/**
 * Only OPEN depends on the date. Every status other than OPEN, IN_PROGRESS and SUSPENDED shows the
 * deleted text.
 */
fun Mission.localizedStatusString(context: Context) : String =
    when (getStatus()) {
        Mission.MissionStatus.OPEN -> {
            startDate?.let {
                // Both calendars are cut to midnight, so the difference counts calendar days
                // whatever the time of day.
                val today = Calendar.getInstance().apply {
                    set(Calendar.HOUR_OF_DAY, 0)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }

                val startCalendar = Calendar.getInstance().apply {
                    time = it
                    set(Calendar.HOUR_OF_DAY, 0)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }

                val delta = startCalendar.timeInMillis - today.timeInMillis
                // Rounding absorbs clock shifts. A start three days ahead gives 259,200,000 /
                // 86,400,000 = 3, and a 71-hour gap gives 2.96, which rounds to 3.
                val remainingDays = Math.round(delta.toDouble() / TimeUnit.DAYS.toMillis(1)).toInt().let {
                    // A negative count means an open mission whose start has already passed. It is
                    // logged and clamped to 0, so it shows the "today" text.
                    if (it >= 0) {
                        it
                    } else {
                        Logger.log(
                                Logger.Level.WARNING,
                                TAG,
                                "Mission in a status 'open' but his start date is in the past...",
                                "Core",
                                hashMapOf(
                                        "missionId" to id,
                                        "today" to today.time.format(),
                                        "start" to startCalendar.time.format()
                                )
                        )
                        0
                    }
                }

                if (remainingDays == 0) {
                    context.resources.getString(R.string.campaigndetail_campaign_status_open_today)
                } else {
                    // remainingDays both picks the plural form and fills the format argument.
                    context.resources.getQuantityString(R.plurals.campaigndetail_campaign_status_open, remainingDays, remainingDays)
                }

            } ?: run {
                // An open mission with no start date is shown as opening today, after a warning
                // log.
                Logger.log(
                        Logger.Level.WARNING,
                        TAG,
                        "Mission in a status 'open' but no start date has been set...",
                        "Core",
                        hashMapOf(
                                "missionId" to id
                        )
                )

                context.resources.getString(R.string.campaigndetail_campaign_status_open_today)
            }
        }

        Mission.MissionStatus.IN_PROGRESS -> context.resources.getString(R.string.campaigndetail_campaign_status_inprogress)

        Mission.MissionStatus.SUSPENDED -> context.resources.getString(R.string.campaigndetail_campaign_status_suspended)

        else -> context.resources.getString(R.string.campaigndetail_campaign_status_deleted)
    }

/**
 * Conversation shows the formatted price, and Transaction shows the percent as a fraction clamped
 * at zero, so 12.5 becomes 0.125 and -3 becomes 0. A missing value gives "-", and Bonus always
 * gives its fixed string.
 */
fun Mission.getJobSalary(context: Context): String =
    when (val incomeType = incomeType) {
        is Mission.IncomeType.Conversation -> incomeType.conversationPrice?.toInt()
                ?.let { formatPrice(incomeType.conversationPrice, incomeType.currency) }
                ?: "-"
        is Mission.IncomeType.Transaction -> incomeType.transactionPercent?.toInt()
                ?.let {
                    // The !! runs only inside the let, which is reached only when
                    // transactionPercent was non-null.
                    formatPercentage(
                            maxOf(
                                    0f,
                                    incomeType.transactionPercent!! / 100f
                            ).toDouble()
                    )
                }
                ?: "-"
        is Mission.IncomeType.Bonus -> context.getString(R.string.mission_bonus)
    }

/**
 * Gives the same salary values as getJobSalary, inserted into a per-chat or per-transaction
 * template, with Bonus styled as a whole.
 */
fun Mission.getFormattedJobSalary(context: Context): SpannableString {
    val font = Typeface.createFromAsset(context.assets, "fonts/Mont-Heavy.otf")

    return when (val incomeType = incomeType) {
        is Mission.IncomeType.Conversation -> {
            val salary = incomeType.conversationPrice?.toInt()
                    ?.let { formatPrice(incomeType.conversationPrice, incomeType.currency) }
                    ?: "-"
            val text = String.format(context.resources.getString(R.string.mission_payment_per_chat), salary)
            val content = SpannableString(text)
            with (content) {
                // Styles characters 0 until salary.length. This covers the salary only when the
                // template begins with the placeholder.
                setSpan(CustomTypefaceSpan("", font), 0, salary.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }

            content
        }
        is Mission.IncomeType.Transaction -> {
            val salary = incomeType.transactionPercent?.toInt()
                    ?.let {
                        formatPercentage(
                                max(
                                        0f,
                                        incomeType.transactionPercent!! / 100f
                                ).toDouble()
                        )
                    }
                    ?: "-"
            val text = String.format(context.resources.getString(R.string.mission_payment_per_transaction), salary)
            val content = SpannableString(text)
            with (content) {
                setSpan(CustomTypefaceSpan("", font), 0, salary.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }

            content
        }
        is Mission.IncomeType.Bonus -> {
            val text = context.getString(R.string.mission_bonus)
            val content = SpannableString(text)
            with (content) {
                // Bonus has no separate salary part, so the span covers the whole text.
                setSpan(CustomTypefaceSpan("", font), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }

            content
        }
    }
}

/**
 * For brand "Shop" and skills "A, B" the text is "Shop | A, B". Index 5 (the '|') gets the circle
 * drawable, and indices 7 to 11 get the font, color and 0.8 size.
 */
fun Mission.getFormattedBrandSkillsContent(context: Context): SpannableString {
    // A null brand becomes empty, so the text starts " | " and the offsets still hold.
    val brand = brandName ?: ""
    val content = SpannableString("$brand | ${getSkills(context)}")
    AppCompatResources.getDrawable(context, R.drawable.circle_separator)?.also {
        // The drawable gets its intrinsic size as bounds so the image span has a size to draw at.
        it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
        // The span replaces the '|' at brand.length + 1. If the drawable is missing, the plain '|'
        // stays.
        content.setSpan(CenterImageSpan(it), brand.length + 1, brand.length + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    val font = Typeface.createFromAsset(context.assets, "fonts/Mont-Heavy.otf")
    val foregroundColor = ContextCompat.getColor(context, R.color.textColorPrimary)
    with (content) {
        // brand.length + 3 skips the space, the '|' and the second space, so only the skills part
        // is styled.
        setSpan(CustomTypefaceSpan("", font), brand.length + 3, content.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        setSpan(ForegroundColorSpan(foregroundColor), brand.length + 3, content.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        setSpan(RelativeSizeSpan(0.8f), brand.length + 3, content.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    return content
}

/**
 * Each skill key has its dots turned into underscores to form a string resource name, so "a.b"
 * looks up "a_b". The names are joined with ", ", and an empty list gives an empty string.
 */
fun Mission.getSkills(context: Context): String =
    skills
            .map {
                getStringResourceByName(context, it.replace(".", "_"))
            }
            .joinToString (", ")
