/*
 * Draws one single-choice list row from a SelectableItem and reports taps to a callback, which is
 * left to change the selection flag.
 */
package com.quavitro.messenger.onboarding.adapters

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible
import com.quavitro.messenger.onboarding.R
import com.quavitro.messenger.onboarding.databinding.SelectionItemBinding

class SelectionItemViewHolder<T : Any>(
    private val binding: SelectionItemBinding,
    private val callbacks: SelectionItemViewHolderCallback<T>
) : RecyclerView.ViewHolder(binding.root) {

    interface SelectionItemViewHolderCallback<T : Any> {
        fun itemClicked(selectableItem: SelectableItem<T>)
    }

    fun bind(selectableItem: SelectableItem<T>) {
        binding.item.text = selectableItem.item?.toString() ?: ""

        // Set again on every bind, so a recycled holder reports the item it now shows; the tap
        // marks the row as selected at once without touching isSelected.
        binding.item.setOnClickListener {
            binding.selectIcon.visible()
            binding.item.typeface =
                ResourcesCompat.getFont(binding.item.context, R.font.proxima_nova_semibold)

            callbacks.itemClicked(selectableItem)
        }

        // Recycled row views keep the last icon and font, so both branches set them explicitly.
        if (selectableItem.isSelected) {
            binding.selectIcon.visible()
            binding.item.typeface =
                ResourcesCompat.getFont(binding.selectIcon.context, R.font.proxima_nova_semibold)
        } else {
            binding.selectIcon.gone()
            binding.item.typeface =
                ResourcesCompat.getFont(binding.selectIcon.context, R.font.proxima_nova_regular)
        }
    }

}
