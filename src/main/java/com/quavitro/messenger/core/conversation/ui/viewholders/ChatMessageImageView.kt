/*
 * Static helpers for image messages in the chat list. loadUpload loads an image message into a
 * MediaImageLayout and routes its clicks into mediaClicked. mediaClicked turns a click into
 * event-bus traffic. When the tapped view's top sits above the toolbar's bottom edge, it sends a
 * Scroll event that carries the click. Otherwise it sends the Click event directly.
 */
package com.quavitro.messenger.core.conversation.ui.viewholders

import android.view.View
import com.quavitro.messenger.core.components.media.events.MediaEvents
import com.quavitro.messenger.core.components.media.models.Media
import com.quavitro.messenger.core.components.media.ui.views.MediaImageLayout
import com.quavitro.messenger.core.conversation.ui.models.UIMessage
import com.quavitro.messenger.core.conversation.ui.models.UIMessageType
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.utils.view.getViewPosition
import com.quavitro.messenger.core.utils.view.isGif

internal class ChatMessageImageView {

    companion object {
        private val TAG = ChatMessageImageView::class.java.simpleName

        /**
         * The safe cast makes non-image messages a no-op. Position 0 is passed because the layout
         * holds a single image.
         */
        fun loadUpload(chatMessage: UIMessage, uploadImage: MediaImageLayout) {
            (chatMessage.type as? UIMessageType.ImageMessage)?.let { message ->
                val media = Media(message.image.url, message.image.mimeType)
                uploadImage.load(isGif(message.image.mimeType), media, 0)
                uploadImage.setMediaImageListener(object : MediaImageLayout.MediaImageListener {
                    override fun click(media: Media?, position: Int, itemView: View) {
                        mediaClicked(media, position, itemView)
                    }
                })
            }
        }

        /**
         * A null media only logs and sends nothing.
         */
        internal fun mediaClicked(media: Media?, position: Int, itemView: View) {
            Logger.log(Logger.Level.DEBUG, TAG, "click")
            media?.let { mediaDownloaded ->
                val context = itemView.context
                // The toolbar height is taken from the theme's actionBarSize, and it falls back to
                // 0 when the attribute cannot be resolved.
                val styledAttributes = context.theme.obtainStyledAttributes(intArrayOf(android.R.attr.actionBarSize))
                val toolbarHeight = styledAttributes.getDimension(0, 0f).toInt()
                // The TypedArray is released right after the one dimension is read.
                styledAttributes.recycle()

                // The list holds exactly one media item, at index 0, which matches the single key
                // in the view map below.
                val mdModels = ArrayList<Media>()
                mdModels.add(mediaDownloaded)

                val hashMap = HashMap<Int, View>()
                hashMap[0] = itemView

                val clickEvent = MediaEvents.Click(mdModels, position, itemView, MediaEvents.Scroll.FromScreen.CHAT, hashMap)

                // values[1] is the vertical coordinate that is compared against the toolbar
                // height.
                val values = itemView.getViewPosition(false)
                // The image is partly under the toolbar: ask for a scroll before the click is handled
                if (values[1] < toolbarHeight) {
                    // For example, a top at 40 with a 56-pixel toolbar gives a delta of -16.
                    val scrollEvent = MediaEvents.Scroll()
                    // The pending click travels inside the scroll event instead of being sent on
                    // its own.
                    scrollEvent.clickedEvent = clickEvent
                    // The list scrolls by delta: negative brings the image down below the toolbar.
                    scrollEvent.delta = values[1] - toolbarHeight
                    scrollEvent.fromScreen = MediaEvents.Scroll.FromScreen.CHAT
                    sendEvent(scrollEvent)
                } else {
                    sendEvent(clickEvent)
                }
            }
        }
    }
}
