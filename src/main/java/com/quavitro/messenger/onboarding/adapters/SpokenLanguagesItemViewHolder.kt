/*
 * Draws one spoken-language row and flips its selected state on tap. The Language object itself is
 * changed in place before the callback fires, so any holder of that object sees the new value.
 */
package com.quavitro.messenger.onboarding.adapters

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible
import com.quavitro.messenger.onboarding.R
import com.quavitro.messenger.onboarding.databinding.SpokenLanguageItemBinding
import com.quavitro.messenger.onboarding.services.models.Language

class SpokenLanguagesItemViewHolder(
    private val binding: SpokenLanguageItemBinding,
    private val callbacks: SpokenLanguagesItemViewHolderCallback
) : RecyclerView.ViewHolder(binding.root) {

    interface SpokenLanguagesItemViewHolderCallback {
        fun itemClicked(language: Language)
    }

    fun bind(language: Language) {
        binding.item.text = language.displayValue

        // Unlike the generic selection row, the toggle happens here: a selected language is
        // cleared, its icon hidden and its font set to regular; otherwise the reverse.
        binding.item.setOnClickListener {
            // switch visible/selected status
            if (language.isSelected) {
                binding.selectIcon.gone()
                language.isSelected = false
                binding.item.typeface =
                    ResourcesCompat.getFont(binding.item.context, R.font.proxima_nova_regular)
            } else {
                binding.selectIcon.visible()
                language.isSelected = true
                binding.item.typeface =
                    ResourcesCompat.getFont(binding.item.context, R.font.proxima_nova_semibold)
            }

            // Called after the flag flips, so the callback receives the new isSelected value.
            callbacks.itemClicked(language)
        }


        // Sets both the icon and the font on every bind because recycled row views keep the
        // previous row's state.
        if (language.isSelected) {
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
