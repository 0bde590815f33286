/*
 * Keeps up to three legal documents, one slot per LegalDocument.Type, and lets callers read or
 * replace a slot by type. Slots are parcelled in the order identity proof, registration proof,
 * registration receipt, each behind a 1/0 presence marker. CREATOR passes them to the constructor
 * by position in that same order.
 */
package com.quavitro.messenger.profile.ui.models

import android.os.Parcel
import android.os.Parcelable

data class LegalDocuments(
    var identityProof: LegalDocument?,
    var registrationProof: LegalDocument?,
    var registrationReceipt: LegalDocument?,
) : Parcelable {
    /**
     * The when is an expression over every Type constant, so adding a constant fails to compile
     * until it is mapped to a slot here. Returns null for an empty slot.
     */
    fun getLegalDocument(type: LegalDocument.Type): LegalDocument? {
        return when(type) {
            LegalDocument.Type.IDENTITY_PROOF -> identityProof
            LegalDocument.Type.REGISTRATION_PROOF -> registrationProof
            LegalDocument.Type.REGISTRATION_RECEIPT -> registrationReceipt
        }
    }

    /**
     * Only a non-null document can be stored, so this method cannot clear a slot.
     */
    fun setLegalDocument(type: LegalDocument.Type, legalDocument: LegalDocument) {
        when(type) {
            LegalDocument.Type.IDENTITY_PROOF -> identityProof = legalDocument
            LegalDocument.Type.REGISTRATION_PROOF -> registrationProof = legalDocument
            LegalDocument.Type.REGISTRATION_RECEIPT -> registrationReceipt = legalDocument
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            if (identityProof != null) {
                writeInt(1)
                identityProof!!.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }

            if (registrationProof != null) {
                writeInt(1)
                registrationProof!!.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }

            if (registrationReceipt != null) {
                writeInt(1)
                registrationReceipt!!.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<LegalDocuments> {
        override fun createFromParcel(parcel: Parcel) = parcel.run {
            // Works by position: the first read goes to identityProof, the second to
            // registrationProof and the third to registrationReceipt, matching the write order.
            LegalDocuments(
                if (readInt() != 0) LegalDocument.createFromParcel(this) else null,
                if (readInt() != 0) LegalDocument.createFromParcel(this) else null,
                if (readInt() != 0) LegalDocument.createFromParcel(this) else null,
            )
        }

        override fun newArray(size: Int): Array<out LegalDocuments?> {
            return arrayOfNulls(size)
        }
    }
}
