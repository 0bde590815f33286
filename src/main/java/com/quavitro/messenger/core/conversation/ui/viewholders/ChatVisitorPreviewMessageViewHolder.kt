/*
 * Shows a live preview of what the visitor is typing. On each bind it compares the incoming
 * content with the text already displayed: it replaces the whole text when earlier characters
 * changed, or animates typing only the appended tail. Waiting dots animate while the state is
 * COMPOSING. recycle cancels both animations.
 */
package com.quavitro.messenger.core.conversation.ui.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.common.ui.views.TypewriterView
import com.quavitro.messenger.core.conversation.services.models.VisitorPreviewState
import com.quavitro.messenger.core.conversation.ui.models.UIMessage
import com.quavitro.messenger.core.conversation.ui.views.WaitingDotsView
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.utils.text.INDEX_NOT_FOUND
import com.quavitro.messenger.core.utils.text.indexOfDifference

class ChatVisitorPreviewMessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val typingMessageView: TypewriterView = view.findViewById(R.id.chat_item_visitor_typing_message)
    private val waitingDotsView: WaitingDotsView = view.findViewById(R.id.chat_item_visitor_typing_waiting_dots_view)

    /**
     * Forces the first bind with content to set the text directly instead of typing it. Once set
     * to false it stays false for the life of the holder.
     */
    private var firstLoad: Boolean = true

    fun bind(message: UIMessage?, visitorPreviewState: VisitorPreviewState) {
        // Logs "null" when the message or its content is null.
        Logger.log(Logger.Level.DEBUG, "ChatVisitorPreviewMessageViewHolder", message?.content.toString())

        message?.let {
            val newContent = it.content
            if (newContent != null) {
                val previousContent = typingMessageView.text.toString()
                val newContentStartIndex = previousContent.indexOfDifference(newContent)

                // An index below the previous length means already shown characters changed, so
                // the text is replaced rather than extended. The same happens when no difference
                // index is found.
                if (firstLoad || newContentStartIndex == INDEX_NOT_FOUND || previousContent.length > newContentStartIndex) {
                    typingMessageView.cancelAnimations()
                    typingMessageView.setText(newContent)

                    firstLoad = false
                } else if (previousContent.length <= newContentStartIndex) {
                    typingMessageView.cancelAnimations()
                    val newContentToType = newContent.substring(newContentStartIndex)

                    typingMessageView.type(newContentToType)
                }
            } else {
                // A message with null content clears the preview.
                typingMessageView.cancelAnimations()
                typingMessageView.setText("")

                firstLoad = false
            }

            if (visitorPreviewState == VisitorPreviewState.COMPOSING) {
                // The check stops a running animation from restarting on every bind.
                if (!waitingDotsView.dotsAnimationIsRunning) {
                    waitingDotsView.startDotsAnimation()
                }
            } else {
                waitingDotsView.stopDotsAnimation()
            }
        } ?: waitingDotsView.stopDotsAnimation()
    }

    fun recycle() {
        typingMessageView.cancelAnimations()
        waitingDotsView.stopDotsAnimation()
    }
}
