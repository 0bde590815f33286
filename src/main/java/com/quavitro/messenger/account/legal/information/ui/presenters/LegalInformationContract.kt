/*
 * Contract for the legal information overview. The presenter loads from an ExpertLegalInformation.
 * The view sets a header from the expert's name and one LegalInformationSectionLayout state for
 * each of the general, payment, invoice and documents sections. It can also hide the sections
 * named French and show a text given by string resource id.
 */
package com.quavitro.messenger.account.legal.information.ui.presenters

import androidx.annotation.StringRes
import com.quavitro.messenger.account.legal.information.ui.components.LegalInformationSectionLayout
import com.quavitro.messenger.profile.ui.models.ExpertLegalInformation

interface LegalInformationContract {

    interface View {
        fun setHeaderTitle(expertName: String)
        fun setGeneralInformationSectionState(state: LegalInformationSectionLayout.State)
        fun setPaymentInformationSectionState(state: LegalInformationSectionLayout.State)
        fun setInvoiceInformationSectionState(state: LegalInformationSectionLayout.State)
        fun setDocumentsSectionState(state: LegalInformationSectionLayout.State)
        fun hideFrenchSections()
        fun showNonFrenchInformation(@StringRes contentResId: Int)
    }

    interface Presenter {
        fun load(expertInformation: ExpertLegalInformation)
    }
}
