/*
 * Shows a list of PaymentDetail items in a RecyclerView: each position gets a row inflated from
 * PaymentDetailRowBinding, and PaymentDetailViewHolder.bind fills it with the item at that index.
 */
package com.quavitro.messenger.account.payments.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quavitro.messenger.account.databinding.PaymentDetailRowBinding
import com.quavitro.messenger.account.payments.services.models.PaymentDetail
import com.quavitro.messenger.account.payments.ui.viewholders.PaymentDetailViewHolder

/**
 * The list is a public var, but assigning a new list calls no notify method here, so rows only
 * refresh when the owner also calls one of the adapter's notify methods.
 */
class PaymentDetailsAdapter(
        var paymentDetails: List<PaymentDetail> = listOf()
) : RecyclerView.Adapter<PaymentDetailViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentDetailViewHolder {

        val paymentDetailRowViewBinding =
            PaymentDetailRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return PaymentDetailViewHolder(paymentDetailRowViewBinding)
    }

    override fun onBindViewHolder(holder: PaymentDetailViewHolder, position: Int) {
        // Position is always below getItemCount, so the index is within the current list.
        holder.bind(paymentDetails[position])
    }

    override fun getItemCount() = paymentDetails.size
}
