/*
 * Pairs a code string with a country, sorts by the country's contentWithoutDiacritics value, and
 * is parcelled as the code followed by the country.
 */
package com.quavitro.messenger.onboarding.services.models

import android.os.Parcel
import android.os.Parcelable

import com.quavitro.messenger.account.legal.information.services.LegalInformationService

class PhoneNumberCountry(val code: String,
                         val country: LegalInformationService.ISO3Country) : Parcelable, Comparable<PhoneNumberCountry> {

    override fun toString() = "${country} ($code)"

    /**
     * Only the country takes part in ordering, so entries with the same country compare as 0
     * whatever their codes. With no equals override, equality stays by reference.
     */
    override fun compareTo(other: PhoneNumberCountry): Int {
        return this.country.contentWithoutDiacritics.compareTo(other.country.contentWithoutDiacritics)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeParcelable(country, flags)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<PhoneNumberCountry> {

            override fun createFromParcel(parcel: Parcel) = PhoneNumberCountry(
                    parcel.readString(),
                    parcel.readParcelable(PhoneNumberCountry::class.java.classLoader))

            override fun newArray(size: Int) = arrayOfNulls<PhoneNumberCountry?>(size)
        }
    }
}
