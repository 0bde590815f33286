/*
 * Binds one payment to a row showing its date and net amount, and passes taps on the row to the
 * list's callback.
 */
package com.quavitro.messenger.account.payments.ui.viewholders

import androidx.recyclerview.widget.RecyclerView

import com.quavitro.messenger.account.databinding.PaymentRowBinding
import com.quavitro.messenger.account.payments.services.models.Payment
import com.quavitro.messenger.core.utils.date.formatWithLocalizedPattern
import com.quavitro.messenger.core.utils.text.formatPrice

class PaymentRowViewHolder(
    val binding: PaymentRowBinding,
    private val callback: PaymentRowViewHolderCallback
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(payment: Payment) {
        binding.paymentRowDate.text = payment.paymentDate.formatWithLocalizedPattern("d MMMM yyyy")
        binding.paymentRowAmount.text = payment.netAmount.formatPrice(payment.currency)
        // The listener captures this payment and is replaced on every bind, so a recycled row
        // always reports the payment it now shows.
        binding.paymentRowContainer.setOnClickListener { callback.paymentClicked(payment) }
    }

    interface PaymentRowViewHolderCallback {
        fun paymentClicked(payment: Payment)
    }

}
