/*
 * Pairs an optional satisfaction record with an optional user profile and parcels both. The
 * satisfaction object is written inline behind a 1/0 flag, and the profile goes through
 * writeParcelable.
 */
package com.quavitro.messenger.profile.ui.models

import android.os.Parcel
import android.os.Parcelable

class UserProfileData(
    val userProfileSatisfaction: UserProfileSatisfaction?,
    val userProfile: UserProfile?
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (userProfileSatisfaction != null) {
            dest.writeInt(1)
            userProfileSatisfaction.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }

        // writeParcelable stores the concrete class name, so readParcelable with this class loader
        // returns a Professional or an Expert as written, or null when the profile was null.
        dest.writeParcelable(userProfile, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserProfileData> = object : Parcelable.Creator<UserProfileData> {
            override fun createFromParcel(`in`: Parcel): UserProfileData {
                return UserProfileData(
                    if (`in`.readInt() != 0) UserProfileSatisfaction.CREATOR.createFromParcel(`in`) else null,
                    `in`.readParcelable(UserProfileData::class.java.classLoader))
            }

            override fun newArray(size: Int): Array<UserProfileData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
