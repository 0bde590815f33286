package com.quavitro.messenger.canned_answers.ui.adapters

import androidx.recyclerview.widget.RecyclerView
import com.quavitro.messenger.canned_answers.databinding.CannedCategoryListFooterBinding

/**
 * The last row of the category list, which leaves room under the floating action button.
 */
internal class CannedCategoryFooterViewHolder(binding: CannedCategoryListFooterBinding) :
    RecyclerView.ViewHolder(binding.root)
