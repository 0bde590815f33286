/*
 * Builds styled text and labels for livefeed cards from plain strings and model data.
 * getLivefeedSpan and getMentionSpan turn text into a SpannableString whose chosen parts are bold,
 * colored with textColorPrimary and optionally clickable. setLivefeedSpan applies the first of
 * these to a TextView and enables link movement so those parts receive taps. Clickable mentions go
 * to onMentionClick, which posts a ClickOnExpertEvent on the event bus. The like and comment
 * helpers compare ids with Profile.instance.operatorId as a string, and getLikes uses
 * getOthersVCards to name other likers, while getFormattedLivefeedDate turns a date's age into a
 * relative or absolute label.
 */
package com.quavitro.messenger.livefeed.ui.utils

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.utils.view.CustomTypefaceSpan
import com.quavitro.messenger.livefeed.R
import com.quavitro.messenger.livefeed.services.extensions.displayName
import com.quavitro.messenger.livefeed.services.extensions.fullName
import com.quavitro.messenger.livefeed.services.models.Comment
import com.quavitro.messenger.livefeed.services.models.Follower
import com.quavitro.messenger.livefeed.services.models.Publication
import com.quavitro.messenger.livefeed.services.models.VCard
import com.quavitro.messenger.livefeed.ui.events.ClickOnExpertEvent

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/* TEXTVIEW */
internal fun setLivefeedSpan(tv: TextView,
                             span: String,
                             leftValue: String,
                             leftClickable: CustomClickableSpan? = null,
                             rightValue: String? = null,
                             rightClickable: CustomClickableSpan? = null) {
    val context = tv.context
    tv.text = getLivefeedSpan(context, span, leftValue, leftClickable, rightValue, rightClickable)
    // Without LinkMovementMethod the TextView would not pass taps to the clickable spans set by
    // getLivefeedSpan.
    tv.movementMethod = LinkMovementMethod.getInstance()
}

internal fun getLivefeedSpan(context: Context,
                             span: String,
                             leftValue: String,
                             leftClickable: CustomClickableSpan? = null,
                             rightValue: String? = null,
                             rightClickable: CustomClickableSpan? = null): SpannableString {
    // Only the first occurrence of leftValue is styled, and leftValue must occur in span:
    // otherwise indexOf returns -1 and setSpan rejects a negative start.
    val left = span.indexOf(leftValue)
    val leftEndIndex = left + leftValue.length
    val spannableString = SpannableString(span)
    leftClickable?.let {
        it.updateDrawState(TextPaint())
        spannableString.setSpan(it, left, leftEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.textColorPrimary)), left, leftEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    spannableString.setSpan(StyleSpan(Typeface.BOLD), left, leftEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    // The right part is optional, so a null or empty rightValue leaves only the left part styled;
    // as on the left, only its first occurrence is styled.
    if (rightValue != null && rightValue.isNotEmpty()) {
        val right = span.indexOf(rightValue)
        val rightEndIndex = right + rightValue.length
        rightClickable?.updateDrawState(TextPaint())
        spannableString.setSpan(rightClickable, right, rightEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.textColorPrimary)),
                right,
                rightEndIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(StyleSpan(Typeface.BOLD), right, rightEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    return spannableString
}

/* PUBLICATION CARD UTILS */
internal fun getMentionSpan(context: Context, followers: ArrayList<Follower>, publicationContent: String, mentionClickable: Boolean): Spannable {

    // With no followers the content is returned as it is, without any styling.
    return if (followers.isNotEmpty()) {
        val stringBuilder = StringBuilder(publicationContent)
        followers.forEach {
            // A follower name not yet in the text is appended after a space, so every follower has
            // at least one occurrence to style; a name already present, including one appended for
            // an earlier follower with the same name, is not added again.
            if (!stringBuilder.toString().contains(it.displayName)) {
                stringBuilder.append(" ")
                stringBuilder.append(it.displayName)
            }
        }

        val color = ContextCompat.getColor(context, R.color.textColorPrimary)
        // The semibold font is loaded from the assets on every call.
        val typeFaceBold = Typeface.createFromAsset(context.resources.assets, "fonts/ProximaNova-Semibold.otf")
        val spannableString = SpannableString(stringBuilder)
        // A follower without a name has nothing to style (an empty name would match forever).
        followers.filter { it.displayName.isNotEmpty() }.forEach {
            // Matches are plain substring searches, so a follower named "Ann" also styles the
            // first three letters of "Anna". Each search restarts at the previous end, so matches
            // never overlap, and the loop stops when indexOf returns -1.
            var indexOfMention = stringBuilder.indexOf(it.displayName)
            var endIndex = indexOfMention + it.displayName.length
            while (indexOfMention >= 0) {
                // When mentionClickable is false an occurrence is only colored and bold; otherwise
                // each occurrence gets its own clickable span tied to this follower.
                if (mentionClickable) {
                    val mentionSpan = object : CustomClickableSpan() {
                        override fun onClick(view: View) {
                            onMentionClick(it)
                        }
                    }

                    mentionSpan.updateDrawState(TextPaint())
                    spannableString.setSpan(mentionSpan, indexOfMention, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                spannableString.setSpan(ForegroundColorSpan(color), indexOfMention, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(CustomTypefaceSpan("", typeFaceBold), indexOfMention, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                indexOfMention = stringBuilder.indexOf(it.displayName, endIndex)
                endIndex = indexOfMention + it.displayName.length
            }
        }

        spannableString
    } else {
        SpannableString(publicationContent)
    }
}

private fun onMentionClick(follower: Follower) {
    Logger.log(Logger.Level.DEBUG, TAG, "onMentionClick")

    // A follower without a user posts no event.
    follower.user?.let {
        sendEvent(ClickOnExpertEvent(it))
    }
}

internal fun getFormattedLivefeedDate(context: Context, date: Date): String {
    val now = Date()
    val diff = now.time - date.time
    val MILLI_TO_SECOND: Long = 1000
    val MILLI_TO_MINUTE = 60 * MILLI_TO_SECOND
    val MILLI_TO_HOUR = 60 * MILLI_TO_MINUTE
    val MILLI_TO_DAY = 24 * MILLI_TO_HOUR

    // Every unit is an integer division of the same difference, so values are truncated: 3,725,000
    // ms gives 62 minutes and 1 hour, and the hours branch reports 1 hour.
    val diffInDays = diff / MILLI_TO_DAY
    val diffInHours = diff / MILLI_TO_HOUR
    val diffInMinute = diff / MILLI_TO_MINUTE
    var diffInSeconds = diff / MILLI_TO_SECOND
    when {
        // Branches are checked in order, so at 31 days or more an absolute date in the default
        // locale replaces the elapsed count.
        diffInDays >= 31 -> return SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(date.time)
        diffInDays >= 1 -> return context.resources.getQuantityString(R.plurals.livefeed_elapsed_time_days, diffInDays.toInt(), diffInDays.toInt())
        diffInHours >= 1 && diffInDays == 0L -> return context.resources.getQuantityString(R.plurals.livefeed_elapsed_time_hours, diffInHours.toInt(), diffInHours.toInt())
        diffInMinute >= 1 && diffInHours == 0L && diffInDays == 0L -> return context.resources.getQuantityString(R.plurals.livefeed_elapsed_time_minutes, diffInMinute.toInt(), diffInMinute.toInt())
        else -> {
            // A date in the future gives a negative difference that falls through every branch to
            // here, and it is shown as 0 seconds.
            if (diffInSeconds < 1) {
                diffInSeconds = 0
            }
            return context.resources.getQuantityString(R.plurals.livefeed_elapsed_time_seconds, diffInSeconds.toInt(), diffInSeconds.toInt())
        }
    }
}

internal fun isLikeByCurrentUser(publication: Publication): Boolean {
    Logger.log(Logger.Level.DEBUG, TAG, "isLikeByCurrentUser")
    return if (publication.likes.isNotEmpty()) {
        // Like ids are strings, so the operator id is compared through toString(); an empty likes
        // list gives false.
        publication.likes.filter { it.id == Profile.instance.operatorId.toString() }.isNotEmpty()
    } else {
        false
    }
}

internal fun getLikes(context: Context, publication: Publication, isLikedByMe: Boolean): String? {
    Logger.log(Logger.Level.DEBUG, TAG, "getLikes")
    // Returns null when there are no likes; otherwise the phrase names at most one other liker and
    // counts the rest.
    return when {
        publication.likes.isNotEmpty() -> {
            val othersVCards = getOthersVCards(publication)
            when {
                isLikedByMe -> {
                    // Example: liked by me and three others gives the plural with quantity 2, the
                    // first other liker's full name and 2, since the count leaves out the named
                    // liker.
                    when (othersVCards.size) {
                        0 -> context.resources.getString(R.string.livefeed_liked_by_me)
                        1 -> String.format(context.resources.getString(R.string.livefeed_liked_by_me_and_someone), othersVCards[0].fullName)
                        else -> context.resources.getQuantityString(R.plurals.livefeed_liked_by_me_someone_and_others, othersVCards.size - 1, othersVCards[0].fullName, othersVCards.size - 1)
                    }
                }
                // This branch relies on isLikedByMe agreeing with the likes list, because it reads
                // othersVCards[0] and so needs at least one like from someone other than the
                // current user.
                othersVCards.size == 1 -> String.format(context.resources.getString(R.string.livefeed_liked_by_someone), othersVCards[0].fullName)
                else -> context.resources.getQuantityString(R.plurals.livefeed_liked_by_someone_and_others, othersVCards.size - 1, othersVCards[0].fullName, othersVCards.size - 1)
            }
        }
        else -> null
    }
}

internal fun getOthersVCards(publication: Publication): ArrayList<VCard> {
    Logger.log(Logger.Level.DEBUG, TAG, "isLikeByCurrentUser")
    val currentOperatorId = Profile.instance.operatorId
    // Returns a new list, so callers can change it without touching publication.likes.
    return ArrayList(publication.likes.filter { it.id != currentOperatorId.toString() })
}

internal fun isCommentedByCurrentUser(comments: ArrayList<Comment>): Boolean {
    Logger.log(Logger.Level.DEBUG, TAG, "isCommentedByCurrentUser")
    // Comments with no author never match the current user.
    return comments.filter { it.author?.id == Profile.instance.operatorId.toString() }.isNotEmpty()
}

/**
 * Log tag shared by the logging calls in this file.
 */
const val TAG = "LivefeedStyleUtils"
