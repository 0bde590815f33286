/*
 * Shows a snooze notice in the conversation list. The text is a string resource filled with the
 * sender's name, and only that name is set in a bold italic font loaded from the app's assets. The
 * base bind runs first, and then the snooze text is built and placed in the message view.
 */
package com.quavitro.messenger.core.conversation.ui.viewholders

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View

import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.conversation.ui.models.UIMessage
import com.quavitro.messenger.core.conversation.ui.models.UIMessageType
import com.quavitro.messenger.core.utils.view.CustomTypefaceSpan

internal class ChatSnoozeMessageViewHolder(view: View) : ChatMessageViewHolder(view) {

    var context: Context = view.context

    /**
     * Init runs at construction, so the inherited layout, message and status fields point at this
     * item's views before bind is first called.
     */
    init {
        layout = view.findViewById(R.id.chat_item_snooze_layout)
        messageTextView = view.findViewById(R.id.chat_item_snooze_message)
        statusTextView = view.findViewById(R.id.chat_item_snooze_message_status)
    }

    override fun bind(
        previousMessage: UIMessage?,
        message: UIMessage,
        nextMessage: UIMessage?
    ) {
        super.bind(previousMessage, message, nextMessage)

        (message.type as? UIMessageType.SnoozeMessage)?.let { messageType ->
            messageTextView?.text = getFormattedContent(
                R.string.chat_snooze_message,
                messageType.fromName
            )
        }
    }

    private fun getFormattedContent(
        contentResId: Int,
        fromName: String
    ): SpannableStringBuilder {
        val boldItalicTypeface =
            Typeface.createFromAsset(itemView.resources.assets, "fonts/ProximaNova-BoldIt.otf")

        val textFilled = itemView.resources.getString(contentResId, fromName)
        val builder = SpannableStringBuilder(textFilled)
        // This finds the first occurrence of the name in the filled text. For example, the filled
        // text "Chat snoozed by Sam" gives 16, so the span covers 16 to 19.
        val fromPosition = builder.indexOf(fromName)

        builder.setSpan(
            CustomTypefaceSpan("", boldItalicTypeface),
            fromPosition,
            fromPosition + fromName.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )

        return builder
    }
}
