/*
 * Shows a card message as a bubble with an optional title, text, image and a list of tappable
 * links. load fills each part from a UIMessageType.Card and hides any part whose data is null.
 * loadMessageBubbleView sets the bubble's corners apart from that, and neither call depends on the
 * other. Each part's visibility is set again on every load, so a reused view keeps no layout state
 * from an earlier card.
 */
package com.quavitro.messenger.core.conversation.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.conversation.services.models.MessageAttachment
import com.quavitro.messenger.core.conversation.ui.models.UIMessageType
import com.quavitro.messenger.core.databinding.ChatGenericCardBinding
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.viewUrl
import com.quavitro.messenger.core.utils.view.visible

class ChatGenericCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with attachToRoot true adds the layout as a child of this FrameLayout; the binding
     * is public, so callers can reach the inner views.
     */
    val binding: ChatGenericCardBinding =
        ChatGenericCardBinding.inflate(LayoutInflater.from(context), this, true)

    fun load(card: UIMessageType.Card) {
        loadTitleContentLayoutVisibility(card)
        loadTitle(card.title)
        loadContent(card.text)
        loadImageDividerVisibility(card)
        loadImage(card.image)
        loadLinks(card.actions)
    }

    /**
     * Forwards to the bubble view inside the layout; a null horizontalPosition leaves the corners
     * to the vertical position alone.
     */
    fun loadMessageBubbleView(
        alignment: Alignment,
        verticalPosition: Position,
        horizontalPosition: Position? = null
    ) {
        binding.chatGenericCardBubbleView.load(alignment, verticalPosition, horizontalPosition)
    }

    private fun loadTitleContentLayoutVisibility(card: UIMessageType.Card) {
        binding.chatGenericCardTitleContentLayout.also {
            // The wrapper is hidden only when both title and text are null, so an image-only card
            // collapses this section.
            if (card.title == null && card.text == null) it.gone() else it.visible()
        }
    }

    private fun loadTitle(cardTitle: String?) {
        binding.chatGenericCardTitle.also {
            if (cardTitle != null) {
                it.text = cardTitle
                it.visible()
            } else {
                it.gone()
            }
        }
    }

    private fun loadContent(cardContent: String?) {
        binding.chatGenericCardContent.also {
            if (cardContent != null) {
                it.text = cardContent
                it.visible()
            } else {
                it.gone()
            }
        }
    }

    private fun loadImageDividerVisibility(card: UIMessageType.Card) {
        binding.chatGenericCardImageDivider.also {
            // The divider sits between image and text, so it shows only when there is an image and
            // at least one of title or text; image-only and text-only cards have no divider.
            if (card.image != null && (card.title != null || card.text != null)) {
                it.visible()
            } else {
                it.gone()
            }
        }
    }

    private fun loadImage(cardImage: MessageAttachment.CardImage?) {
        binding.chatGenericCardImage.also {
            if (cardImage != null) {
                it.visible()
                it.contentDescription = cardImage.description
                // Glide crops the image to fill the view and shows the placeholder while loading
                // and again if the load fails.
                Glide.with(it.context)
                    .load(cardImage.url)
                    .apply(
                        RequestOptions()
                            .centerCrop()
                            .placeholder(R.drawable.image_placeholder)
                            .error(R.drawable.image_placeholder)
                    )
                    .into(it)
            } else {
                it.gone()
            }
        }
    }

    private fun loadLinks(actions: Array<MessageAttachment.Action>) {
        binding.chatGenericCardLinkLayout.also {
            // Clearing first keeps links from piling up when the view is loaded with another card;
            // an empty actions array leaves the layout empty.
            it.removeAllViews()
            for (action in actions) {
                val textView = LayoutInflater.from(it.context).inflate(
                    R.layout.chat_generic_card_link, it, false
                ) as TextView

                val divider = LayoutInflater.from(it.context).inflate(
                    R.layout.chat_generic_card_link_divider, it, false
                )

                textView.text = action.title
                textView.setOnClickListener { _ -> it.context.viewUrl(action.url) }
                // Each link gets its own divider added before it, so two actions give divider,
                // link, divider, link.
                it.addView(divider)
                it.addView(textView)
            }
        }
    }
}
