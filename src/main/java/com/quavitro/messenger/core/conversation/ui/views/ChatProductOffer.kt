/*
 * Shows a product offer message as a bubble with an optional image, a name, a price pair, an
 * availability line, an optional description and tappable links. load passes each field of a
 * UIMessageType.ProductOffer to its own private loader, which sets the matching views' text and
 * visibility. loadMessageBubbleView sets the corner shape apart from that and does not need load
 * to have run. The link rows use the same link and divider layouts as the generic card.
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
import com.quavitro.messenger.core.databinding.ChatProductOfferBinding
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.viewUrl
import com.quavitro.messenger.core.utils.view.visible

class ChatProductOffer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToRoot true, so the offer layout is added under this FrameLayout.
     */
    private val binding: ChatProductOfferBinding =
        ChatProductOfferBinding.inflate(LayoutInflater.from(context), this, true)

    fun load(productOffer: UIMessageType.ProductOffer) {
        loadImage(productOffer.image)
        loadName(productOffer.name)
        loadPrices(productOffer.price, productOffer.offerPrice)
        loadAvailability(productOffer.availability)
        loadDescription(productOffer.description)
        loadLinks(productOffer.actions)
    }

    fun loadMessageBubbleView(
        alignment: Alignment,
        verticalPosition: Position,
        horizontalPosition: Position? = null
    ) {
        binding.chatProductOfferBubbleView.load(alignment, verticalPosition, horizontalPosition)
    }

    private fun loadName(content: String?) {
        // Nothing here changes the name view's visibility, so a null name empties the text and the
        // view stays in place.
        binding.chatProductOfferName.text = content
    }

    private fun loadPrices(normalPrice: String?, offerPrice: String?) {
        // With an offer price, the normal price goes to the origin price view and the offer
        // becomes the main price. For example, price "20" and offerPrice "15" show origin "20" and
        // main "15". Without an offer price, the normal price is the main one and the origin view
        // is hidden. The main price view's visibility is never changed.
        if (offerPrice != null) {
            binding.chatProductOfferOriginPrice.text = normalPrice
            binding.chatProductOfferOriginPrice.visible()
            binding.chatProductOfferPrice.text = offerPrice
        } else {
            binding.chatProductOfferPrice.text = normalPrice
            binding.chatProductOfferOriginPrice.gone()
        }
    }

    private fun loadAvailability(productOfferAvailability: MessageAttachment.ProductOffer.Availability?) {
        binding.chatProductOfferAvailability.also {
            if (productOfferAvailability != null) {
                // Each status sets both a label string and a left drawable; passing 0 for the
                // other three sides clears any drawable there.
                when (productOfferAvailability.status) {
                    MessageAttachment.ProductOffer.AvailabilityStatus.AVAILABLE -> {
                        it.setText(R.string.product_list_product_available)
                        it.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.product_available, 0, 0, 0
                        )
                    }
                    MessageAttachment.ProductOffer.AvailabilityStatus.UNAVAILABLE -> {
                        it.setText(R.string.product_list_product_unavailable)
                        it.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.product_unavailable, 0, 0, 0
                        )
                    }
                }
                // Shown only after a status has set text and icon; a null availability hides the
                // whole line.
                it.visible()
            } else {
                it.gone()
            }
        }
    }

    private fun loadDescription(content: String?) {
        binding.chatProductOfferDescription.also {
            if (content != null) {
                it.text = content
                it.visible()
            } else {
                it.gone()
            }
        }
    }

    /**
     * The image and its divider are toggled together, so the divider never shows without the
     * image.
     */
    private fun loadImage(cardImage: MessageAttachment.CardImage?) {
        binding.chatProductOfferImage.also {
            if (cardImage != null) {
                it.visible()
                binding.chatProductOfferImageDivider.visible()
                it.contentDescription = cardImage.description
                // Unlike the generic card, this uses fitCenter, which scales the whole image to
                // fit inside the view rather than cropping it.
                Glide.with(it.context)
                    .load(cardImage.url)
                    .apply(
                        RequestOptions()
                            .fitCenter()
                            .placeholder(R.drawable.image_placeholder)
                            .error(R.drawable.image_placeholder)
                    )
                    .into(it)
            } else {
                it.gone()
                binding.chatProductOfferImageDivider.gone()
            }
        }
    }

    private fun loadLinks(actions: Array<MessageAttachment.Action>) {
        binding.chatProductOfferLinkLayout.also {
            // Clearing first stops a reloaded view from collecting links; an empty actions array
            // leaves no links or dividers.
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
                // A divider comes before every link, including the first, so n actions add 2n
                // child views.
                it.addView(divider)
                it.addView(textView)
            }
        }
    }
}
