/*
 * Models the attachments a user message can carry as a sealed hierarchy, along with the Parcelable
 * helper types CardImage, Action and Availability, which are not MessageAttachment subclasses
 * themselves. Of the subclasses, only Image and File are Parcelable, each writing and reading its
 * three strings in a fixed order. The companion parseFromXMPP turns an XMPP JSON payload into an
 * attachment. Only an "upload" payload yields one, and the mime type chooses between Image and
 * File; every other payload type yields null.
 */
package com.quavitro.messenger.core.conversation.services.models

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

sealed class MessageAttachment {

    class Image(val fileName: String, val mimeType: String, val url: String) : MessageAttachment(),
        Parcelable {

        /**
         * The write order fileName, mimeType, url must match the read order in CREATOR. Swapping
         * either side would silently exchange field values.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(fileName)
            parcel.writeString(mimeType)
            parcel.writeString(url)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            /**
             * getString throws JSONException when name, type or url is missing, so a partial
             * payload fails instead of making an attachment with empty fields.
             */
            fun parseFromXMPP(data: JSONObject): Image {
                return Image(
                    data.getString("name"),
                    data.getString("type"),
                    data.getString("url")
                )
            }

            const val TYPE_NAME = "IMAGE"

            @JvmField
            val CREATOR: Parcelable.Creator<Image> = object : Parcelable.Creator<Image> {
                // Each !! relies on the written strings being non-null, which the non-null
                // constructor parameters guarantee.
                override fun createFromParcel(parcel: Parcel): Image {
                    return Image(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<Image?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    class File(val fileName: String, val mimeType: String, val url: String) : MessageAttachment(),
        Parcelable {

        /**
         * This is a substring test, not a prefix test. For example, "image/png" gives true and
         * "application/pdf" gives false.
         */
        fun isImage() = mimeType.contains("image")

        /**
         * Copies the three fields unchanged. No check is made that isImage is true.
         */
        fun toImage() = Image(fileName, mimeType, url)

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(fileName)
            parcel.writeString(mimeType)
            parcel.writeString(url)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            fun parseFromXMPP(data: JSONObject): File {
                return File(
                    data.getString("name"),
                    data.getString("type"),
                    data.getString("url")
                )
            }

            const val TYPE_NAME = "FILE"

            @JvmField
            val CREATOR: Parcelable.Creator<File> = object : Parcelable.Creator<File> {
                override fun createFromParcel(parcel: Parcel): File {
                    return File(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<File?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Carries no data. parseFromXMPP returns null, not Unsupported, for payload types it does not
     * handle.
     */
    class Unsupported : MessageAttachment()

    /**
     * Not a MessageAttachment. It is a Parcelable value that Card and ProductOffer use for their
     * optional image.
     */
    class CardImage(val url: String, val description: String) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(url)
            parcel.writeString(description)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<CardImage> {
                override fun createFromParcel(parcel: Parcel) = CardImage(
                    parcel.readString()!!,
                    parcel.readString()!!
                )

                override fun newArray(size: Int) = arrayOfNulls<CardImage>(size)
            }
        }
    }

    /**
     * Not a MessageAttachment either. Card and ProductOffer hold these as arrays, and the three
     * strings are written and read in the order type, url, title.
     */
    class Action(val type: String, val url: String, val title: String) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(type)
            parcel.writeString(url)
            parcel.writeString(title)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Action> {
                override fun createFromParcel(parcel: Parcel) = Action(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )

                override fun newArray(size: Int) = arrayOfNulls<Action>(size)
            }
        }
    }

    /**
     * Unlike Image and File, Card and the other rich attachments below do not implement
     * Parcelable. Only their nested CardImage and Action values can be parcelled.
     */
    class Card(
        val image: CardImage?,
        val title: String?,
        val text: String?,
        val actions: Array<Action>
    ) : MessageAttachment() {
        companion object {
            const val TYPE_NAME = "CARD"
        }
    }

    class CardBundle(val cards: List<Card>) : MessageAttachment() {
        companion object {
            const val TYPE_NAME = "CARD_BUNDLE"
        }
    }

    class QuickReplyMenu(
        val message: String,
        val choices: Array<String>
    ) : MessageAttachment() {
        companion object {
            const val TYPE_NAME = "QUICK_REPLY_MENU"
        }
    }

    class ProductOffer(
        val image: CardImage?,
        val name: String,
        val price: String,
        val offerPrice: String?,
        val availability: Availability?,
        val description: String?,
        val actions: Array<Action>
    ) :
        MessageAttachment() {

        enum class AvailabilityStatus {
            AVAILABLE,
            UNAVAILABLE;
        }

        class Availability(val status: AvailabilityStatus) : Parcelable {

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Stores the enum by its name. createFromParcel restores it with valueOf, which
                // throws IllegalArgumentException for a name that is not in AvailabilityStatus.
                parcel.writeString(status.name)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Availability> {
                override fun createFromParcel(parcel: Parcel): Availability {
                    return Availability(AvailabilityStatus.valueOf(parcel.readString()!!))
                }

                override fun newArray(size: Int): Array<Availability?> {
                    return arrayOfNulls(size)
                }
            }
        }

        companion object {
            const val TYPE_NAME = "PRODUCT_OFFER"
        }
    }

    class ProductOfferBundle(val productOffers: List<ProductOffer>) : MessageAttachment() {
        companion object {
            const val TYPE_NAME = "PRODUCT_OFFER_BUNDLE"
        }
    }

    companion object {
        /**
         * The content string is parsed twice. The "data" object is read first, so content without
         * "data" throws JSONException even when its type is not "upload".
         */
        fun parseFromXMPP(content: String): MessageAttachment? {
            val objectData = JSONObject(content).getJSONObject("data")
            return when (JSONObject(content).getString("type")) {
                "upload" -> {
                    // Example: type "upload" with data type "image/jpeg" gives an Image, and data
                    // type "application/pdf" gives a File. Any other top-level type returns null.
                    val typeData = objectData.getString("type")
                    if (typeData.contains("image")) {
                        Image.parseFromXMPP(objectData)
                    } else {
                        File.parseFromXMPP(objectData)
                    }
                }
                else -> null
            }
        }
    }

}
