/*
 * Parcelable pair of a country and a legal type. Both fields are read-only, so changing either
 * means building a new instance.
 */
package com.quavitro.messenger.onboarding.services.models

import android.os.Parcelable
import com.quavitro.messenger.account.legal.information.services.LegalInformationService
import com.quavitro.messenger.core.type.ExpertLegalInformationLegalType
import kotlinx.android.parcel.Parcelize

@Parcelize
class LegalInformation(val country: LegalInformationService.ISO3Country,
                       val legalType: ExpertLegalInformationLegalType) : Parcelable
