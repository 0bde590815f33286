/*
 * Binds one expertise category row: its name, the total number of expertises, and a count of the
 * selected ones that is hidden when none are selected. A click on the row reports the bound
 * category to the callback.
 */
package com.quavitro.messenger.onboarding.adapters

import androidx.recyclerview.widget.RecyclerView
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible
import com.quavitro.messenger.onboarding.R
import com.quavitro.messenger.onboarding.databinding.ExpertiseItemBinding
import com.quavitro.messenger.onboarding.services.models.ExpertiseCategory

class ExpertiseCategoryItemViewHolder(
    private val binding: ExpertiseItemBinding,
    private val callbacks: ExpertiseCategoryItemViewHolderCallback
) : RecyclerView.ViewHolder(binding.root) {

    interface ExpertiseCategoryItemViewHolderCallback {
        fun itemClicked(expertiseCategory: ExpertiseCategory)
    }

    fun bind(expertiseCategory: ExpertiseCategory) {
        binding.name.setText(expertiseCategory.name)
        binding.expertisesCount.setText(
            itemView.resources.getString(R.string.expertise_count).format(expertiseCategory.expertise.size)
        )
        val selectedExpertisesCount = expertiseCategory.expertise.count { it.isSelected }

        // The else branch must call visible again, because a recycled holder may have hidden this
        // view for an earlier row with no selections.
        if (selectedExpertisesCount == 0) {
            binding.selectedExpertisesCount.gone()
        } else {
            binding.selectedExpertisesCount.setText(
                itemView.resources.getString(R.string.selected_expertise_count).format(selectedExpertisesCount)
            )
            binding.selectedExpertisesCount.visible()
        }

        // The listener is replaced on every bind, so a recycled holder reports the category it now
        // shows, not an earlier one.
        binding.layout_2.setOnClickListener {
            callbacks.itemClicked(expertiseCategory)
        }
    }
}
