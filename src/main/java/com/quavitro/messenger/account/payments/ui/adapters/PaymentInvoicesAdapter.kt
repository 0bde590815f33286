/*
 * Shows a list of Invoice items in a RecyclerView: each position gets a row inflated from
 * PaymentInvoicesRowBinding, and PaymentInvoicesRowViewHolder.bind fills it with the invoice at
 * that index.
 */
package com.quavitro.messenger.account.payments.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quavitro.messenger.account.databinding.PaymentInvoicesRowBinding
import com.quavitro.messenger.account.payments.services.models.Invoice
import com.quavitro.messenger.account.payments.ui.viewholders.PaymentInvoicesRowViewHolder

/**
 * Replacing invoices calls no notify method here, so the owner must notify the adapter before the
 * shown rows change.
 */
class PaymentInvoicesAdapter(
        var invoices: List<Invoice> = listOf()
) : RecyclerView.Adapter<PaymentInvoicesRowViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentInvoicesRowViewHolder {

        val paymentInvoicesRowBinding =
            PaymentInvoicesRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return PaymentInvoicesRowViewHolder(paymentInvoicesRowBinding)
    }

    override fun onBindViewHolder(holder: PaymentInvoicesRowViewHolder, position: Int) {
        holder.bind(invoices[position])
    }

    override fun getItemCount() = invoices.size
}
