/*
 * Binds a visitor chat message row: it shows or hides the avatar and its presence dot, delegates
 * to the parent binding, attaches a long-click handler that publishes the message text on the
 * event bus, and finally applies the bubble background. The avatar step runs before super.bind,
 * and the background step runs last through loadMessageBackground, which the preview-link and
 * translated subclasses override. The init block assigns view fields declared in the parent, and
 * subclasses may reassign them in their own init blocks.
 */
package com.quavitro.messenger.core.conversation.ui.viewholders

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.common.ui.transformations.RoundedTransformation
import com.quavitro.messenger.core.conversation.ui.extensions.isLastMessageOfGroup
import com.quavitro.messenger.core.conversation.ui.models.UIMessage
import com.quavitro.messenger.core.conversation.ui.models.UIMessageAvatar
import com.quavitro.messenger.core.conversation.ui.models.UIMessageType
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.utils.view.invisible
import com.quavitro.messenger.core.utils.view.visible

open class ChatVisitorMessageViewHolder(view: View) : ChatMessageViewHolder(view) {

    /**
     * Taken from the row view at construction and used to resolve the avatar placeholder drawable.
     */
    var context: Context = view.context
    private val avatarLayout: View = view.findViewById(R.id.conversation_item_avatar_layout)
    private val avatar: ImageView = view.findViewById(R.id.conversation_item_avatar)
    private val presence: View = view.findViewById(R.id.conversation_item_presence)

    /**
     * Runs before any subclass init, so a subclass can replace these views with other ids, as the
     * translated holder does for layout.
     */
    init {
        layout = view.findViewById(R.id.chat_item_visitor)
        messageTextView = view.findViewById(R.id.chat_item_visitor_message)
        statusTextView = view.findViewById(R.id.chat_item_visitor_message_status)
    }

    override fun bind(previousMessage: UIMessage?, message: UIMessage, nextMessage: UIMessage?) {

        // Alignments of items depending on previous and next message
        val isLastMessageOfGroup = message.isLastMessageOfGroup(nextMessage)
        // The avatar shows only on the last message of a group or on a message forced to stand
        // alone. A message without avatar attributes hides the avatar views.
        message.messageAvatar?.let { loadAvatar(it, isLastMessageOfGroup || message.forceToBeAloneOnItsGroup) }
            ?: avatarLayout.invisible()

        super.bind(previousMessage, message, nextMessage)

        // Set after super.bind on the current messageTextView. Translated messages report their
        // original text rather than the translation, a null content is reported as an empty
        // string, and returning true consumes the long press.
        messageTextView?.setOnLongClickListener { view ->
            val messageContent = when (val type = message.type) {
                is UIMessageType.TranslatedMessage -> type.translation.originalText
                else -> message.content ?: ""
            }
            sendEvent(ChatVisitorMessageLongClickEvent(view, message.id, messageContent))
            true
        }

        loadMessageBackground(previousMessage, message, nextMessage)
    }

    /**
     * Carries the pressed view, the message id and the text picked in bind.
     */
    class ChatVisitorMessageLongClickEvent(val view: View, val messageId: String, val message: String)

    private fun loadAvatar(avatarAttributes: UIMessageAvatar, displayAvatar: Boolean) {
        if (displayAvatar) {
            // Availability is three-state: null yields 0, which removes the presence background,
            // true yields the available drawable and false yields the unavailable one.
            val presenceDrawableId = when (avatarAttributes.isVisitorAvailable) {
                null -> 0
                true -> R.drawable.conversation_item_avatar_presence_available
                else -> R.drawable.conversation_item_avatar_presence_unavailable
            }

            presence.setBackgroundResource(presenceDrawableId)

            val avatarDrawableId = avatarAttributes.customDrawableResId
            val avatarUrl = avatarAttributes.customImageUrl

            // A custom drawable resource wins over a custom URL, so the URL is loaded only when
            // the resource id is null.
            val avatarSource: Any? = avatarDrawableId ?: avatarUrl

            // CenterCrop runs before the rounding, so the image fills the square first. The
            // rounding radius is the avatar size dimension in pixels, truncated to Int.
            val options = RequestOptions()
                .placeholder(AppCompatResources.getDrawable(context, R.drawable.conversation_avatar_placeholder))
                .transform(
                    CenterCrop(),
                    RoundedTransformation(itemView.context.resources.getDimension(R.dimen.conversation_item_avatar_size).toInt(), 0, 0)
                )
            Glide.with(itemView.context).load(avatarSource).apply(options).into(avatar)

            avatarLayout.visible()
        } else {
            avatarLayout.invisible()
        }
    }
}
