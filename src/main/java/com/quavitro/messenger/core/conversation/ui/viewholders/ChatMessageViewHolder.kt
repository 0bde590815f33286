/*
 * Base holder for chat message rows. bind works out whether the status line is always shown, wires
 * a tap on the row to toggle the status when it is not, sets the text and status, and shows a day
 * header when the day changes from the previous message. The layout, text and status views stay
 * null until a subclass assigns them, and each step is skipped while its view is null. Backgrounds
 * are applied separately through loadMessageBackground. recycle clears the row's click listener.
 */
package com.quavitro.messenger.core.conversation.ui.viewholders

import android.graphics.Typeface
import android.text.SpannableString
import android.text.format.DateUtils
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.conversation.services.models.MessageState
import com.quavitro.messenger.core.conversation.ui.extensions.getVerticalPosition
import com.quavitro.messenger.core.conversation.ui.extensions.isLastMessageOfGroup
import com.quavitro.messenger.core.conversation.ui.extensions.isSameDays
import com.quavitro.messenger.core.conversation.ui.models.UIMessage
import com.quavitro.messenger.core.conversation.ui.models.getBackgroundColor
import com.quavitro.messenger.core.conversation.ui.models.isVisitorMessage
import com.quavitro.messenger.core.conversation.ui.views.Alignment
import com.quavitro.messenger.core.conversation.ui.views.loadBubbleBackground
import com.quavitro.messenger.core.utils.date.isToday
import com.quavitro.messenger.core.utils.date.isYesterday
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.isGone
import com.quavitro.messenger.core.utils.view.visible
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

abstract class ChatMessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val dateHeaderTextView: TextView = view.findViewById(R.id.chat_item_message_header_date)
    private val dateFormatter = SimpleDateFormat("E d MMM", Locale.getDefault())

    /**
     * Left null here; every use is null-safe, so a subclass that never assigns a view just skips
     * that step.
     */
    protected var layout: View? = null
    protected var messageTextView: TextView? = null
    protected var statusTextView: TextView? = null

    open fun bind(previousMessage: UIMessage?, message: UIMessage, nextMessage: UIMessage?) {
        val forceToBeAloneOnItsGroup = message.forceToBeAloneOnItsGroup
        // For example, a message in the middle of a group that has an author and is not forced
        // alone gets false, so its status stays hidden until the row is tapped.
        val shouldShowStatus = forceToBeAloneOnItsGroup
                || message.author == null
                || (!forceToBeAloneOnItsGroup && message.isLastMessageOfGroup(nextMessage))

        // The listener is replaced on every bind. Rows whose status is always shown ignore taps.
        layout?.setOnClickListener {
            if (!shouldShowStatus) {
                statusTextView?.let { status ->
                    if (status.isGone()) {
                        status.visible()
                    } else {
                        status.gone()
                    }
                }
            }
        }

        // Null or empty content skips the assignment, so the view keeps whatever text it already
        // has.
        if (messageTextView != null && !message.content.isNullOrEmpty()) {
            messageTextView?.text = message.content
        }

        statusTextView?.let { loadStatus(it, message, shouldShowStatus) }

        loadDate(previousMessage, message)
    }

    /**
     * Visitor messages are aligned LEFT and all others RIGHT. The vertical position depends on
     * both neighbours.
     */
    open fun loadMessageBackground(previousMessage: UIMessage?, message: UIMessage, nextMessage: UIMessage?) {
        messageTextView?.loadBubbleBackground(
            message.getBackgroundColor(),
            null,
            if (message.isVisitorMessage()) Alignment.LEFT else Alignment.RIGHT,
            message.getVerticalPosition(previousMessage, nextMessage)
        )
    }

    open fun loadStatus(statusTextView: TextView, message: UIMessage, shouldShowStatus: Boolean) {
        // The listener and drawables are cleared first because a reused view may still carry them
        // from an earlier message.
        statusTextView.setOnClickListener(null)
        statusTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

        when (message.status) {
            // Sending messages always show the sending label, whatever shouldShowStatus is.
            MessageState.SENDING -> {
                statusTextView.text = itemView.resources.getString(R.string.chat_item_expert_message_status)
                statusTextView.visible()
            }
            MessageState.RECEIVED -> {
                // Received messages show only their time, for example 14:05, formatted in the
                // device's locale.
                statusTextView.text = DateUtils.formatDateTime(itemView.context, message.createdAt.time, DateUtils.FORMAT_SHOW_TIME)
                if (shouldShowStatus) {
                    statusTextView.visible()
                } else {
                    statusTextView.gone()
                }
            }
            // Failed messages hide the status line here.
            MessageState.FAIL_SENDING -> statusTextView.gone()
        }
    }

    open fun recycle() {
        layout?.setOnClickListener(null)
    }

    private fun loadDate(previousMessage: UIMessage?, message: UIMessage) {
        // The header appears only on the first message of a new day relative to the message above
        // it.
        if (!message.isSameDays(previousMessage)) {
            dateHeaderTextView.text = message.createdAt.getFormattedDate()
            dateHeaderTextView.visible()
        } else {
            dateHeaderTextView.gone()
        }
    }

    /**
     * Builds the header text as the day followed by the time, for example "Yesterday 14:05". Today
     * and yesterday get a relative word at day resolution, and other days get a formatted date.
     */
    private fun Date.getFormattedDate(): SpannableString {
        val date = DateUtils.formatDateTime(itemView.context, time, DateUtils.FORMAT_SHOW_TIME)

        val dateText = when {
            isToday() || isYesterday() -> DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS, DateUtils.FORMAT_SHOW_DATE).toString()
            else -> DateUtils.formatDateTime(itemView.context, time, DateUtils.FORMAT_SHOW_DATE)
        }

        val finalDate = String.format("%s %s", dateText, date)
        val spannableString = SpannableString(finalDate)
        // The span runs from 0 to dateText.length, so only the day part is bold and the space and
        // time stay regular.
        spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, dateText.length, 0)
        return spannableString
    }
}
