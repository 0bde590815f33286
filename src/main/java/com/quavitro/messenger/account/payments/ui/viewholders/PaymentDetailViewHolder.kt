/*
 * Fills one payment detail row from a PaymentDetail and picks its labels and layout by the
 * mission's income type. bind first sets the fields every row shares: the earnings label, the net
 * amount, the salary text and the transaction count. Conversation missions then get the chat
 * labels and lose the turnover block. Every other type gets the commission labels, the turnover
 * block and no bottom margin on the count container. Holders are recycled, so each branch sets
 * every label, margin and visibility it touches, and a row reused for another income type keeps
 * nothing from before.
 */
package com.quavitro.messenger.account.payments.ui.viewholders

import androidx.recyclerview.widget.RecyclerView

import com.quavitro.messenger.account.R
import com.quavitro.messenger.account.databinding.PaymentDetailRowBinding
import com.quavitro.messenger.account.payments.services.models.PaymentDetail
import com.quavitro.messenger.core.profile.services.extensions.getJobSalary
import com.quavitro.messenger.core.profile.services.models.Mission
import com.quavitro.messenger.core.utils.text.formatPrice
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.setMargins
import com.quavitro.messenger.core.utils.view.visible

class PaymentDetailViewHolder(val binding: PaymentDetailRowBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(paymentDetail: PaymentDetail) {
        // String.format puts the mission's brand name into the earnings label template.
        binding.paymentDetailRowAmountLabel.text = String.format(
            itemView.context.getString(R.string.payment_detail_earnings),
            paymentDetail.mission.brandName
        )
        binding.paymentDetailRowAmount.text = paymentDetail.netAmount.formatPrice(paymentDetail.currency)
        binding.paymentDetailRowNetSalary.text = paymentDetail.mission.getJobSalary(itemView.context)
        binding.paymentDetailRowTransactionCount.text = paymentDetail.transactionCount.toString()

        // For Conversation missions, the salary and count rows get the per-chat strings and the
        // turnover block is hidden.
        if (paymentDetail.mission.incomeType is Mission.IncomeType.Conversation) {
            binding.paymentDetailRowNetSalaryLabel.text = itemView.context.getString(R.string.payment_detail_chat_unit_amount)
            binding.paymentDetailRowTransactionCountLabel.text = itemView.context.getString(R.string.payment_detail_chat_number)
            // All four margins are large here, while the other branch sets the bottom margin to 0
            // because turnover is shown below.
            binding.paymentDetailRowTransactionCountContainer.setMargins(
                itemView.context.resources.getDimensionPixelSize(R.dimen.common_margin_large),
                itemView.context.resources.getDimensionPixelSize(R.dimen.common_margin_large),
                itemView.context.resources.getDimensionPixelSize(R.dimen.common_margin_large),
                itemView.context.resources.getDimensionPixelSize(R.dimen.common_margin_large)
            )
            // Hidden here and shown again in the else branch, so a recycled holder always matches
            // the current row's income type.
            binding.paymentDetailRowTurnoverContainer.gone()
        } else {
            binding.paymentDetailRowNetSalaryLabel.text = itemView.context.getString(R.string.payment_detail_transaction_commission)
            binding.paymentDetailRowTransactionCountLabel.text = itemView.context.getString(R.string.payment_detail_transaction_number)
            // These are the same margins as the chat case, except the bottom one is 0.
            binding.paymentDetailRowTransactionCountContainer.setMargins(
                itemView.context.resources.getDimensionPixelSize(R.dimen.common_margin_large),
                itemView.context.resources.getDimensionPixelSize(R.dimen.common_margin_large),
                itemView.context.resources.getDimensionPixelSize(R.dimen.common_margin_large),
                0
            )
            binding.paymentDetailRowTurnoverLabel.text = itemView.context.getString(R.string.payment_detail_turnover_generated)
            // Turnover is formatted in the same currency as the net amount above it.
            binding.paymentDetailRowTurnover.text =
                paymentDetail.turnoverGenerated.formatPrice(paymentDetail.currency)
            binding.paymentDetailRowTurnoverContainer.visible()
        }

    }

}
