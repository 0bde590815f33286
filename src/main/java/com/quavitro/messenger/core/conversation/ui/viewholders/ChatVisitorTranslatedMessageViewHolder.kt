/*
 * Binds a translated visitor message. The main text view shows the source language code with the
 * original text, and a second view shows the target language code with the translation. The
 * message text view gets a filled bubble rounded only on top, and the enclosing layout gets an
 * outline-only bubble in the message color, so the two parts frame each other.
 */
package com.quavitro.messenger.core.conversation.ui.viewholders

import android.view.View
import androidx.emoji.widget.EmojiTextView
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.conversation.ui.extensions.getVerticalPosition
import com.quavitro.messenger.core.conversation.ui.models.UIMessage
import com.quavitro.messenger.core.conversation.ui.models.UIMessageType
import com.quavitro.messenger.core.conversation.ui.models.getBackgroundColor
import com.quavitro.messenger.core.conversation.ui.views.Alignment
import com.quavitro.messenger.core.conversation.ui.views.loadBubbleBackground
import java.util.Locale

class ChatVisitorTranslatedMessageViewHolder(view: View) : ChatVisitorMessageViewHolder(view) {

    private val translatedMessageTextView: EmojiTextView = view.findViewById(R.id.chat_item_visitor_translated_message)

    /**
     * Runs after the parent init, so layout now points at the wrapper around both texts instead of
     * the single visitor bubble.
     */
    init {
        layout = view.findViewById(R.id.chat_item_visitor_message_layout)
        messageTextView = view.findViewById(R.id.chat_item_visitor_message)
        statusTextView = view.findViewById(R.id.chat_item_visitor_message_status)
    }

    override fun bind(previousMessage: UIMessage?, message: UIMessage, nextMessage: UIMessage?) {
        // The parent bind calls the loadMessageBackground override below, and the texts set
        // afterwards are the ones left displayed.
        super.bind(previousMessage, message, nextMessage)
        val messageType = message.type

        // For other message types the texts are left as the parent set them, but the outline below
        // is still applied.
        if (messageType is UIMessageType.TranslatedMessage) {
            val translation = messageType.translation
            // Codes are uppercased with the default locale, so a source code of "en" and the
            // original text "Hello" give "EN - Hello".
            val locale = Locale.getDefault()

            messageTextView?.text = String.format(
                "%s - %s",
                translation.sourceLanguage.code.uppercase(locale),
                translation.originalText
            )

            translatedMessageTextView.text = String.format(
                "%s - %s",
                translation.targetLanguage.code.uppercase(locale),
                message.content ?: ""
            )
        }

        // Background null with a stroke color draws only the outline around both texts, positioned
        // like any other bubble in the group.
        layout?.loadBubbleBackground(
            backgroundColorResId = null,
            strokeColorResId = message.getBackgroundColor(),
            alignment = Alignment.LEFT,
            verticalPosition = message.getVerticalPosition(previousMessage, nextMessage)
        )
    }

    /**
     * Fills only the original-text part, with its radius applied on top, so that the translation
     * below stays inside the outline.
     */
    override fun loadMessageBackground(previousMessage: UIMessage?, message: UIMessage, nextMessage: UIMessage?) {
        messageTextView?.loadBubbleBackground(
            message.getBackgroundColor(),
            null,
            Alignment.LEFT,
            message.getVerticalPosition(previousMessage, nextMessage),
            applyRadiusOnlyOnTop = true
        )
    }
}
