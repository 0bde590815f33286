/*
 * Legal type choice: the presenter loads a nullable current type and a country. The view toggles
 * the natural user option and selects one of three types.
 */
package com.quavitro.messenger.account.legal.information.ui.presenters

import com.quavitro.messenger.core.type.Country
import com.quavitro.messenger.core.type.ExpertLegalInformationLegalType

interface LegalTypeContract {

    interface View {
        fun setNaturalUserVisibility(visible: Boolean)
        fun setSoletraderSelected()
        fun setBusinessSelected()
        fun setNaturalUserSelected()
    }

    interface Presenter {
        fun load(legalType: ExpertLegalInformationLegalType?, country: Country)
    }
}
