/*
 * Binds one conversation to a list row: avatar, presence dot, last message preview, unanswered
 * count, elapsed time since the last answer, off-site app notice and video indicator. Each loader
 * sets its view in both branches, so a recycled row never keeps values from a previous
 * conversation. The elapsed time is kept in the timestamp field. A java.util.Timer reads that
 * field every second on its own thread and posts the text update through a Handler. bind
 * reschedules this timer, and recycle must be called to cancel it when the row is released.
 */
package com.quavitro.messenger.conversation.ui.viewholders

import android.graphics.drawable.Drawable
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.quavitro.messenger.conversation.R
import com.quavitro.messenger.conversation.databinding.ConversationItemBinding
import com.quavitro.messenger.conversation.ui.utils.getFormattedElapsedTime
import com.quavitro.messenger.conversation.ui.utils.isLessThan24Hours
import com.quavitro.messenger.core.common.ui.transformations.RoundedTransformation
import com.quavitro.messenger.core.conversation.services.models.Channel
import com.quavitro.messenger.core.conversation.services.models.ConversationType
import com.quavitro.messenger.core.conversation.services.models.VisitorPresence
import com.quavitro.messenger.core.conversation.services.models.isVisitor
import com.quavitro.messenger.core.conversation.ui.extensions.getAnswerTimestamp
import com.quavitro.messenger.core.conversation.ui.extensions.getLastMessage
import com.quavitro.messenger.core.conversation.ui.extensions.getUnansweredMessageCount
import com.quavitro.messenger.core.conversation.ui.models.UIConversation
import com.quavitro.messenger.core.conversation.ui.models.UIMessageType
import com.quavitro.messenger.core.utils.async.get
import com.quavitro.messenger.core.utils.text.setDrawables
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask

class ConversationViewHolder(val binding: ConversationItemBinding) : RecyclerView.ViewHolder(binding.root) {
    private val avatar: ImageView = binding.root.findViewById(R.id.conversation_item_avatar)
    private val presence: View = binding.root.findViewById(R.id.conversation_item_presence)

    private var timer: Timer? = null
    /**
     * Written by bind and read by the timer task on every tick, so rebinding changes what the
     * running timer displays.
     */
    private var timestamp: Long = 0L
    private var timerTask: TimerTask? = null
    private var timerHandler: Handler? = null

    init {
        // Creates a timer, task and handler before the first bind; nothing is scheduled until bind
        // finds a timestamp under 24 hours old.
        createTimer()
    }

    fun bind(conversation: UIConversation) {
        binding.conversationItemColorIndicatorView.setBackgroundColor(conversation.avatarColor)

        loadPresence(conversation)
        loadAvatar(conversation)
        loadContent(conversation)
        loadUnansweredMessageCount(conversation)
        loadLastOperatorMessageDate(conversation)
        loadFromMobileAppMessage(conversation)
        loadVideoIndicator(conversation)
    }

    fun recycle() {
        destroyTimer()
    }

    private fun loadAvatar(conversation: UIConversation) {
        // The placeholder is shown while the logo loads; it is cropped to fill first, then rounded
        // with the avatar size dimension.
        val requestOptions = RequestOptions()
                .placeholder(AppCompatResources.getDrawable(itemView.context, R.drawable.conversation_avatar_placeholder))
                .transform(CenterCrop(),
                        RoundedTransformation(itemView.context.resources.getDimension(R.dimen.conversation_item_avatar_size).toInt(), 0, 0))

        Glide.with(itemView.context)
                .load(conversation.campaignLogoUrl)
                .apply(requestOptions)
                .into(avatar)
    }

    private fun loadContent(conversation: UIConversation) {
        binding.conversationItemContent.apply {
            val lastMessage = conversation.getLastMessage()
            // Yields an empty string when there is no last message or it has no author, which
            // hides the view below.
            val contentText = lastMessage?.let { message ->
                message.author?.let { messageAuthor ->
                    val isVisitor = messageAuthor.isVisitor()
                    when (message.type) {
                        is UIMessageType.FileMessage, is UIMessageType.ImageMessage ->
                            itemView.resources.getString(if (isVisitor) R.string.chat_upload_visitor else R.string.chat_upload_expert)
                        is UIMessageType.CardBundle, is UIMessageType.Card, is UIMessageType.ProductOfferBundle, is UIMessageType.ProductOffer ->
                            itemView.resources.getString(R.string.chat_upload_visitor)
                        else -> message.content
                    }
                }
            } ?: ""

            text = contentText

            // An empty preview collapses the view instead of leaving a blank line.
            if (text.isEmpty()) {
                gone()
            } else {
                visible()
            }
        }
    }

    private fun loadPresence(conversation: UIConversation) {
        presence.background = when (conversation.visitorPresence) {
            VisitorPresence.AVAILABLE -> ContextCompat.getDrawable(itemView.context, R.drawable.conversation_item_avatar_presence_available)
            VisitorPresence.UNAVAILABLE -> ContextCompat.getDrawable(itemView.context, R.drawable.conversation_item_avatar_presence_unavailable)
            else -> null
        }
    }

    private fun loadLastOperatorMessageDate(conversation: UIConversation) {
        val timestampFromLastMessage: Long? = conversation.getAnswerTimestamp()
        // Falls back to the conversation's creation time when no answer timestamp is available.
        timestamp = timestampFromLastMessage ?: conversation.createdAt.time

        // Never display a date in the future
        if (timestamp > Calendar.getInstance().timeInMillis) {
            timestamp = Calendar.getInstance().timeInMillis
        }

        binding.conversationItemTimer.text = getFormattedElapsedTime(itemView.context, timestamp)
        // Refresh the elapsed time every second while it shows seconds
        if (isLessThan24Hours(timestamp)) {
            destroyTimer()
            // A cancelled Timer cannot schedule again and a TimerTask can only be scheduled once,
            // so both are replaced before scheduling; this also stops the timer left by a previous
            // bind.
            createTimer()
            // Runs at once, then every 1000 ms, so the seconds field updates live.
            timer?.schedule(timerTask, 0, 1000)
        }
    }

    private fun loadUnansweredMessageCount(conversation: UIConversation) {
        val unansweredMessageCount: Int = conversation.getUnansweredMessageCount()

        if (unansweredMessageCount > 0) {
            binding.conversationItemUnansweredMessagesCount.apply {
                // The count both picks the plural form and fills the format argument, e.g. 3
                // selects the form for three and prints 3.
                text = itemView.context.resources.getQuantityString(R.plurals.conversation_item_new_message_count, unansweredMessageCount, unansweredMessageCount)
                visible()
            }

            // Rows with unanswered messages get a highlighted background; the else branch restores
            // the default so recycled rows lose it.
            binding.conversationItem.background = ContextCompat.getDrawable(itemView.context, R.drawable.conversation_item_with_unanswered_message_background)
        } else {
            binding.conversationItemUnansweredMessagesCount.gone()
            binding.conversationItem.background =
                ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.default_selectable_item_background
                )
        }
    }

    private fun loadFromMobileAppMessage(conversation: UIConversation) {
        binding.conversationItemFromMobileAppMessage.apply {
            if (conversation.type is ConversationType.OffSite) {
                // The app name from the off-site conversation type is put into the localized
                // notice.
                val message = String.format(
                    itemView.context.getString(R.string.off_site_conversation_from_the_app_message),
                    (conversation.type as ConversationType.OffSite).appName)
                text = message
                visible()
            } else {
                gone()
            }
        }
    }

    private fun loadVideoIndicator(conversation: UIConversation) {
        binding.conversationItemVideoIndicator.apply {
            if (conversation.channel == Channel.VIDEO) {
                // Shown fully opaque during an active video call and at half opacity otherwise.
                alpha = if (conversation.isActiveVideoCall) 1f else 0.5f
                setDrawables(AppCompatResources.getDrawable(itemView.context, R.drawable.ic_video_on_small))
                visible()
            } else {
                gone()
            }
        }
    }

    private fun createTimer() {
        timer = Timer()
        // The handler from get() receives the posted updates; the task itself runs on the Timer's
        // background thread.
        timerHandler = get()
        timerTask = object : TimerTask() {
            override fun run() {
                // Posting moves the TextView update off the Timer thread; it reads the current
                // timestamp each time.
                timerHandler?.post {
                    binding.conversationItemTimer.text = getFormattedElapsedTime(itemView.context, timestamp)
                }
            }
        }
    }

    private fun destroyTimer() {
        timerTask?.cancel()
        timerTask = null
        // Removes updates already posted but not yet run, so a recycled row does not get a late
        // write from the old task.
        timerHandler?.removeCallbacksAndMessages(null)
        timerHandler = null
        // Cancelling stops the timer thread; purge drops the cancelled task from its queue.
        timer?.cancel()
        timer?.purge()
    }
}
