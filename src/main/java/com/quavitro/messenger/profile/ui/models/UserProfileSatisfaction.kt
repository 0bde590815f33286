/*
 * Holds an optional average satisfaction score that Android can pass between components as a
 * Parcelable. An int flag is written first and marks whether a double follows, so a null average
 * comes back as null.
 */
package com.quavitro.messenger.profile.ui.models

import android.os.Parcel
import android.os.Parcelable

class UserProfileSatisfaction(
    val average: Double?
) : Parcelable {
    /**
     * Reads in the order writeToParcel writes: flag 1 then the double, or flag 0 alone.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readDouble() else null
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (average != null) {
            parcel.writeInt(1)
            parcel.writeDouble(average)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<UserProfileSatisfaction> {
        override fun createFromParcel(parcel: Parcel): UserProfileSatisfaction {
            return UserProfileSatisfaction(parcel)
        }

        override fun newArray(size: Int): Array<UserProfileSatisfaction?> {
            return arrayOfNulls(size)
        }
    }
}
