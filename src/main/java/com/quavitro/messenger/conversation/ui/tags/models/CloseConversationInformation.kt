/*
 * Carries the details needed to close one conversation between Android components by flattening
 * them into a Parcel and rebuilding them through the CREATOR companion. writeToParcel and
 * createFromParcel must handle the six fields in the same order, because a Parcel is read back in
 * sequence with no field names.
 */
package com.quavitro.messenger.conversation.ui.tags.models

import android.os.Parcel
import android.os.Parcelable

import com.quavitro.messenger.core.conversation.services.models.Channel
import com.quavitro.messenger.core.conversation.services.models.ConversationType

class CloseConversationInformation(
    val conversationId: String,
    val websiteId: String,
    val channel: Channel,
    val conversationType: ConversationType,
    val language: String,
    val stringMessages: List<String>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(conversationId)
        parcel.writeString(websiteId)
        // The Channel enum travels as its name and comes back through Channel.valueOf, so a name
        // with no matching constant makes valueOf throw IllegalArgumentException.
        parcel.writeString(channel.name)
        parcel.writeParcelable(conversationType, flags)
        parcel.writeString(language)
        parcel.writeStringList(stringMessages)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CloseConversationInformation> {
        override fun createFromParcel(parcel: Parcel): CloseConversationInformation {
            // Every read is forced non-null with !!, so a missing string or list throws
            // NullPointerException instead of producing a partly filled object.
            return CloseConversationInformation(
                parcel.readString()!!,
                parcel.readString()!!,
                Channel.valueOf(parcel.readString()!!),
                parcel.readParcelable<ConversationType>(CloseConversationInformation::class.java.classLoader)!!,
                parcel.readString()!!,
                parcel.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int): Array<CloseConversationInformation?> {
            return arrayOfNulls(size)
        }
    }
}
