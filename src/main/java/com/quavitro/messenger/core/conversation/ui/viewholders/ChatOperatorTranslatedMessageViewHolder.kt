/*
 * Shows an operator message together with its translation. The original text appears above the
 * translated text, and each is prefixed with its upper-cased language code. Its init points the
 * layout at a different container from the base holder. The text view gets its background during
 * super.bind, through the overridden loadMessageBackground, and the outer layout gets its own
 * background after the translation is filled in.
 */
package com.quavitro.messenger.core.conversation.ui.viewholders

import android.view.View
import androidx.emoji.widget.EmojiTextView
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.conversation.ui.extensions.getVerticalPosition
import com.quavitro.messenger.core.conversation.ui.models.UIMessage
import com.quavitro.messenger.core.conversation.ui.models.getBackgroundColor
import com.quavitro.messenger.core.conversation.ui.models.UIMessageType
import com.quavitro.messenger.core.conversation.ui.views.Alignment
import com.quavitro.messenger.core.conversation.ui.views.loadBubbleBackground
import java.util.Locale

internal class ChatOperatorTranslatedMessageViewHolder(view: View) : ChatOperatorMessageViewHolder(view) {

    private val originMessageTextView: EmojiTextView = view.findViewById(R.id.chat_item_operator_origin_message)

    /**
     * This runs after the base init, so layout now refers to the message layout instead of the
     * base operator container. The other two fields are reassigned to the same ids that the base
     * holder uses.
     */
    init {
        layout = view.findViewById(R.id.chat_item_operator_message_layout)
        messageTextView = view.findViewById(R.id.chat_item_operator_message)
        statusTextView = view.findViewById(R.id.chat_item_operator_message_status)
    }

    override fun bind(previousMessage: UIMessage?, message: UIMessage, nextMessage: UIMessage?) {
        super.bind(previousMessage, message, nextMessage)

        (message.type as? UIMessageType.TranslatedMessage)?.let { translated ->
            val translation = translated.translation

            // The code is upper-cased using the device's default locale. For example, a source
            // code of "fr" with the original text "Bonjour" is shown as "FR - Bonjour".
            val originCodeLanguage = translation.sourceLanguage.code.toUpperCase(Locale.getDefault())
            originMessageTextView.text = "$originCodeLanguage - ${translation.originalText}"

            messageTextView?.let {
                val targetCodeLanguage = translation.targetLanguage.code.toUpperCase(Locale.getDefault())
                // The translated text comes from the message content, which may be null; a null
                // content leaves only the target code and the separator.
                it.text = "$targetCodeLanguage - ${message.content.orEmpty()}"
            }
        }
        // This runs last, after the text view has been styled during super.bind. The color is
        // passed in the second argument here and in the first argument for the text view.
        layout?.loadBubbleBackground(null, message.getBackgroundColor(), alignment = Alignment.RIGHT, verticalPosition = message.getVerticalPosition(previousMessage, nextMessage))
    }
    override fun loadMessageBackground(previousMessage: UIMessage?, message: UIMessage, nextMessage: UIMessage?) {
        // Only the top corners of the text view are rounded here, unlike the base operator
        // background.
        messageTextView?.loadBubbleBackground(message.getBackgroundColor(), null, alignment = Alignment.RIGHT, verticalPosition = message.getVerticalPosition(previousMessage, nextMessage), applyRadiusOnlyOnTop = true)
    }
}
