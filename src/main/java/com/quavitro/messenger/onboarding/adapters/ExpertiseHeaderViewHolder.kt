package com.quavitro.messenger.onboarding.adapters

import androidx.recyclerview.widget.RecyclerView
import com.quavitro.messenger.onboarding.databinding.ExpertiseHeaderBinding

/** The expertise categories list's header: its text comes from the layout. */
class ExpertiseHeaderViewHolder(
    val binding: ExpertiseHeaderBinding
) : RecyclerView.ViewHolder(binding.root)
