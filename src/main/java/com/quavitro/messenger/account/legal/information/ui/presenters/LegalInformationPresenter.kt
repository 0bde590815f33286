/*
 * Works out the state of each section of the legal-information screen from an
 * ExpertLegalInformation and pushes each state to the view. General information is only ever
 * complete or to fill. Payment, invoice and documents sections can also be disabled by a gate
 * checked before completeness. It also hides the French-specific sections for experts who are not
 * both French and sole traders.
 */
package com.quavitro.messenger.account.legal.information.ui.presenters

import com.quavitro.messenger.account.R
import com.quavitro.messenger.account.legal.information.ui.components.LegalInformationSectionLayout
import com.quavitro.messenger.core.profile.services.extensions.getFirstname
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.profile.ui.models.ExpertLegalInformation

class LegalInformationPresenter(
    val view: LegalInformationContract.View
) : LegalInformationContract.Presenter {

    override fun load(expertInformation: ExpertLegalInformation) {
        // A missing first name shows as an empty header title rather than null.
        view.setHeaderTitle(Profile.instance.getFirstname() ?: "")

        val generalInformationSectionState = if (expertInformation.isGeneralInformationSectionComplete()) {
            LegalInformationSectionLayout.State.COMPLETE
        } else {
            LegalInformationSectionLayout.State.TO_FILL
        }
        view.setGeneralInformationSectionState(generalInformationSectionState)

        val paymentInformationSectionState = when {
            // The enabled check comes first, so a disabled section shows DISABLE even if its data
            // is complete.
            expertInformation.isPaymentInformationSectionEnabled().not() -> LegalInformationSectionLayout.State.DISABLE
            expertInformation.isPaymentInformationSectionComplete() -> LegalInformationSectionLayout.State.COMPLETE
            else -> {
                LegalInformationSectionLayout.State.TO_FILL
            }
        }
        view.setPaymentInformationSectionState(paymentInformationSectionState)

        val invoiceSectionState = when {
            // Both the invoice and documents sections depend on the same gate: without a created
            // finance account both are disabled, whatever their content.
            expertInformation.isFinanceAccountCreated.not() -> LegalInformationSectionLayout.State.DISABLE
            expertInformation.isInvoiceSectionComplete() -> LegalInformationSectionLayout.State.COMPLETE
            else -> LegalInformationSectionLayout.State.TO_FILL
        }
        view.setInvoiceInformationSectionState(invoiceSectionState)

        val documentSectionState = when {
            expertInformation.isFinanceAccountCreated.not() -> LegalInformationSectionLayout.State.DISABLE
            expertInformation.isDocumentsSectionComplete() -> LegalInformationSectionLayout.State.COMPLETE
            else -> LegalInformationSectionLayout.State.TO_FILL
        }
        view.setDocumentsSectionState(documentSectionState)

        // Without legal information the French sections are left as they are and no message is
        // shown.
        if (expertInformation.legalInformation != null) {
            // The sections stay only for an expert who is both French and a sole trader.
            if (!expertInformation.isFrench() || !expertInformation.isSoletrader()) {
                view.hideFrenchSections()
                // Not being French takes priority: a non-French sole trader and a non-French
                // non-sole trader both get the non-French message, and only a French non-sole
                // trader gets the non-sole-trader message.
                val nonFrenchInformationTextId = if (!expertInformation.isFrench()) {
                    R.string.legal_information_non_french_message
                } else {
                    R.string.legal_information_non_soletrader_message
                }
                view.showNonFrenchInformation(nonFrenchInformationTextId)
            }
        }
    }
}
