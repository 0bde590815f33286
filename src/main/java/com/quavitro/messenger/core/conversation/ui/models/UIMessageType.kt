/*
 * Defines the closed set of message kinds the conversation UI renders, where each kind can write
 * itself into an Android Parcel and be rebuilt from one. Each subtype has its own CREATOR
 * companion, and that reader must take fields in exactly the order writeToParcel wrote them,
 * because a Parcel stores no field names. Kinds without fields write a single marker int.
 * Attachment-backed kinds hand off to the writeToParcel and CREATOR of MessageAttachment or
 * Translation. Composite kinds write a count followed by each element. No writeToParcel here
 * records which subtype was written, so the reader must already know which CREATOR to call.
 */
package com.quavitro.messenger.core.conversation.ui.models

import android.os.Parcel
import android.os.Parcelable
import com.quavitro.messenger.core.conversation.services.models.MessageAttachment
import com.quavitro.messenger.core.conversation.services.models.Translation

/**
 * Being sealed, a when over UIMessageType can list every subtype and need no else branch.
 */
sealed class UIMessageType : Parcelable {
    class SystemMessage() : UIMessageType() {
        override fun describeContents() = 0
        // Stateless type: a single marker int is written and checked on read
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)
        companion object CREATOR : Parcelable.Creator<SystemMessage> {
            // The marker int is read whatever its value, so the next field is always lined up. A
            // stored 1 gives a new instance, and a stored 0 gives null.
            override fun createFromParcel(source: Parcel): SystemMessage? = if (source.readInt() != 0) SystemMessage() else null
            override fun newArray(size: Int) = arrayOfNulls<SystemMessage>(size)
        }
    }

    /**
     * Uses the same one-int marker layout as SystemMessage and has no fields of its own.
     */
    class VisitorPreviewMessage() : UIMessageType() {
        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)
        companion object CREATOR : Parcelable.Creator<VisitorPreviewMessage> {
            override fun createFromParcel(source: Parcel): VisitorPreviewMessage? = if (source.readInt() != 0) VisitorPreviewMessage() else null
            override fun newArray(size: Int) = arrayOfNulls<VisitorPreviewMessage>(size)
        }
    }

    /**
     * Uses the same one-int marker layout as SystemMessage.
     */
    class Message() : UIMessageType() {
        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)
        companion object CREATOR : Parcelable.Creator<Message> {
            override fun createFromParcel(source: Parcel): Message? = if (source.readInt() != 0) Message() else null
            override fun newArray(size: Int) = arrayOfNulls<Message>(size)
        }
    }

    /**
     * Uses the same one-int marker layout as SystemMessage.
     */
    class PreviewLinkMessage() : UIMessageType() {
        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)
        companion object CREATOR : Parcelable.Creator<PreviewLinkMessage> {
            override fun createFromParcel(source: Parcel): PreviewLinkMessage? = if (source.readInt() != 0) PreviewLinkMessage() else null
            override fun newArray(size: Int) = arrayOfNulls<PreviewLinkMessage>(size)
        }
    }

    class ImageMessage(
        val image: MessageAttachment.Image) : UIMessageType() {

        /**
         * Lets a caller that holds a File attachment build an image message. Only the Image from
         * toImage is stored and parcelled, so the File itself is not kept.
         */
        constructor(file: MessageAttachment.File) : this(file.toImage())

        override fun describeContents() = 0
        /**
         * Nothing is written before the image's own fields, so the reader hands the parcel
         * straight to Image.CREATOR.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = image.writeToParcel(parcel, 0)
        companion object CREATOR : Parcelable.Creator<ImageMessage> {
            // Reading always goes through the primary constructor and never the File constructor.
            override fun createFromParcel(source: Parcel) = ImageMessage(MessageAttachment.Image.CREATOR.createFromParcel(source))
            override fun newArray(size: Int) = arrayOfNulls<ImageMessage>(size)
        }
    }

    class FileMessage(val file: MessageAttachment.File) : UIMessageType() {
        override fun describeContents() = 0
        /**
         * The file attachment's layout is the whole layout of this type, and FileMessage.CREATOR
         * reads it back through File.CREATOR.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = file.writeToParcel(parcel, 0)
        companion object CREATOR : Parcelable.Creator<FileMessage> {
            override fun createFromParcel(source: Parcel) = FileMessage(MessageAttachment.File.CREATOR.createFromParcel(source))
            override fun newArray(size: Int) = arrayOfNulls<FileMessage>(size)
        }
    }

    class QuickReplyMessage(val message: String, val choices: Array<String>) : UIMessageType() {
        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(message)
            // writeStringArray writes the length and then each entry. For example, choices of Yes
            // and No become 2, Yes, No.
            parcel.writeStringArray(choices)
        }
        companion object CREATOR : Parcelable.Creator<QuickReplyMessage> {
            /**
             * The !! makes reading throw NullPointerException if a null message or null array was
             * stored. The message is read before the array to match the write order.
             */
            override fun createFromParcel(source: Parcel) = QuickReplyMessage(source.readString()!!, source.createStringArray()!!)
            override fun newArray(size: Int) = arrayOfNulls<QuickReplyMessage>(size)
        }
    }

    /**
     * Optional image, title and text, plus a required actions array that may be empty.
     */
    class Card(val image: MessageAttachment.CardImage?,
               val title: String?,
               val text: String?,
               val actions: Array<MessageAttachment.Action>) : UIMessageType() {
        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Presence flag precedes the optional image
            if (image != null) {
                parcel.writeInt(1)
                image.writeToParcel(parcel, 0)
            } else {
                parcel.writeInt(0)
            }
            // writeString accepts null, and readString in the CREATOR returns it as null, so a
            // missing title or text survives the round trip.
            parcel.writeString(title)
            parcel.writeString(text)
            val actionSize: Int = actions.size
            // The count comes before the actions so the reader knows how many Action layouts
            // follow. With three actions, 3 is written and then three Action layouts.
            parcel.writeInt(actionSize)
            for (i in 0 until actionSize) {
                actions[i].writeToParcel(parcel, 0)
            }
        }
        companion object CREATOR : Parcelable.Creator<Card> {
            override fun createFromParcel(source: Parcel): Card {
                // The read order must match the write order exactly: flag, optional image, title,
                // text, count, then actions. Any swap would shift every later read.
                val image = if (source.readInt() != 0) MessageAttachment.CardImage.CREATOR.createFromParcel(source) else null
                val title = source.readString()
                val text = source.readString()
                // Array calls its init lambda for indices 0 up to count minus 1 in order, so
                // actions come back in the order they were written. A count of 0 gives an empty
                // array.
                val actions: Array<MessageAttachment.Action> = Array(source.readInt(), {_ -> MessageAttachment.Action.CREATOR.createFromParcel(source)})
                return Card(image, title, text, actions)
            }
            override fun newArray(size: Int): Array<Card?> = arrayOfNulls<Card>(size)
        }
    }

    class CardBundle(val cards: List<Card>) : UIMessageType() {
        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Writes the number of cards and then each card's full layout, flag and actions
            // included, one after another.
            parcel.writeInt(cards.size)
            cards.forEach {
                it.writeToParcel(parcel, 0)
            }
        }
        companion object CREATOR : Parcelable.Creator<CardBundle> {
            override fun createFromParcel(source: Parcel): CardBundle {
                val cardCount = source.readInt()
                val cards = ArrayList<Card>(cardCount)
                (1..cardCount).forEach { cards.add(UIMessageType.Card.CREATOR.createFromParcel(source)) }
                return CardBundle(cards)
            }
            override fun newArray(size: Int) = arrayOfNulls<CardBundle>(size)
        }
    }

    /**
     * Name and price are required. Image, offer price, availability and description are optional,
     * and actions may be empty.
     */
    class ProductOffer(val image: MessageAttachment.CardImage?,
                       val name: String,
                       val price: String,
                       val offerPrice: String?,
                       val availability: MessageAttachment.ProductOffer.Availability?,
                       val description: String?,
                       val actions: Array<MessageAttachment.Action>) : UIMessageType() {
        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (image != null) {
                parcel.writeInt(1)
                image.writeToParcel(parcel, 0)
            } else {
                parcel.writeInt(0)
            }
            parcel.writeString(name)
            parcel.writeString(price)
            parcel.writeString(offerPrice)
            // Availability has its own presence flag, separate from the image flag. An offer with
            // no image but with availability writes 0 at the start and 1 before the availability.
            if (availability != null) {
                parcel.writeInt(1)
                availability.writeToParcel(parcel, 0)
            } else {
                parcel.writeInt(0)
            }
            parcel.writeString(description)
            val actionSize: Int = actions.size
            parcel.writeInt(actionSize)
            for (i in 0 until actionSize) {
                actions[i].writeToParcel(parcel, 0)
            }
        }
        companion object CREATOR : Parcelable.Creator<ProductOffer> {
            override fun createFromParcel(source: Parcel): ProductOffer {
                val image = if (source.readInt() != 0) MessageAttachment.CardImage.CREATOR.createFromParcel(source) else null
                // Name and price were written with writeString, but reading them with !! throws if
                // either was stored as null.
                val name = source.readString()!!
                val price = source.readString()!!
                val offerPrice = source.readString()
                // This is read only after offerPrice, to match the position of its flag in
                // writeToParcel.
                val availability = if (source.readInt() != 0) MessageAttachment.ProductOffer.Availability.CREATOR.createFromParcel(source) else null
                val description = source.readString()
                // Same count-then-elements read as in Card. A count of 0 gives an empty actions
                // array.
                val actions = Array(source.readInt(), {_ -> MessageAttachment.Action.CREATOR.createFromParcel(source)})
                return ProductOffer(image, name, price, offerPrice, availability, description, actions)
            }
            override fun newArray(size: Int): Array<ProductOffer?> = arrayOfNulls<ProductOffer>(size)
        }
    }

    class ProductOfferBundle(val productOffers: List<ProductOffer>) : UIMessageType() {
        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Uses the same count-then-elements layout as CardBundle, with a full ProductOffer
            // layout for each element.
            parcel.writeInt(productOffers.size)
            productOffers.forEach {
                it.writeToParcel(parcel, 0)
            }
        }
        companion object CREATOR : Parcelable.Creator<ProductOfferBundle> {
            override fun createFromParcel(source: Parcel): ProductOfferBundle {
                val cardCount = source.readInt()
                val cards = ArrayList<ProductOffer>(cardCount)
                (1..cardCount).forEach { cards.add(ProductOffer.CREATOR.createFromParcel(source)) }
                return ProductOfferBundle(cards)
            }
            override fun newArray(size: Int) = arrayOfNulls<ProductOfferBundle>(size)
        }
    }

    /**
     * contentResId is written as a plain int, and reason defaults to null when it is not given.
     */
    class TransferMessage(val contentResId: Int,
                          val fromName: String,
                          val reason: String? = null) : UIMessageType() {
        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(contentResId)
            parcel.writeString(fromName)
            parcel.writeString(reason)
        }
        companion object CREATOR : Parcelable.Creator<TransferMessage> {
            override fun createFromParcel(source: Parcel): TransferMessage {
                // Kotlin evaluates the arguments left to right, so the int, fromName and reason
                // are read in the order they were written. A null fromName makes the !! throw.
                return TransferMessage(source.readInt(), source.readString()!!, source.readString())
            }
            override fun newArray(size: Int) = arrayOfNulls<TransferMessage>(size)
        }
    }

    class SnoozeMessage(val fromName: String) : UIMessageType() {
        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // fromName is the whole layout.
            parcel.writeString(fromName)
        }
        companion object CREATOR : Parcelable.Creator<SnoozeMessage> {
            override fun createFromParcel(source: Parcel): SnoozeMessage {
                // Throws NullPointerException if fromName was stored as null.
                return SnoozeMessage(source.readString()!!)
            }
            override fun newArray(size: Int) = arrayOfNulls<SnoozeMessage>(size)
        }
    }

    /**
     * Uses the same one-int marker layout as SystemMessage.
     */
    class AutomaticMessageSent() : UIMessageType() {
        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)
        companion object CREATOR : Parcelable.Creator<AutomaticMessageSent> {
            override fun createFromParcel(source: Parcel): AutomaticMessageSent? = if (source.readInt() != 0) AutomaticMessageSent() else null
            override fun newArray(size: Int) = arrayOfNulls<AutomaticMessageSent>(size)
        }
    }

    class TranslatedMessage(val translation: Translation) : UIMessageType() {
        override fun describeContents() = 0
        /**
         * The translation's own layout is the whole layout, and it is read back through
         * Translation.CREATOR.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = translation.writeToParcel(parcel, 0)
        companion object CREATOR : Parcelable.Creator<TranslatedMessage> {
            override fun createFromParcel(source: Parcel): TranslatedMessage {
                return TranslatedMessage(Translation.CREATOR.createFromParcel(source))
            }
            override fun newArray(size: Int) = arrayOfNulls<TranslatedMessage>(size)
        }
    }

    /**
     * Uses the same one-int marker layout as SystemMessage, so reading a stored 0 gives null.
     */
    class Unsupported() : UIMessageType() {
        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)
        companion object CREATOR : Parcelable.Creator<Unsupported> {
            override fun createFromParcel(source: Parcel): Unsupported? = if (source.readInt() != 0) Unsupported() else null
            override fun newArray(size: Int) = arrayOfNulls<Unsupported>(size)
        }
    }
}
