/*
 * Shows one flat list that mixes payments sets and single payments, using two row types. Each
 * entry's isPayment flag decides its view type in getItemViewType, which holder class
 * onCreateViewHolder builds, and which field onBindViewHolder binds. Both holder kinds get this
 * adapter as their click callback, and it passes each click on to the
 * SectionRecyclerViewAdapterCallback given by the owner. reloadItem lets the owner redraw the rows
 * that match a given id.
 */
package com.quavitro.messenger.account.payments.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quavitro.messenger.account.databinding.PaymentRowBinding
import com.quavitro.messenger.account.databinding.PaymentsSetRowBinding
import com.quavitro.messenger.account.payments.services.models.Payment
import com.quavitro.messenger.account.payments.services.models.PaymentsSet
import com.quavitro.messenger.account.payments.ui.models.PaymentsSetOrPayment
import com.quavitro.messenger.account.payments.ui.viewholders.PaymentRowViewHolder
import com.quavitro.messenger.account.payments.ui.viewholders.PaymentsSetRowViewHolder

class SectionRecyclerViewAdapter(
        var paymentsSetOrPayments: List<PaymentsSetOrPayment> = listOf(),
        val callback: SectionRecyclerViewAdapterCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    PaymentRowViewHolder.PaymentRowViewHolderCallback,
    PaymentsSetRowViewHolder.PaymentsSetRowViewHolderCallback {

    companion object {
        private const val TYPE_PAYMENTS_SET = 0
        private const val TYPE_PAYMENT = 1
    }

    interface SectionRecyclerViewAdapterCallback {
        fun paymentClicked(payment: Payment)
        fun paymentsSetClicked(paymentsSet: PaymentsSet)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // viewType comes from getItemViewType, and any value other than TYPE_PAYMENTS_SET builds a
        // payment row.
        val rowViewHolder = if (viewType == TYPE_PAYMENTS_SET) {
            val setRowViewBinding =
                PaymentsSetRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    .apply {
                        // Set rows get this fixed tag on their root view and payment rows get
                        // none, so code that reads view tags can tell the two kinds apart.
                        root.tag = "SimpleDividerItemDecoration_section"
                    }
            PaymentsSetRowViewHolder(setRowViewBinding, this)
        } else {
            val paymentRowViewBinding =
                PaymentRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)

            PaymentRowViewHolder(paymentRowViewBinding, this)
        }

        return rowViewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val paymentsSetOrPayment = paymentsSetOrPayments[position]
        // Both casts rely on getItemViewType having read the same isPayment flag for this
        // position, so the holder built for it has the matching class.
        if (paymentsSetOrPayment.isPayment) {
            (holder as PaymentRowViewHolder).bind(paymentsSetOrPayment.payment)
        } else {
            (holder as PaymentsSetRowViewHolder).bind(paymentsSetOrPayment.paymentsSet)
        }
    }

    override fun getItemCount() = paymentsSetOrPayments.size

    override fun getItemViewType(position: Int) =
        if (paymentsSetOrPayments[position].isPayment) {
            TYPE_PAYMENT
        } else {
            TYPE_PAYMENTS_SET
        }

    /**
     * Walks the whole list and notifies every matching index, so duplicates all refresh. When
     * nothing matches, no notify call is made.
     */
    fun reloadItem(isPayment: Boolean, id: String) {
        paymentsSetOrPayments.forEachIndexed { index, paymentsSetOrInvoice ->
            if (isTheSameItem(paymentsSetOrInvoice, isPayment, id)) {
                notifyItemChanged(index)
            }
        }
    }

    /**
     * The kind is compared first, and && stops there when it differs, so a payment and a set that
     * share an id string never match. For example, asking for payment "a" skips a set whose id is
     * "a".
     */
    private fun isTheSameItem(paymentsSetOrPayment: PaymentsSetOrPayment, isPayment: Boolean, id: String) =
        paymentsSetOrPayment.isPayment == isPayment &&
                if (isPayment) {
                    paymentsSetOrPayment.payment.id == id
                } else {
                    paymentsSetOrPayment.paymentsSet.id == id
                }

    /**
     * Reached from PaymentRowViewHolder, because onCreateViewHolder passed this adapter as its
     * callback.
     */
    override fun paymentClicked(payment: Payment) {
        callback.paymentClicked(payment)
    }

    override fun paymentsSetClicked(paymentsSet: PaymentsSet) {
        callback.paymentsSetClicked(paymentsSet)
    }
}
