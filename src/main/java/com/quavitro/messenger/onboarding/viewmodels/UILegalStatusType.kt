/*
 * Pairs a legal type with its display text; toString and ordering both use that text, so sorting
 * these values orders them by label. Parceling writes the enum name and then the text, and Creator
 * reads them back in the same order.
 */
package com.quavitro.messenger.onboarding.viewmodels

import android.os.Parcel
import android.os.Parcelable
import com.quavitro.messenger.core.type.ExpertLegalInformationLegalType

data class UILegalStatusType(
    val type: ExpertLegalInformationLegalType,
    private val stringValue: String
) : Parcelable, Comparable<UILegalStatusType> {

    override fun toString(): String = stringValue

    /**
     * Case-sensitive comparison, so "Zeta" sorts before "alpha"; two values with equal text but
     * different types compare as 0 yet are not equal.
     */
    override fun compareTo(other: UILegalStatusType): Int =
        stringValue.compareTo(other.stringValue)

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        parcel.writeString(stringValue)
    }

    class Creator : Parcelable.Creator<UILegalStatusType> {

        /**
         * valueOf throws for a name the enum lacks, and the casts fail if the parcel holds null.
         */
        override fun createFromParcel(parcel: Parcel) =
            UILegalStatusType(
                ExpertLegalInformationLegalType.valueOf(parcel.readString() as String),
                parcel.readString() as String
            )

        override fun newArray(size: Int): Array<UILegalStatusType?> = arrayOfNulls(size)
    }

    companion object {

        @JvmField
        val CREATOR = Creator()
    }
}
