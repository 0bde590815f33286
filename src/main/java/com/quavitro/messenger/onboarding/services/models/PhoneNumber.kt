package com.quavitro.messenger.onboarding.services.models

import android.os.Parcel
import android.os.Parcelable

/** A phone number as the GraphQL API holds it: the country calling code and the national number. */
class PhoneNumber(val countryCode: String, val nationalNumber: String) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(countryCode)
        dest.writeString(nationalNumber)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<PhoneNumber> {

            override fun createFromParcel(parcel: Parcel) = PhoneNumber(parcel.readString()!!, parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<PhoneNumber?>(size)
        }
    }
}
