/*
 * Event that opens a conversation and records whether the open came from a notification. It is
 * Parcelable, so it can be passed through a Parcel. Its fields are written and read back in one
 * fixed order.
 */
package com.quavitro.messenger.core.conversation.services.events

import android.os.Parcel
import android.os.Parcelable

import com.quavitro.messenger.core.conversation.ui.models.UIConversation

class ConversationOpen(val uiConversation: UIConversation, val fromNotif: Boolean) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConversationOpen> = object : Parcelable.Creator<ConversationOpen> {
            override fun createFromParcel(parcel: Parcel): ConversationOpen {
                // Reads in the same order writeToParcel writes: conversation first, then the flag
                // as an int where any nonzero value means true.
                return ConversationOpen(UIConversation.CREATOR.createFromParcel(parcel), parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<ConversationOpen?> {
                return arrayOfNulls<ConversationOpen>(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The conversation must be written before the flag, or createFromParcel would read the
        // fields out of order.
        uiConversation.writeToParcel(parcel, 0)
        parcel.writeInt(if (fromNotif) 1 else 0)
    }
}
