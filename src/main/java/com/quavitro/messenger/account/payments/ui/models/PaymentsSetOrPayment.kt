/*
 * Wraps either one Payment or one PaymentsSet so both can share a list, and isPayment records
 * which constructor filled it.
 */
package com.quavitro.messenger.account.payments.ui.models

import com.quavitro.messenger.account.payments.services.models.Payment
import com.quavitro.messenger.account.payments.services.models.PaymentsSet

class PaymentsSetOrPayment {

    val isPayment: Boolean
    /**
     * The side not passed to a constructor keeps its freshly constructed default, not null.
     */
    var paymentsSet: PaymentsSet = PaymentsSet()
    var payment: Payment = Payment()

    constructor(payment: Payment) {
        this.payment = payment
        this.isPayment = true
    }

    constructor(paymentsSet: PaymentsSet) {
        this.paymentsSet = paymentsSet
        this.isPayment = false
    }

}
