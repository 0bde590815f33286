/*
 * Header row for a multi-selection list; bind only sets the header text and adds no click
 * handling.
 */
package com.quavitro.messenger.onboarding.adapters

import androidx.recyclerview.widget.RecyclerView
import com.quavitro.messenger.onboarding.databinding.MultiSelectionHeaderItemBinding

class MultiSelectionHeaderViewHolder(
    val binding: MultiSelectionHeaderItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(headerText: String) {
        binding.header.setText(headerText)
    }
}
