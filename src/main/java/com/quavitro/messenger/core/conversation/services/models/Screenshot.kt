/*
 * Holds a screenshot's title, image link and url, and makes them Parcelable by hand. writeToParcel
 * writes the three strings in order, and Creator reads them back in that same order, so the two
 * must change together.
 */
package com.quavitro.messenger.core.conversation.services.models

import android.os.Parcel
import android.os.Parcelable

data class Screenshot(val title: String, val imageLink: String, val url: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.title)
        parcel.writeString(this.imageLink)
        parcel.writeString(this.url)
    }

    class Creator : Parcelable.Creator<Screenshot> {
        override fun createFromParcel(parcel: Parcel) = Screenshot(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        )
        override fun newArray(size: Int): Array<out Screenshot?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Screenshot> = Creator()
    }
}
