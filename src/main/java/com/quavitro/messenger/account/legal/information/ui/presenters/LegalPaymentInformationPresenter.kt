/*
 * Drives an IBAN entry form: load pre-fills the view with any stored IBAN, and validateForm checks
 * the input locally before sending it on. A passing IBAN is cleaned and sent to the service on an
 * IO coroutine. The result is then handled on the Main dispatcher, which either finishes with new
 * PaymentInformation or re-enables submit and shows an error. isValidIban normalises through
 * cleanIban, checks the characters and a length of 15 to 34, then runs the mod-97 check. The
 * paymentInformation field is replaced only after a successful update.
 */
package com.quavitro.messenger.account.legal.information.ui.presenters

import com.quavitro.messenger.account.legal.information.services.LegalInformationService
import com.quavitro.messenger.core.common.ui.presenters.BasePresenter
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.utils.service.ServiceResult
import com.quavitro.messenger.profile.ui.models.PaymentInformation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

class LegalPaymentInformationPresenter(
    private val service: LegalInformationService,
    private val view: LegalPaymentInformationContract.View,
    private var paymentInformation: PaymentInformation?
) : BasePresenter(), LegalPaymentInformationContract.Presenter {

    override fun load() {
        paymentInformation?.iban?.let { iban ->
            view.setIban(iban)
        }
    }

    override fun validateForm(iban: String) {
        if (!isValidIban(iban)) {
            view.reloadSubmitButtonState()
            view.setInvalidIbanError()
        } else {
            jobs.add(
                GlobalScope.launch(Dispatchers.IO) {
                    val operatorId = Profile.instance.operatorId
                    val response = service.updateLegalPaymentInformation(operatorId, cleanIban(iban))

                    // View calls switch to the Main dispatcher because the service call ran on IO.
                    withContext(Dispatchers.Main) {
                        if (response is ServiceResult.Success) {
                            // Built from the IBAN the service returns, not from the text the user
                            // typed.
                            val updatedPaymentInformation = PaymentInformation(iban = response.value.iban())
                            paymentInformation = updatedPaymentInformation
                            view.finish(updatedPaymentInformation)
                        } else if (response is ServiceResult.Error) {
                            view.reloadSubmitButtonState()
                            view.showUpdateError(iban)
                        }
                    }
                }
            )
        }
    }

    override fun isValidIban(iban: String): Boolean {
        val cleanString: String = cleanIban(iban)

        // An empty string passes this pattern but fails the length check below.
        if (!Regex("^[0-9A-Z]*\$").matches(cleanString)) {
            return false
        }

        if (cleanString.length < 15 || cleanString.length > 34) {
            return false
        }

        // Moves the country code and check digits to the end, as the mod-97 check requires.
        val reformattedCleanString = "${cleanString.substring(4)}${cleanString.substring(0, 4)}"

        val digits = reformattedCleanString
            .toCharArray()
            .map { character -> character.toInt() }

        var remainder = 0
        for (digit in digits) {
            // Letters become 10 to 35 and take two decimal places, digits one; e.g. remainder 16
            // followed by '7' gives (10*16+7)%97 = 70.
            val transformedValue = digit.toChar().toString().toInt(36) // conversion
            val factor = if (transformedValue < 10) 10 else 100 // increase factor
            val sequenceValue = (factor * remainder + transformedValue) % 97 // compute adding new value to remainder concatenated
            remainder = sequenceValue
        }

        return remainder == 1
    }

    /**
     * For example, " gb82-west " becomes "GB82WEST".
     */
    private fun cleanIban(iban: String): String = iban
        .replace(" ", "")
        .replace("-", "")
        .trim()
        .toUpperCase(Locale.ROOT)
}
