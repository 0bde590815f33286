/*
 * Shows a system message as plain text, only pointing the inherited message text view at this
 * layout's view.
 */
package com.quavitro.messenger.core.conversation.ui.viewholders

import android.view.View

import com.quavitro.messenger.core.R

internal class ChatSystemMessageViewHolder(view: View) : ChatMessageViewHolder(view) {

    init {
        messageTextView = view.findViewById(R.id.chat_item_system_message)
    }
}
