/*
 * Wraps one optional IBAN string and parcels it as a single string. Parcel strings can carry null,
 * so no presence flag is needed, and the CREATOR rebuilds the object from that same string.
 */
package com.quavitro.messenger.profile.ui.models

import android.os.Parcel
import android.os.Parcelable

data class PaymentInformation(val iban: String?) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(iban)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentInformation> = object : Parcelable.Creator<PaymentInformation> {
            override fun createFromParcel(`in`: Parcel): PaymentInformation {
                return PaymentInformation(
                        `in`.readString())
            }

            override fun newArray(size: Int): Array<PaymentInformation?> {
                return arrayOfNulls(size)
            }
        }
    }
}
