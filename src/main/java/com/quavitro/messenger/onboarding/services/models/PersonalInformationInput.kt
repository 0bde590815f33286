/*
 * Carries the non-null profile fields submitted during onboarding and round-trips them through a
 * Parcel, writing and reading the strings, phone number and legal information in one fixed order.
 */
package com.quavitro.messenger.onboarding.services.models

import android.os.Parcel
import android.os.Parcelable

class PersonalInformationInput(val firstName: String,
                               val lastName: String,
                               val pseudo: String,
                               val phoneNumber: PhoneNumber,
                               val legalInformation: LegalInformation) : Parcelable {

    override fun describeContents() = 0

    /**
     * No presence flags are written because every field is non-null; the phone number goes inline,
     * while legal information is written with its class name, which is why the reader uses
     * readParcelable only for it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(pseudo)
        phoneNumber.writeToParcel(dest, 0)
        dest.writeParcelable(legalInformation, 0)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<PersonalInformationInput> {

            // Fields are read in write order, the phone number inline; a null string here would
            // fail the non-null parameter.
            override fun createFromParcel(parcel: Parcel) = PersonalInformationInput(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    PhoneNumber.CREATOR.createFromParcel(parcel),
                    parcel.readParcelable<LegalInformation>(LegalInformation::class.java.classLoader)!!)

            override fun newArray(size: Int) = arrayOfNulls<PersonalInformationInput?>(size)
        }
    }
}
