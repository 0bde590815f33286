/*
 * Parcelable language option that keeps a shown label apart from its raw value, with a mutable
 * selection flag.
 */
package com.quavitro.messenger.onboarding.services.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Language(val displayValue: String,
                    val rawValue: String,
                    var isSelected: Boolean = false) : Parcelable, Comparable<Language> {

    /**
     * Sorts by the shown label, not rawValue.
     */
    override fun compareTo(other: Language): Int = displayValue.compareTo(other.displayValue)

    override fun toString(): String = displayValue
}
