/*
 * Holds one past conversation, made of an id, a creation date and its messages, so it can pass
 * through an Android Parcel. writeToParcel writes the id, the date as a Serializable, the message
 * count and then each message. createFromParcel must read these back in exactly that order.
 */
package com.quavitro.messenger.core.conversation.ui.models

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class UIPastConversation(var id: String, var createdAt: Date, var uiMessages: List<UIMessage>) :
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeSerializable(createdAt)
        parcel.writeInt(uiMessages.size)
        for (message in uiMessages) {
            message.writeToParcel(parcel, 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<UIPastConversation> {
        override fun createFromParcel(parcel: Parcel): UIPastConversation {
            val uiMessages = mutableListOf<UIMessage>()
            val id = parcel.readString()!!
            val createdAt = parcel.readSerializable() as Date
            var uiMessageNumber = parcel.readInt()
            // Reads exactly as many messages as the count written before them, so the count and
            // the message order must match writeToParcel.
            while (uiMessageNumber != 0) {
                uiMessages.add(UIMessage.createFromParcel(parcel))
                uiMessageNumber -= 1
            }
            return UIPastConversation(id, createdAt, uiMessages)
        }

        override fun newArray(size: Int): Array<UIPastConversation?> {
            return arrayOfNulls(size)
        }
    }
}
