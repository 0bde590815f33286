/*
 * Carries a conversation's ids, type, channel, language, async flag and optional routing ids
 * between Android components as a Parcelable. writeToParcel and the nested Creator handle the
 * fields in one fixed order, so any field change must be made in both places.
 */
package com.quavitro.messenger.conversation.ui.transfer.models

import android.os.Parcel
import android.os.Parcelable
import com.quavitro.messenger.core.conversation.services.models.Channel
import com.quavitro.messenger.core.conversation.services.models.ConversationType

class TransferConversationInformation(
    val conversationId: String,
    val websiteId: String,
    val conversationType: ConversationType,
    val channel: Channel,
    val language: String,
    val isAsync: Boolean,
    val routingRuleId: String?,
    val routingGroupId: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(conversationId)
        parcel.writeString(websiteId)
        parcel.writeParcelable(conversationType, flags)
        // The channel travels as its constant name, and Channel.valueOf on read throws if that
        // name no longer matches a constant.
        parcel.writeString(channel.name)
        parcel.writeString(language)
        // The Boolean is written as 1 or 0 and read back as readInt() != 0.
        parcel.writeInt(if (isAsync) 1 else 0)
        // Only the two routing ids may be null; the reader asserts every other string with !!.
        parcel.writeString(routingRuleId)
        parcel.writeString(routingGroupId)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<TransferConversationInformation> {
        @Suppress("DEPRECATION")
        override fun createFromParcel(parcel: Parcel): TransferConversationInformation {
            return TransferConversationInformation(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readParcelable(TransferConversationInformation::class.java.classLoader)!!,
                Channel.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TransferConversationInformation?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransferConversationInformation> = Creator()
    }
}
