/*
 * Carries a list of conversations across an Android Parcel. writeToParcel stores the element count
 * and then each conversation in list order. createFromParcel reads that count back and rebuilds
 * exactly that many conversations, so both sides must keep the same order.
 */
package com.quavitro.messenger.core.conversation.ui.models

import android.os.Parcel
import android.os.Parcelable

data class UIConversationModel(
    var uiConversations: List<UIConversation>,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ): Unit = with(parcel) {
        writeInt(uiConversations.size)
        // Each element is written with flags 0, whatever flags the caller passed in.
        uiConversations.forEach { it.writeToParcel(parcel, 0) }
    }

    companion object CREATOR : Parcelable.Creator<UIConversationModel> {
        override fun createFromParcel(parcel: Parcel): UIConversationModel =
            UIConversationModel(
                mutableListOf<UIConversation>().apply {
                    var remainingElements = parcel.readInt()
                    while (remainingElements != 0) {
                        add(UIConversation.CREATOR.createFromParcel(parcel))
                        remainingElements--
                    }
                })

        override fun newArray(size: Int): Array<UIConversationModel?> =
            arrayOfNulls(size)
    }
}
