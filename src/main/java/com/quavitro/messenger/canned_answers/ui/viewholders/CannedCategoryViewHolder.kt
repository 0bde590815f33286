/*
 * Shows a category as a plain selectable row. bind sets the name and makes the whole item report a
 * tap to the callback with the bound category. There is no more menu here.
 */
package com.quavitro.messenger.canned_answers.ui.viewholders

import androidx.recyclerview.widget.RecyclerView
import com.quavitro.messenger.canned_answers.databinding.CannedCategoryListItemBinding
import com.quavitro.messenger.canned_answers.services.models.CannedCategory

internal class CannedCategoryViewHolder(
    val binding: CannedCategoryListItemBinding,
    private val callbacks: CannedCategoryViewHolderCallback
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The listener is attached to the cannedCategoryListItem view and is replaced on each bind.
     */
    fun bind(category: CannedCategory) {
        // content
        binding.cannedCategoryListItemContent.text = category.name

        // click on item
        binding.cannedCategoryListItem.setOnClickListener { callbacks.cannedCategoryClicked(category) }
    }

    internal interface CannedCategoryViewHolderCallback {

        fun cannedCategoryClicked(category: CannedCategory)
    }
}
