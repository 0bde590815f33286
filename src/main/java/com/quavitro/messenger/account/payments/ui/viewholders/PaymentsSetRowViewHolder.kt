/*
 * Binds one payments set to a RecyclerView row, showing its month, its net amount and an indicator
 * chosen from how many invoices it holds. bind picks a row state from the invoices set and wires
 * the row click to the callback. setPaymentsSetRowState then shows or hides the download icon,
 * disclosure, loader and amount for that state. Clicking a single-invoice row puts it in LOADING
 * before the callback is told, and only another bind call moves it out of that state.
 */
package com.quavitro.messenger.account.payments.ui.viewholders

import androidx.recyclerview.widget.RecyclerView

import com.quavitro.messenger.account.databinding.PaymentsSetRowBinding
import com.quavitro.messenger.account.payments.services.models.PaymentsSet
import com.quavitro.messenger.core.utils.date.displayMonthValue
import com.quavitro.messenger.core.utils.text.formatPrice
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible

class PaymentsSetRowViewHolder(val binding: PaymentsSetRowBinding, private val callback: PaymentsSetRowViewHolderCallback) : RecyclerView.ViewHolder(binding.root) {

    private var isLoading = false

    interface PaymentsSetRowViewHolderCallback {
        fun paymentsSetClicked(paymentsSet: PaymentsSet)
    }

    internal enum class PaymentsSetRowState {
        NO_INVOICE,
        ONE_INVOICE,
        MULTIPLE_INVOICES,
        LOADING
    }

    fun bind(paymentsSet: PaymentsSet) {
        with(binding) {
            this.paymentsSetRowMonth.text = paymentsSet.paymentsSetDate.displayMonthValue()
                .capitalize()

            // With no invoices set, the row shows only the month and ignores taps. The listener is
            // cleared explicitly because a recycled holder may still carry one from an earlier
            // binding.
            if (paymentsSet.invoicesSet != null) {

                with(this.paymentsSetRowAmount) {
                    text = paymentsSet.netAmount.formatPrice(paymentsSet.currency)
                    visible()
                }
                // Exactly one invoice chooses ONE_INVOICE, which shows the download icon. Any
                // other count, for example 3 or 0, chooses MULTIPLE_INVOICES, which shows the
                // disclosure.
                setPaymentsSetRowState(
                    if (paymentsSet.invoicesSet.invoices.size == 1) PaymentsSetRowState.ONE_INVOICE
                    else PaymentsSetRowState.MULTIPLE_INVOICES
                )
                this.paymentsSetRowContainer.setOnClickListener {
                    // Only a single-invoice row swaps its download icon for the loader before the
                    // callback runs. Multi-invoice rows keep their disclosure and just forward the
                    // click.
                    if (paymentsSet.invoicesSet.invoices.size == 1) {
                        setPaymentsSetRowState(PaymentsSetRowState.LOADING)
                    }
                    callback.paymentsSetClicked(paymentsSet)
                }
            } else {
                setPaymentsSetRowState(PaymentsSetRowState.NO_INVOICE)
                this.paymentsSetRowContainer.setOnClickListener(null)
            }
        }
    }

    /**
     * Every branch sets all four views, so the result never depends on what a recycled row showed
     * before. The amount is hidden only in NO_INVOICE.
     */
    internal fun setPaymentsSetRowState(state: PaymentsSetRowState) {
        with(binding) {
            when (state) {
                PaymentsSetRowState.NO_INVOICE -> {
                    this.paymentsSetRowDonwload.gone()
                    this.paymentsSetRowDisclosure.gone()
                    this.paymentsSetRowLoader.gone()
                    this.paymentsSetRowAmount.gone()
                }
                PaymentsSetRowState.ONE_INVOICE -> {
                    this.paymentsSetRowDonwload.visible()
                    this.paymentsSetRowDisclosure.gone()
                    this.paymentsSetRowLoader.gone()
                    this.paymentsSetRowAmount.visible()
                }
                PaymentsSetRowState.MULTIPLE_INVOICES -> {
                    this.paymentsSetRowDonwload.gone()
                    this.paymentsSetRowDisclosure.visible()
                    this.paymentsSetRowLoader.gone()
                    this.paymentsSetRowAmount.visible()
                }
                PaymentsSetRowState.LOADING -> {
                    this.paymentsSetRowDonwload.gone()
                    this.paymentsSetRowDisclosure.gone()
                    this.paymentsSetRowLoader.visible()
                    this.paymentsSetRowAmount.visible()
                    // The label is needed because inside with(binding) this refers to the binding
                    // rather than the holder.
                    this@PaymentsSetRowViewHolder.isLoading = true
                }
            }
        }
    }
}
