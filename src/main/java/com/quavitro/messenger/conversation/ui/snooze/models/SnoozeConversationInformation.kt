/*
 * Carries a conversation's id, website id and type through a Parcel. createFromParcel must read
 * the fields in the order writeToParcel writes them: two strings, then the type.
 */
package com.quavitro.messenger.conversation.ui.snooze.models

import android.os.Parcel
import android.os.Parcelable
import com.quavitro.messenger.core.conversation.services.models.ConversationType

/**
 * Model used to pass information about the conversation to snooze to [SnoozeFragment]
 */
class SnoozeConversationInformation(

    val conversationId: String,

    val websiteId: String,

    val conversationType: ConversationType

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(conversationId)
        parcel.writeString(websiteId)
        parcel.writeParcelable(conversationType, flags)
    }

    @Suppress("unused")
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SnoozeConversationInformation> =
            object : Parcelable.Creator<SnoozeConversationInformation> {
                // Each !! throws if the parcel yields null, for example when the read order does
                // not match the write order.
                override fun createFromParcel(parcel: Parcel) = SnoozeConversationInformation(
                    conversationId = parcel.readString()!!,
                    websiteId = parcel.readString()!!,
                    conversationType = parcel.readParcelable(SnoozeConversationInformation::class.java.classLoader)!!
                )

                override fun newArray(size: Int) = arrayOfNulls<SnoozeConversationInformation>(size)
            }
    }

}
