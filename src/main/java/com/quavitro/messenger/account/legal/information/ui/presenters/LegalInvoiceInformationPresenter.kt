/*
 * Drives the legal invoice form around one mutable LegalInformation object. load copies each
 * non-null stored field into the view, and vatRateSelected turns the VAT number field on or off.
 * validateForm writes the input into that same object, sends it to the service on an IO coroutine,
 * and then reports to the view on the main thread. Because the object is changed before the
 * request, it holds the submitted values even when the update fails.
 */
package com.quavitro.messenger.account.legal.information.ui.presenters

import com.quavitro.messenger.account.legal.information.services.LegalInformationService
import com.quavitro.messenger.core.common.ui.presenters.BasePresenter
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.utils.service.ServiceResult
import com.quavitro.messenger.profile.ui.models.LegalInformation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LegalInvoiceInformationPresenter(
    val service: LegalInformationService,
    val view: LegalInvoiceInformationContract.View,
    private var legalInformation: LegalInformation
) : BasePresenter(), LegalInvoiceInformationContract.Presenter {

    override fun load() {
        // Rates are listed before any field is filled, so selectVatRate below runs after the list
        // exists.
        view.displayVatRates(LegalInvoiceInformationContract.VatRate.values().toList())

        legalInformation.name?.let { name ->
            view.setName(name)
        }

        legalInformation.registrationNumber?.let { registrationNumber ->
            view.setRegistrationNumber(registrationNumber)
        }
        legalInformation.vatRate?.let { vatRate ->
            val vat = vatRate.toInt()
            view.selectVatRate(LegalInvoiceInformationContract.VatRate.from(vat))
        }
        legalInformation.vatNumber?.let { vatNumber ->
            view.setVatNumber(vatNumber)
        }

        legalInformation.address?.let { address ->
            view.setAddress(address)
        }

        legalInformation.city?.let { city ->
            view.setCity(city)
        }

        legalInformation.zip?.let { zip ->
            view.setZip(zip)
        }
    }

    override fun vatRateSelected(vatRate: LegalInvoiceInformationContract.VatRate) {
        val vatRate20 = LegalInvoiceInformationContract.VatRate.VAT_RATE_20
        // Only the 20% rate enables the VAT number input, and afterwards the view recalculates the
        // submit button state.
        view.setVatNumberEnable(vatRate == vatRate20)
        view.reloadSubmitButtonState()
    }

    override fun validateForm(legalInvoiceInformationInput: LegalInvoiceInformationContract.LegalInvoiceInformationInput) {
        val request = setLegalInvoiceInformationInput(legalInvoiceInformationInput)
        // The job is recorded in jobs. The service call runs on IO, and the view is touched only
        // after switching to Main.
        jobs.add(GlobalScope.launch(Dispatchers.IO) {
            val profile = Profile.getInstance()
            val operatorId = profile.operatorId
            val result = service.updateLegalInformation(operatorId, request)
            withContext(Dispatchers.Main) {
                when (result) {
                    is ServiceResult.Success -> {
                        // On success the held object is replaced by the one the service returns,
                        // so later submissions start from it.
                        legalInformation = result.value
                        view.finish(result.value)
                    }
                    is ServiceResult.Error -> {
                        // The original input is passed back to the view; the held object still
                        // carries the values that failed to save.
                        view.showValidateFormError(legalInvoiceInformationInput)
                    }
                }
            }
        })
    }

    /**
     * Mutates and returns the held instance itself, not a copy.
     */
    private fun setLegalInvoiceInformationInput(legalInvoiceInformationInput: LegalInvoiceInformationContract.LegalInvoiceInformationInput): LegalInformation {
        legalInformation.name = legalInvoiceInformationInput.name
        legalInformation.registrationNumber = legalInvoiceInformationInput.registrationNumber
        legalInformation.vatRate = legalInvoiceInformationInput.vatRate.value
        // A VAT number is kept only when the stored rate is 2000; choosing 0% clears any earlier
        // number to null.
        legalInformation.vatNumber = if (legalInformation.vatRate == LegalInvoiceInformationContract.VatRate.VAT_RATE_20.value) {
            legalInvoiceInformationInput.vatNumber
        } else {
            null
        }
        legalInformation.address = legalInvoiceInformationInput.address
        legalInformation.city = legalInvoiceInformationInput.city
        legalInformation.zip = legalInvoiceInformationInput.zip
        return legalInformation
    }
}
