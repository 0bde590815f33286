/*
 * Feeds a RecyclerView with a chat transcript and picks a separate row layout for each combination
 * of message author and message type. getItemViewType sorts each UIMessage into a
 * ChatMessageItemType and returns its ordinal. onCreateViewHolder turns that ordinal back into an
 * inflated layout and a matching holder. onBindViewHolder repeats the author and type tests to
 * choose which holder class to cast to, then binds the message together with its neighbours. The
 * three methods must stay in step, so a new message kind needs a branch in each of them. The
 * messages list and the visitor preview state are public vars that are read only when a row is
 * bound, so a new value shows only after the adapter is notified.
 */
package com.quavitro.messenger.core.conversation.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.conversation.services.models.Author
import com.quavitro.messenger.core.conversation.services.models.VisitorPreviewState
import com.quavitro.messenger.core.conversation.ui.models.UIMessage
import com.quavitro.messenger.core.conversation.ui.models.UIMessageType
import com.quavitro.messenger.core.conversation.ui.viewholders.ChatBundleMessageViewHolder
import com.quavitro.messenger.core.conversation.ui.viewholders.ChatGenericCardMessageViewHolder
import com.quavitro.messenger.core.conversation.ui.viewholders.ChatMessageViewHolder
import com.quavitro.messenger.core.conversation.ui.viewholders.ChatOperatorMessageFileViewHolder
import com.quavitro.messenger.core.conversation.ui.viewholders.ChatOperatorMessageImageViewHolder
import com.quavitro.messenger.core.conversation.ui.viewholders.ChatOperatorMessageViewHolder
import com.quavitro.messenger.core.conversation.ui.viewholders.ChatOperatorPreviewLinkMessageViewHolder
import com.quavitro.messenger.core.conversation.ui.viewholders.ChatOperatorQuickReplyMessageViewHolder
import com.quavitro.messenger.core.conversation.ui.viewholders.ChatOperatorTranslatedMessageViewHolder
import com.quavitro.messenger.core.conversation.ui.viewholders.ChatProductOfferMessageViewHolder
import com.quavitro.messenger.core.conversation.ui.viewholders.ChatSnoozeMessageViewHolder
import com.quavitro.messenger.core.conversation.ui.viewholders.ChatSystemMessageViewHolder
import com.quavitro.messenger.core.conversation.ui.viewholders.ChatTransferMessageViewHolder
import com.quavitro.messenger.core.conversation.ui.viewholders.ChatVisitorMessageFileViewHolder
import com.quavitro.messenger.core.conversation.ui.viewholders.ChatVisitorMessageImageViewHolder
import com.quavitro.messenger.core.conversation.ui.viewholders.ChatVisitorMessageViewHolder
import com.quavitro.messenger.core.conversation.ui.viewholders.ChatVisitorPreviewLinkMessageViewHolder
import com.quavitro.messenger.core.conversation.ui.viewholders.ChatVisitorPreviewMessageViewHolder
import com.quavitro.messenger.core.conversation.ui.viewholders.ChatVisitorTranslatedMessageViewHolder

/**
 * messages is the ordered list that positions index into. parentWidth is not used by this class
 * for layout; it is only handed to the bundle holder. visitorPreviewState defaults to INACTIVE and
 * is read only when a typing-preview row is bound.
 */
internal open class ChatMessageRecyclerViewAdapter(
    var messages: List<UIMessage>,
    val parentWidth: Int,
    var visitorPreviewState: VisitorPreviewState = VisitorPreviewState.INACTIVE
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only the ordinal leaves this class, as the RecyclerView view type. Reordering the entries
     * changes the integers, but getItemViewType and onCreateViewHolder stay consistent because
     * both read ordinal. SYSTEM_MESSAGE has no branch of its own in onCreateViewHolder and is
     * handled by the else case.
     */
    enum class ChatMessageItemType {
        /**
         * Used for messages with no author whose type is VisitorPreviewMessage; these rows use the
         * typing layout.
         */
        IS_TYPING_MESSAGE,
        TRANSFER_MESSAGE,
        SNOOZE_MESSAGE,
        GENERIC_CARD_MESSAGE,
        GENERIC_CARD_BUNDLE_MESSAGE,
        PRODUCT_OFFER_MESSAGE,
        PRODUCT_OFFER_BUNDLE_MESSAGE,
        SYSTEM_MESSAGE,
        VISITOR_MESSAGE,
        VISITOR_MESSAGE_IMAGE,
        VISITOR_MESSAGE_FILE,
        VISITOR_MESSAGE_PREVIEW_LINK,
        VISITOR_MESSAGE_TRANSLATED,
        OPERATOR_MESSAGE,
        OPERATOR_MESSAGE_IMAGE,
        OPERATOR_MESSAGE_FILE,
        OPERATOR_MESSAGE_PREVIEW_LINK,
        OPERATOR_MESSAGE_QUICK_REPLY,
        OPERATOR_MESSAGE_TRANSLATED
    }

    /**
     * Each branch pairs one layout with one holder class. Inflating with attachToRoot false leaves
     * adding the view to RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ChatMessageItemType.IS_TYPING_MESSAGE.ordinal -> {
                val chatIsTypingView =
                    LayoutInflater.from(parent.context).inflate(R.layout.chat_item_visitor_typing, parent, false)
                ChatVisitorPreviewMessageViewHolder(chatIsTypingView)
            }
            ChatMessageItemType.VISITOR_MESSAGE.ordinal -> {
                val chatVisitorView =
                    LayoutInflater.from(parent.context).inflate(R.layout.chat_item_visitor, parent, false)
                ChatVisitorMessageViewHolder(chatVisitorView)
            }
            ChatMessageItemType.VISITOR_MESSAGE_IMAGE.ordinal -> {
                val chatVisitorImageView =
                    LayoutInflater.from(parent.context).inflate(R.layout.chat_item_visitor_image, parent, false)
                ChatVisitorMessageImageViewHolder(chatVisitorImageView)
            }
            ChatMessageItemType.VISITOR_MESSAGE_FILE.ordinal -> {
                val chatVisitorFileView =
                    LayoutInflater.from(parent.context).inflate(R.layout.chat_item_visitor_file, parent, false)
                ChatVisitorMessageFileViewHolder(chatVisitorFileView)
            }
            ChatMessageItemType.VISITOR_MESSAGE_PREVIEW_LINK.ordinal -> {
                val chatVisitorPreviewLinkView =
                    LayoutInflater.from(parent.context).inflate(R.layout.chat_item_visitor_preview_link, parent, false)
                ChatVisitorPreviewLinkMessageViewHolder(chatVisitorPreviewLinkView)
            }
            ChatMessageItemType.VISITOR_MESSAGE_TRANSLATED.ordinal -> {
                val chatVisitorTranslatedView =
                    LayoutInflater.from(parent.context).inflate(R.layout.chat_item_visitor_translation, parent, false)
                ChatVisitorTranslatedMessageViewHolder(chatVisitorTranslatedView)
            }
            ChatMessageItemType.OPERATOR_MESSAGE.ordinal -> {
                val chatOperatorView =
                    LayoutInflater.from(parent.context).inflate(R.layout.chat_item_operator, parent, false)
                ChatOperatorMessageViewHolder(chatOperatorView)
            }
            ChatMessageItemType.OPERATOR_MESSAGE_IMAGE.ordinal -> {
                val chatOperatorImageView =
                    LayoutInflater.from(parent.context).inflate(R.layout.chat_item_operator_image, parent, false)
                ChatOperatorMessageImageViewHolder(chatOperatorImageView)
            }
            ChatMessageItemType.OPERATOR_MESSAGE_FILE.ordinal -> {
                val chatOperatorFileView =
                    LayoutInflater.from(parent.context).inflate(R.layout.chat_item_operator_file, parent, false)
                ChatOperatorMessageFileViewHolder(chatOperatorFileView)
            }
            ChatMessageItemType.OPERATOR_MESSAGE_PREVIEW_LINK.ordinal -> {
                val chatOperatorPreviewLinkView =
                    LayoutInflater.from(parent.context).inflate(R.layout.chat_item_operator_preview_link, parent, false)
                ChatOperatorPreviewLinkMessageViewHolder(chatOperatorPreviewLinkView)
            }
            ChatMessageItemType.OPERATOR_MESSAGE_QUICK_REPLY.ordinal -> {
                val chatOperatorQuickReplyView =
                    LayoutInflater.from(parent.context).inflate(R.layout.chat_item_operator_quick_reply, parent, false)
                ChatOperatorQuickReplyMessageViewHolder(chatOperatorQuickReplyView)
            }
            ChatMessageItemType.TRANSFER_MESSAGE.ordinal -> {
                val chatTransferView =
                    LayoutInflater.from(parent.context).inflate(R.layout.chat_item_transfer, parent, false)
                ChatTransferMessageViewHolder(chatTransferView)
            }
            ChatMessageItemType.SNOOZE_MESSAGE.ordinal -> {
                val chatSnoozeView =
                    LayoutInflater.from(parent.context).inflate(R.layout.chat_item_snooze, parent, false)
                ChatSnoozeMessageViewHolder(chatSnoozeView)
            }
            ChatMessageItemType.GENERIC_CARD_MESSAGE.ordinal -> {
                val chatGenericCardView =
                    LayoutInflater.from(parent.context).inflate(R.layout.chat_item_generic_card, parent, false)
                ChatGenericCardMessageViewHolder(chatGenericCardView)
            }
            // Both bundle kinds share one layout and one holder class, which is the only holder
            // given parentWidth; at creation the two kinds differ only in their view type number.
            ChatMessageItemType.GENERIC_CARD_BUNDLE_MESSAGE.ordinal, ChatMessageItemType.PRODUCT_OFFER_BUNDLE_MESSAGE.ordinal -> {
                val chatBundleMessageView =
                    LayoutInflater.from(parent.context).inflate(R.layout.chat_item_bundle, parent, false)
                ChatBundleMessageViewHolder(chatBundleMessageView, parentWidth)
            }
            ChatMessageItemType.PRODUCT_OFFER_MESSAGE.ordinal -> {
                val chatProductOfferView =
                    LayoutInflater.from(parent.context).inflate(R.layout.chat_item_product_offer, parent, false)
                ChatProductOfferMessageViewHolder(chatProductOfferView)
            }
            ChatMessageItemType.OPERATOR_MESSAGE_TRANSLATED.ordinal -> {
                val chatOperatorTranslatedView =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.chat_item_operator_translation, parent, false)
                ChatOperatorTranslatedMessageViewHolder(chatOperatorTranslatedView)
            }
            else -> {
                // Reached for SYSTEM_MESSAGE and for any view type number not matched above, so an
                // unexpected value still produces a system row rather than an exception here.
                val chatSystemView =
                    LayoutInflater.from(parent.context).inflate(R.layout.chat_item_system, parent, false)
                ChatSystemMessageViewHolder(chatSystemView)
            }
        }
    }

    /**
     * Counts every entry in messages, including a typing-preview entry if the list holds one.
     */
    override fun getItemCount(): Int {
        return messages.size
    }

    /**
     * Bounds-checked lookup used mainly to fetch the previous and next neighbours. It returns null
     * for positions outside 0 until size. For example, with three messages getItem(-1) and
     * getItem(3) are null, so the first row has no previous message and the last row has no next
     * one. getItemCount and getItemViewType read messages directly, so an override that remaps
     * positions changes only what gets bound.
     */
    protected open fun getItem(position: Int): UIMessage? {
        return if ((messages.size > position) && (position >= 0)) {
            this.messages[position]
        } else {
            null
        }
    }

    /**
     * Does nothing when getItem returns null. It branches on the same author and type tests as
     * getItemViewType, so the holder it receives is the one onCreateViewHolder built for this
     * row's view type, and the casts below rely on that match.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        getItem(position)?.let { message ->
            val author = message.author
            if (author != null) {
                // Any author other than the visitor is rendered as an operator message
                when (author.type) {
                    // Every visitor-authored row is bound through ChatVisitorMessageViewHolder,
                    // whether it is text, image, file, link or translation. Each holder created
                    // for a VISITOR_* view type must therefore be castable to that class, or the
                    // cast throws ClassCastException. Operator rows, including cards, product
                    // offers and bundles, likewise go through ChatOperatorMessageViewHolder.
                    Author.MessageAuthorType.VISITOR -> {
                        (holder as ChatVisitorMessageViewHolder).bind(getItem(position - 1), message, getItem(position + 1))
                    }
                    else -> {
                        (holder as ChatOperatorMessageViewHolder).bind(getItem(position - 1), message, getItem(position + 1))
                    }
                }
            } else {
                // Author-less rows match the null-author branch of getItemViewType: transfer,
                // snooze and typing preview have their own holders, and anything else is a system
                // row. The typing preview is the only row bound without neighbours; it gets the
                // current visitorPreviewState instead.
                when (message.type) {
                    is UIMessageType.TransferMessage -> {
                        (holder as ChatTransferMessageViewHolder).bind(
                            getItem(position - 1),
                            message,
                            getItem(position + 1)
                        )
                    }
                    is UIMessageType.SnoozeMessage -> {
                        (holder as ChatSnoozeMessageViewHolder).bind(
                            getItem(position - 1),
                            message,
                            getItem(position + 1)
                        )
                    }
                    is UIMessageType.VisitorPreviewMessage -> {
                        (holder as ChatVisitorPreviewMessageViewHolder).bind(message, visitorPreviewState)
                    }
                    else -> {
                        (holder as ChatSystemMessageViewHolder).bind(
                            getItem(position - 1),
                            message,
                            getItem(position + 1)
                        )
                    }
                }
            }
        }
    }

    /**
     * Classifies first by whether an author is present, then by author type, then by message
     * subtype. For example, an operator-authored CardBundle gives
     * GENERIC_CARD_BUNDLE_MESSAGE.ordinal, while an author-less CardBundle falls to
     * SYSTEM_MESSAGE. Subtypes that are checked only for operators, such as QuickReplyMessage or
     * Card, become plain VISITOR_MESSAGE rows when the author is the visitor.
     */
    override fun getItemViewType(position: Int): Int {
        // Indexes directly, without the bounds check in getItem. RecyclerView only asks for
        // positions below getItemCount.
        val uiMessage = messages[position]
        val author = uiMessage.author
        return if (author != null) {
            when (author.type) {
                Author.MessageAuthorType.VISITOR -> {
                    when (uiMessage.type) {
                        is UIMessageType.ImageMessage -> ChatMessageItemType.VISITOR_MESSAGE_IMAGE.ordinal
                        is UIMessageType.FileMessage -> ChatMessageItemType.VISITOR_MESSAGE_FILE.ordinal
                        is UIMessageType.PreviewLinkMessage -> ChatMessageItemType.VISITOR_MESSAGE_PREVIEW_LINK.ordinal
                        is UIMessageType.TranslatedMessage -> ChatMessageItemType.VISITOR_MESSAGE_TRANSLATED.ordinal
                        else -> ChatMessageItemType.VISITOR_MESSAGE.ordinal
                    }
                }
                else -> {
                    when (uiMessage.type) {
                        is UIMessageType.ImageMessage -> ChatMessageItemType.OPERATOR_MESSAGE_IMAGE.ordinal
                        is UIMessageType.FileMessage -> ChatMessageItemType.OPERATOR_MESSAGE_FILE.ordinal
                        is UIMessageType.QuickReplyMessage -> ChatMessageItemType.OPERATOR_MESSAGE_QUICK_REPLY.ordinal
                        is UIMessageType.PreviewLinkMessage -> ChatMessageItemType.OPERATOR_MESSAGE_PREVIEW_LINK.ordinal
                        is UIMessageType.Card -> ChatMessageItemType.GENERIC_CARD_MESSAGE.ordinal
                        is UIMessageType.CardBundle -> ChatMessageItemType.GENERIC_CARD_BUNDLE_MESSAGE.ordinal
                        is UIMessageType.ProductOffer -> ChatMessageItemType.PRODUCT_OFFER_MESSAGE.ordinal
                        is UIMessageType.ProductOfferBundle -> ChatMessageItemType.PRODUCT_OFFER_BUNDLE_MESSAGE.ordinal
                        is UIMessageType.TranslatedMessage -> ChatMessageItemType.OPERATOR_MESSAGE_TRANSLATED.ordinal
                        else -> ChatMessageItemType.OPERATOR_MESSAGE.ordinal
                    }
                }
            }
        } else {
            when (uiMessage.type) {
                is UIMessageType.TransferMessage -> ChatMessageItemType.TRANSFER_MESSAGE.ordinal
                is UIMessageType.SnoozeMessage -> ChatMessageItemType.SNOOZE_MESSAGE.ordinal
                is UIMessageType.VisitorPreviewMessage -> ChatMessageItemType.IS_TYPING_MESSAGE.ordinal
                else -> ChatMessageItemType.SYSTEM_MESSAGE.ordinal
            }
        }
    }

    /**
     * Calls recycle on the typing-preview holder or on any ChatMessageViewHolder before the holder
     * is reused; holders of other classes get no call. The preview check comes first, so a holder
     * that matches both tests gets exactly one recycle call.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is ChatVisitorPreviewMessageViewHolder) {
            holder.recycle()
        } else if (holder is ChatMessageViewHolder) {
            holder.recycle()
        }
    }
}
