/*
 * Defines the screen contract for editing legal invoice details. The presenter pushes stored
 * values into the view. The view reports a VAT rate choice and later submits a form input, and the
 * presenter answers with finish or a form error. VatRate pairs a stored rate value with the
 * percentage shown to the user.
 */
package com.quavitro.messenger.account.legal.information.ui.presenters

import android.os.Parcelable
import com.quavitro.messenger.core.utils.text.formatPercentage
import com.quavitro.messenger.profile.ui.models.LegalInformation
import kotlinx.android.parcel.Parcelize

interface LegalInvoiceInformationContract {

    interface View {

        fun displayVatRates(vatRates: List<VatRate>)

        fun setName(name: String)

        fun setRegistrationNumber(registrationNumber: String)

        fun selectVatRate(vatRate: VatRate)

        fun setVatNumberEnable(enable: Boolean)

        fun setVatNumber(vatNumber: String)

        fun setAddress(address: String)

        fun setCity(city: String)

        fun setZip(zip: String)

        fun reloadSubmitButtonState()

        fun showValidateFormError(legalInvoiceInformationInput: LegalInvoiceInformationInput)

        fun finish(legalInformation: LegalInformation)
    }

    interface Presenter {

        fun load()

        fun vatRateSelected(vatRate: VatRate)

        fun validateForm(legalInvoiceInformationInput: LegalInvoiceInformationInput)
    }

    /**
     * Holds one form submission from the view; vatNumber may be null because it is kept only for
     * the 20% rate.
     */
    data class LegalInvoiceInformationInput(
        val name: String,
        val registrationNumber: String,
        val vatRate: VatRate,
        val vatNumber: String?,
        val address: String,
        val city: String,
        val zip: String
    )

    @Parcelize
    enum class VatRate(val value: Int, val displayedValue: Int) : Parcelable {
        VAT_RATE_0(0, 0),
        VAT_RATE_20(2000, 20);

        override fun toString(): String = formatPercentage(displayedValue)

        companion object {

            // Any value other than the 20% rate falls back to the 0% rate
            fun from(value: Int): VatRate =
                if (value == VAT_RATE_20.value) {
                    VAT_RATE_20
                } else {
                    VAT_RATE_0
                }
        }
    }
}
