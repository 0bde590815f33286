/*
 * Represents a country offered for a mission, along with its allowed legal types and a default
 * one, and can be passed between Android components as a Parcelable. Equality, hashing and
 * ordering all use only the wrapped country, so instances that share a country but differ in legal
 * types count as duplicates in sets.
 */
package com.quavitro.messenger.onboarding.services.models

import android.os.Parcel
import android.os.Parcelable

import com.quavitro.messenger.account.legal.information.services.LegalInformationService
import com.quavitro.messenger.core.type.ExpertLegalInformationLegalType

class MissionCountry(val legalTypes: List<ExpertLegalInformationLegalType>,
                     val defaultLegalType: ExpertLegalInformationLegalType,
                     val country: LegalInformationService.ISO3Country) : Parcelable, Comparable<MissionCountry> {

    /**
     * Two instances are equal when their countries are; for any other object, the check is passed
     * to country's own equals with that object.
     */
    override fun equals(other: Any?) = if (other is MissionCountry) {
        country == other.country
    } else {
        country == other
    }

    override fun toString() = "${country}"

    override fun hashCode(): Int {
        return country.hashCode()
    }

    override fun compareTo(other: MissionCountry): Int {
        return this.country.contentWithoutDiacritics.compareTo(other.country.contentWithoutDiacritics)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count comes first so the reader knows how many names follow; enum names are stored,
        // and valueOf throws on a name the enum lacks.
        dest.writeInt(legalTypes.size)
        legalTypes.forEach { dest.writeString(it.name) }
        dest.writeString(defaultLegalType.name)
        dest.writeParcelable(country, flags)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<MissionCountry> {

            override fun createFromParcel(parcel: Parcel) = MissionCountry(
                    mutableListOf<ExpertLegalInformationLegalType>().apply {
                        var i = parcel.readInt()
                        // Counts down from the stored size, so a size of 2 reads exactly two names
                        // before the default legal type.
                        while(i != 0) {
                            add(ExpertLegalInformationLegalType.valueOf(parcel.readString()))
                            i--
                        }
                    },
                    ExpertLegalInformationLegalType.valueOf(parcel.readString()),
                    parcel.readParcelable(MissionCountry::class.java.classLoader))

            override fun newArray(size: Int) = arrayOfNulls<MissionCountry?>(size)
        }
    }
}
