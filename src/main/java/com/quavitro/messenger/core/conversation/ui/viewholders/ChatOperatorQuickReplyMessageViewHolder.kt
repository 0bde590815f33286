/*
 * Shows an operator quick reply message as its question text followed by a vertical list of
 * choices. For each choice it inflates one text view, sets its text and bottom margin, and adds it
 * to the choices layout. Messages of any other type leave the text and the choices untouched.
 */
package com.quavitro.messenger.core.conversation.ui.viewholders

import android.view.View
import android.widget.LinearLayout
import androidx.emoji.widget.EmojiTextView
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.conversation.ui.models.UIMessage
import com.quavitro.messenger.core.conversation.ui.models.UIMessageType

internal class ChatOperatorQuickReplyMessageViewHolder(view: View) : ChatOperatorMessageViewHolder(view) {

    private var choicesLayout: LinearLayout = view.findViewById(R.id.chat_item_expert_message_quick_reply_choices_parent)

    override fun bind(previousMessage: UIMessage?, message: UIMessage, nextMessage: UIMessage?) {
        super.bind(previousMessage, message, nextMessage)

        (message.type as? UIMessageType.QuickReplyMessage)?.let {
            // This replaces the text set by super.bind with the quick reply's own message.
            messageTextView?.text = it.message
            // Holders are reused, so without this the choices of earlier messages would pile up
            // under the new ones.
            choicesLayout.removeAllViews()
            // One view is created per choice. For example, three choices give three stacked text
            // views.
            it.choices.forEach { text ->
                val textView = View.inflate(context, R.layout.chat_item_operator_quick_reply_text_view, null) as EmojiTextView
                with(textView) {
                    this.text = text
                    layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT)
                            .apply {
                                // Each choice gets a small bottom margin, read from the inflated
                                // view's own resources.
                                bottomMargin = resources.getDimensionPixelSize(R.dimen.common_margin_small)
                            }
                }
                choicesLayout.addView(textView)
            }
        }
    }
}
