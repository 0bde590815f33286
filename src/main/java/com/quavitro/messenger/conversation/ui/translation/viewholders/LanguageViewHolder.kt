/*
 * Binds one Language to a list row by showing its name and, when it is selected, a check icon and
 * a bold name. Tapping the row hands that language to the supplied callback.
 */
package com.quavitro.messenger.conversation.ui.translation.viewholders

import android.graphics.Typeface
import androidx.recyclerview.widget.RecyclerView
import com.quavitro.messenger.conversation.databinding.LanguageItemBinding
import com.quavitro.messenger.core.conversation.services.models.Language
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible

class LanguageViewHolder(val binding: LanguageItemBinding, private val callbacks: LanguageViewHolderCallback) : RecyclerView.ViewHolder(
    binding.root
) {

    interface LanguageViewHolderCallback {
        fun languageClicked(language: Language)
    }

    fun bind(language: Language) {
        val languageName = binding.languageName
        languageName.text = language.displayValue

        // The listener is replaced on every bind, so a recycled row reports the language it
        // currently shows.
        binding.languageItem.setOnClickListener {
            callbacks.languageClicked(language)
        }

        // Both branches set the icon and the typeface, because a recycled row would otherwise keep
        // the previous item's look.
        if (language.isSelected) {
            binding.selectedIcon.visible()
            languageName.setTypeface(languageName.typeface, Typeface.BOLD)
        } else {
            binding.selectedIcon.gone()
            // A normal-style variant is created because setTypeface with NORMAL would keep a font
            // that is already bold.
            languageName.typeface = Typeface.create(languageName.typeface, Typeface.NORMAL)
        }
    }
}
