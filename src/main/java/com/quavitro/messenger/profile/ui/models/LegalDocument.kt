/*
 * Pairs a document kind with its validation status. Both are parcelled as enum names, so reading
 * them back relies on valueOf accepting exactly those names.
 */
package com.quavitro.messenger.profile.ui.models

import android.os.Parcel
import android.os.Parcelable
import com.quavitro.messenger.core.type.ExpertLegalDocumentValidationStatus

class LegalDocument(val type: Type, var status: ExpertLegalDocumentValidationStatus): Parcelable {

    /**
     * value holds a separate string per kind, but parcelling uses name and not value. Renaming a
     * constant therefore changes the string that is written.
     */
    enum class Type(val value: String) {
        IDENTITY_PROOF("identityProof"),
        REGISTRATION_RECEIPT("registrationReceipt"),
        REGISTRATION_PROOF("registrationProof")
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(type.name)
            writeString(status.name)
        }
    }

    companion object CREATOR : Parcelable.Creator<LegalDocument> {
        override fun createFromParcel(parcel: Parcel) = parcel.run {
            // readString()!! and valueOf both throw if the string is null or matches no constant,
            // so this reader must see exactly what writeToParcel wrote.
            LegalDocument(Type.valueOf(readString()!!), ExpertLegalDocumentValidationStatus.valueOf(readString()!!))
        }

        override fun newArray(size: Int): Array<out LegalDocument?> {
            return arrayOfNulls(size)
        }
    }
}
