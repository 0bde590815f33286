/*
 * Shows one invoice as a label and a signed amount, and bind sets both views on each call. FEE
 * invoices use the commission label, and all others put their own label into the invoice template.
 */
package com.quavitro.messenger.account.payments.ui.viewholders

import androidx.recyclerview.widget.RecyclerView

import com.quavitro.messenger.account.R
import com.quavitro.messenger.account.databinding.PaymentInvoicesRowBinding
import com.quavitro.messenger.account.payments.services.models.Invoice
import com.quavitro.messenger.core.utils.text.formatPrice

class PaymentInvoicesRowViewHolder(val binding: PaymentInvoicesRowBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(invoice: Invoice) {
        binding.paymentInvoicesRowLabel.text = if (invoice.invoiceType == Invoice.Type.FEE.value) {
            itemView.context.getString(R.string.payment_invoices_detail_quavitro_commission)
        } else {
            String.format(itemView.context.getString(R.string.payment_invoices_detail_invoice), invoice.label)
        }
        var amount = invoice.netAmount.formatPrice(invoice.currency)
        // FEE always gets a leading '-', even when its net amount is already negative. A positive
        // amount gets '+', and zero or a negative amount keeps formatPrice's output as it is. For
        // example, an invoice of 12 shows "+" and then the formatted 12.
        amount = if (invoice.invoiceType == Invoice.Type.FEE.value) {
            "-$amount"
        } else if (invoice.netAmount > 0) {
            "+$amount"
        } else {
            amount
        }
        binding.paymentInvoicesRowAmount.text = amount
    }

}
