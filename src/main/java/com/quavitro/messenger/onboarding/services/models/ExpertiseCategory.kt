/*
 * Parcelable group of Expertise items under one category name, sortable by that name.
 */
package com.quavitro.messenger.onboarding.services.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ExpertiseCategory(val hubSpotName: String,
                             var name: String,
                             val expertise: List<Expertise>) : Parcelable, Comparable<ExpertiseCategory> {

    /**
     * Only name is compared; hubSpotName and the expertise list do not affect order.
     */
    override fun compareTo(other: ExpertiseCategory): Int = name.compareTo(other.name)
}
