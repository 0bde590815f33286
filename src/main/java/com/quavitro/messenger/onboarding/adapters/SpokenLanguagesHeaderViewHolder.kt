package com.quavitro.messenger.onboarding.adapters

import androidx.recyclerview.widget.RecyclerView
import com.quavitro.messenger.onboarding.databinding.SpokenLanguageHeaderBinding

/** The spoken languages list's header: its text comes from the layout. */
class SpokenLanguagesHeaderViewHolder(
    val binding: SpokenLanguageHeaderBinding
) : RecyclerView.ViewHolder(binding.root)
