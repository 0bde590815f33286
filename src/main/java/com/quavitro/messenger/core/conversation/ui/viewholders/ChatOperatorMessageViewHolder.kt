/*
 * Base holder for messages sent from the operator side, shared by the image, link preview, quick
 * reply, translated and product offer holders. Its init points the inherited layout, message text
 * and status fields at operator views, and subclasses may point them elsewhere. bind runs the
 * inherited binding, shows the author name when needed, applies a background through the
 * overridable loadMessageBackground, and installs a long-click handler that posts an event.
 * Subclasses add their own content after calling super.bind.
 */
package com.quavitro.messenger.core.conversation.ui.viewholders

import android.content.Context
import android.view.View
import android.widget.TextView
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.conversation.ui.extensions.isFirstMessageOfGroup
import com.quavitro.messenger.core.conversation.ui.models.UIMessage
import com.quavitro.messenger.core.conversation.ui.models.UIMessageType
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible

internal open class ChatOperatorMessageViewHolder(view: View) : ChatMessageViewHolder(view) {

    /**
     * This is posted on the event bus when the message text is long-pressed. It carries the
     * pressed view, the message content (an empty string when the content is null) and whether the
     * message type is TranslatedMessage.
     */
    class ChatOperatorMessageLongClickEvent(
            val view: View,
            val message: String,
            val isTranslatedMessage: Boolean
    )

    /**
     * Subclasses use this context, for example to inflate the quick reply choices.
     */
    var context: Context = view.context

    private val authorName: TextView = view.findViewById(R.id.chat_item_expert_name)

    /**
     * This runs before any subclass init, so a subclass that assigns these fields again in its own
     * init replaces them.
     */
    init {
        layout = view.findViewById(R.id.chat_item_operator)
        messageTextView = view.findViewById(R.id.chat_item_operator_message)
        statusTextView = view.findViewById(R.id.chat_item_operator_message_status)
    }

    override fun bind(previousMessage: UIMessage?, message: UIMessage, nextMessage: UIMessage?) {
        super.bind(previousMessage, message, nextMessage)

        setAuthorNameIfNeeded(previousMessage, message)

        // Subclasses that override this have their version run here, inside their own super.bind
        // call.
        loadMessageBackground(previousMessage, message, nextMessage)

        // The listener is replaced on each bind so that it always uses the message bound most
        // recently. Returning true consumes the long click.
        messageTextView?.setOnLongClickListener {
            sendEvent(ChatOperatorMessageLongClickEvent(it, message.content.orEmpty(), (message.type is UIMessageType.TranslatedMessage)))
            true
        }
    }

    private fun setAuthorNameIfNeeded(previousMessage: UIMessage?, message: UIMessage) {
        val isFirstMessageOfGroup: Boolean = message.isFirstMessageOfGroup(previousMessage)
        val author = message.author
        // The ids are compared as strings. An author whose id equals the current profile's
        // operatorId counts as not a visitor's member. A null author compares as different, but it
        // then fails the name check below.
        val isVisitorsMember = (author?.id != Profile.instance.operatorId.toString())
        // The name is shown only for the first message of a group, from someone other than the
        // current operator, with a non-empty formatted name. In every other case the name view is
        // removed from the layout.
        if (isFirstMessageOfGroup && isVisitorsMember && !author?.getFormattedName().isNullOrEmpty()) {
            authorName.text = author?.getFormattedName()
            authorName.visible()
        } else {
            authorName.gone()
        }
    }
}
