/*
 * Renders one category row the same way as an answer row. bind shows the category name, and the
 * more button opens the shared edit/delete menu resource, forwarding the bound category to the
 * nested callback. That callback interface lives inside this class, so it is a separate type from
 * the identically named one in CannedCategoryViewHolder.
 */
package com.quavitro.messenger.canned_answers.ui.viewholders

import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.quavitro.messenger.canned_answers.R
import com.quavitro.messenger.canned_answers.databinding.CannedAnswerCategoryListItemBinding
import com.quavitro.messenger.canned_answers.services.models.CannedCategory

internal class CannedAnswersCategoryViewHolder(
    val binding: CannedAnswerCategoryListItemBinding,
    private val callbacks: CannedCategoryViewHolderCallback
) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Each rebind replaces the more button's listener, so a recycled row never reports a stale
     * category.
     */
    fun bind(category: CannedCategory) {

        // content
        binding.cannedAnswersCategoryListItemContent.text = category.name

        // more button
        binding.cannedAnswersCategoryListItemMoreButton.setOnClickListener {
            val popupMenu =
                PopupMenu(itemView.context, binding.cannedAnswersCategoryListItemMoreButton)
            popupMenu.menuInflater.inflate(R.menu.canned_answers_more_action_menu, popupMenu.menu)
            popupMenu.show()
            popupMenu.setOnMenuItemClickListener {
                // Edit and delete are matched against the menu ids shared with answer rows. Any
                // other id returns false.
                when (it.itemId) {
                    R.id.canned_answers_more_action_menu_edit -> {
                        callbacks.editCannedCategoryClicked(category)
                        true
                    }
                    R.id.canned_answers_more_action_menu_delete -> {
                        callbacks.deleteCannedCategoryClicked(category)
                        true
                    }
                    else -> false
                }
            }
        }
    }

    /**
     * Each menu selection produces exactly one call, edit or delete, carrying the bound category.
     */
    internal interface CannedCategoryViewHolderCallback {

        fun editCannedCategoryClicked(category: CannedCategory)

        fun deleteCannedCategoryClicked(category: CannedCategory)
    }
}
