/*
 * Holds the profile data collected during onboarding and flattens it into a Parcel so it can cross
 * Android component boundaries. writeToParcel and CREATOR.createFromParcel form a matching pair:
 * each field is written and read back in the same fixed order, nullable objects are prefixed with
 * a 1 or 0 presence flag, and lists are prefixed with their size. A change to one side must be
 * mirrored on the other, or later fields are read from the wrong offsets.
 */
package com.quavitro.messenger.onboarding.services.models

import android.os.Parcel
import android.os.Parcelable

class PersonalInformation(val id: Int?,
                          val firstName: String?,
                          val lastName: String?,
                          val pseudo: String?,
                          val phoneNumber: PhoneNumber?,
                          val legalInformation: LegalInformation?,
                          val phoneNumberCountries: List<PhoneNumberCountry>,
                          val missionCountries: List<MissionCountry>) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The presence flag comes first: id = 7 writes 1 then 7, while a null id writes only 0,
        // and the reader then reads no value.
        if (id != null) {
            dest.writeInt(1)
            dest.writeInt(id)
        } else {
            dest.writeInt(0)
        }
        // writeString accepts null itself, so the three names need no flag.
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(pseudo)
        if (phoneNumber != null) {
            dest.writeInt(1)
            // The phone number is written inline without a class name, so the reader must call
            // PhoneNumber.CREATOR directly rather than readParcelable.
            phoneNumber.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (legalInformation != null) {
            dest.writeInt(1)
            dest.writeParcelable(legalInformation, 0)
        } else {
            dest.writeInt(0)
        }
        // Each list is written as its size followed by its items inline; two phone countries write
        // 2 and then both entries.
        dest.writeInt(phoneNumberCountries.size)
        phoneNumberCountries.forEach { it.writeToParcel(dest, 0) }
        dest.writeInt(missionCountries.size)
        missionCountries.forEach { it.writeToParcel(dest, 0) }
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<PersonalInformation> {

            override fun createFromParcel(parcel: Parcel) = PersonalInformation(
                    if (parcel.readInt() != 0) {
                        parcel.readInt()
                    } else {
                        null
                    },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) {
                        PhoneNumber.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    },
                    if (parcel.readInt() != 0) {
                        parcel.readParcelable(LegalInformation::class.java.classLoader)
                    } else {
                        null
                    },
                    mutableListOf<PhoneNumberCountry>().apply {
                        var i = parcel.readInt()
                        while(i != 0) {
                            add(PhoneNumberCountry.CREATOR.createFromParcel(parcel))
                            i--
                        }
                    },
                    mutableListOf<MissionCountry>().apply {
                        var i = parcel.readInt()
                        while(i != 0) {
                            add(MissionCountry.CREATOR.createFromParcel(parcel))
                            i--
                        }
                    })

            override fun newArray(size: Int) = arrayOfNulls<PersonalInformation?>(size)
        }
    }
}
