/*
 * Shows a transfer notice: a resource string filled with a sender name in bold italic, plus an
 * optional reason line in regular italic. After the base bind, transfer messages get the formatted
 * text, and the reason group is shown or hidden depending on whether a reason is present. Both
 * formatting helpers fill a template, find the inserted value in the result and style only that
 * range.
 */
package com.quavitro.messenger.core.conversation.ui.viewholders

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.conversation.ui.models.UIMessage
import com.quavitro.messenger.core.conversation.ui.models.UIMessageType
import com.quavitro.messenger.core.utils.view.CustomTypefaceSpan
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible

internal open class ChatTransferMessageViewHolder(view: View) : ChatMessageViewHolder(view) {

    var context: Context = view.context
    /**
     * A Group toggles the visibility of all its referenced views together, so hiding it hides the
     * whole reason row.
     */
    private val reasonLayout: Group = view.findViewById(R.id.chat_item_transfer_reason_layout)
    private val reason: TextView = view.findViewById(R.id.chat_item_transfer_reason_content)

    init {
        layout = view.findViewById(R.id.chat_item_transfer_layout)
        messageTextView = view.findViewById(R.id.chat_item_transfer_message)
        statusTextView = view.findViewById(R.id.chat_item_transfer_message_status)
    }

    override fun bind(
        previousMessage: UIMessage?,
        message: UIMessage,
        nextMessage: UIMessage?
    ) {
        super.bind(previousMessage, message, nextMessage)

        (message.type as? UIMessageType.TransferMessage)?.let { messageType ->
            messageTextView?.text = getFormattedContent(messageType.contentResId, messageType.fromName)

            val reasonContent = messageType.reason
            // Both branches set visibility, so a holder reused for another message does not keep
            // the reason row from its previous bind. Null and empty reasons both hide it.
            if (reasonContent.isNullOrEmpty()) {
                reasonLayout.gone()
            } else {
                reasonLayout.visible()
                reason.text = getFormattedReason(reasonContent)
            }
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
        val fromPosition = builder.indexOf(fromName)

        // With SPAN_EXCLUSIVE_INCLUSIVE, text later inserted just before the span stays unstyled,
        // while text appended at its end takes the font.
        builder.setSpan(
            CustomTypefaceSpan("", boldItalicTypeface),
            fromPosition,
            fromPosition + fromName.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )

        return builder
    }

    private fun getFormattedReason(reasonContent: String): SpannableStringBuilder {
        val boldItalicTypeface =
            Typeface.createFromAsset(itemView.resources.assets, "fonts/ProximaNova-RegItalic.otf")

        // String.format fills the reason template using the default locale. The result is then
        // searched for the reason to find the range to style.
        val textFilled = String.format(
            itemView.resources.getString(R.string.chat_transfer_reason_message), reasonContent
        )
        val builder = SpannableStringBuilder(textFilled)
        // For the filled text "Reason: late" and the reason "late", indexOf gives 8, so the span
        // covers 8 to 12.
        val fromPosition = builder.indexOf(reasonContent)

        builder.setSpan(
            CustomTypefaceSpan("", boldItalicTypeface),
            fromPosition,
            fromPosition + reasonContent.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )

        return builder
    }
}
