/*
 * Holds a set of legal details as mutable fields and flattens them into an Android Parcel and
 * back. writeToParcel and createFromParcel must stay in lockstep, because each field is written
 * and read in the same order. Enums travel as their names, and the nullable nationality and
 * vatRate are each preceded by a 1 or 0 presence flag.
 */
package com.quavitro.messenger.profile.ui.models

import android.os.Parcel
import android.os.Parcelable
import com.quavitro.messenger.core.type.Country
import com.quavitro.messenger.core.type.ExpertLegalInformationLegalType
import java.util.Date

data class LegalInformation (var name: String?,
                              var address: String?,
                              var city: String?,
                              var zip: String?,
                              var country: Country,
                              var legalType: ExpertLegalInformationLegalType,
                              var registrationNumber: String?,
                              var birthDate: Date?,
                              var nationality: Country?,
                              var vatNumber: String?,
                              var vatRate: Int?): Parcelable {

    /**
     * Only birthDate and nationality decide this. Name, address and the VAT fields are ignored, so
     * the section counts as complete even when those are null.
     */
    fun isGeneralInformationSectionComplete() = (birthDate != null && nationality != null)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(address)
        dest.writeString(city)
        dest.writeString(zip)
        // Country and legalType are non-null, so their names always follow here. The reader
        // restores them with valueOf, which throws for a name the enum does not have.
        dest.writeString(country.name)
        dest.writeString(legalType.name)
        dest.writeString(registrationNumber)
        dest.writeSerializable(birthDate)

        // The enum must be turned into its name before writing, so a flag marks whether a name
        // follows. Null writes only 0; a set nationality writes 1 and then its name.
        if (nationality != null){
            dest.writeInt(1)
            dest.writeString(nationality!!.name)
        } else
            dest.writeInt(0)

        dest.writeString(vatNumber)

        // A Parcel int has no null form, so a flag comes first. A vatRate of 20 writes 1 and then
        // 20, while null writes only 0. The reader takes the second int only after a non-zero
        // flag.
        if (vatRate != null) {
            dest.writeInt(1)
            dest.writeInt(vatRate!!)
        } else
            dest.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LegalInformation> = object : Parcelable.Creator<LegalInformation> {
            override fun createFromParcel(`in`: Parcel): LegalInformation {
                return LegalInformation(
                        `in`.readString(),
                        `in`.readString(),
                        `in`.readString(),
                        `in`.readString(),
                        Country.valueOf(`in`.readString()!!),
                        ExpertLegalInformationLegalType.valueOf(`in`.readString()!!),
                        `in`.readString(),
                        `in`.readSerializable() as Date?,
                        if (`in`.readInt() != 0) Country.valueOf(`in`.readString()!!) else null,
                        `in`.readString(),
                        if (`in`.readInt() != 0) `in`.readInt() else null)
            }

            override fun newArray(size: Int): Array<LegalInformation?> {
                return arrayOfNulls(size)
            }
        }
    }
}
