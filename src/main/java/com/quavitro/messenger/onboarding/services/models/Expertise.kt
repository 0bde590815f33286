/*
 * Parcelable expertise entry whose name and selection flag can change while hubSpotName stays
 * fixed.
 */
package com.quavitro.messenger.onboarding.services.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Expertise(val hubSpotName: String,
                     var name: String,
                     var isSelected: Boolean = false) : Parcelable, Comparable<Expertise> {

    override fun toString(): String = name

    /**
     * Case-sensitive String order, so "Zoo" sorts before "apple".
     */
    override fun compareTo(other: Expertise): Int = name.compareTo(other.name)
}
