/*
 * Pairs an onboarding step id with its mutable status so the pair can be sorted and passed in a
 * Parcel. Sorting follows the id's stepPosition and ignores status, and the Parcel form is just
 * the two enum names.
 */
package com.quavitro.messenger.onboarding.services

import android.os.Parcel
import android.os.Parcelable

import com.quavitro.messenger.core.type.ExpertOnboardingStepStatus

data class OnBoardingStep(
    val onBoardingStepId: OnBoardingStepId,
    var status: ExpertOnboardingStepStatus
) : Parcelable, Comparable<OnBoardingStep> {

    /**
     * Reads the two names in the order writeToParcel writes them. valueOf throws if a name matches
     * no constant, and !! throws if a string is null.
     */
    constructor(parcel: Parcel) : this(OnBoardingStepId.valueOf(parcel.readString()!!), ExpertOnboardingStepStatus.valueOf(parcel.readString()!!))

    override fun compareTo(other: OnBoardingStep): Int {
        return onBoardingStepId.stepPosition.compareTo(other.onBoardingStepId.stepPosition)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(onBoardingStepId.name)
        parcel.writeString(status.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OnBoardingStep> {
        override fun createFromParcel(parcel: Parcel): OnBoardingStep {
            return OnBoardingStep(parcel)
        }

        override fun newArray(size: Int): Array<OnBoardingStep?> {
            return arrayOfNulls(size)
        }
    }
}
