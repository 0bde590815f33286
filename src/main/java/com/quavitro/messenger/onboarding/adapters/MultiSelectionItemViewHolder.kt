/*
 * Binds one selectable row of any item type, labelled with the item's toString, where a check icon
 * and a semibold font mark selection. A click flips isSelected on the SelectableItem itself,
 * updates the icon and font at once, and then notifies the callback.
 */
package com.quavitro.messenger.onboarding.adapters

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible
import com.quavitro.messenger.onboarding.R
import com.quavitro.messenger.onboarding.databinding.MultiSelectionItemBinding

class MultiSelectionItemViewHolder<T>(
    private val binding: MultiSelectionItemBinding,
    private val callbacks: SelectionItemViewHolderCallback<T>
) : RecyclerView.ViewHolder(binding.root) {

    interface SelectionItemViewHolderCallback<T> {
        fun itemClicked(selectableItem: SelectableItem<T>)
    }

    fun bind(selectableItem: SelectableItem<T>) {
        // A null item shows an empty label.
        binding.item.text = selectableItem.item?.toString() ?: ""
        binding.item.setOnClickListener {
            // The listener reads isSelected when clicked, not when bound, so repeated clicks keep
            // toggling without a rebind.
            if (selectableItem.isSelected) {
                binding.selectIcon.gone()
                selectableItem.isSelected = false
                binding.item.typeface = ResourcesCompat.getFont(binding.item.context, R.font.proxima_nova_regular)
            } else {
                binding.selectIcon.visible()
                selectableItem.isSelected = true
                binding.item.typeface = ResourcesCompat.getFont(binding.item.context, R.font.proxima_nova_semibold)
            }
            callbacks.itemClicked(selectableItem)
        }

        val selectIcon = binding.selectIcon

        // Both branches set the icon and the font, because a recycled holder may still carry the
        // state of an earlier row.
        if (selectableItem.isSelected) {
            selectIcon.visible()
            binding.item.typeface = ResourcesCompat.getFont(selectIcon.context, R.font.proxima_nova_semibold)
        } else {
            selectIcon.gone()
            binding.item.typeface = ResourcesCompat.getFont(selectIcon.context, R.font.proxima_nova_regular)
        }
    }
}
