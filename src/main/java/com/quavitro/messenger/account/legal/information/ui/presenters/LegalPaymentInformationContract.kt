/*
 * IBAN form contract: the presenter loads, validates and checks an IBAN. The view shows it,
 * refreshes the submit button, reports an invalid IBAN or a failed update, and finishes with
 * PaymentInformation.
 */
package com.quavitro.messenger.account.legal.information.ui.presenters

import com.quavitro.messenger.profile.ui.models.PaymentInformation

interface LegalPaymentInformationContract {

    interface View {
        fun setIban(iban: String)
        fun reloadSubmitButtonState()
        fun setInvalidIbanError()
        fun showUpdateError(iban: String)
        fun finish(paymentInformation: PaymentInformation)
    }

    interface Presenter {
        fun load()
        fun validateForm(iban: String)
        fun isValidIban(iban: String): Boolean
    }
}
