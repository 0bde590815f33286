package com.quavitro.messenger.canned_answers.ui.adapters

import androidx.recyclerview.widget.RecyclerView
import com.quavitro.messenger.canned_answers.databinding.CannedAnswerListFooterBinding

/**
 * The last row of the canned answers list, which leaves room under the floating action button.
 */
internal class CannedAnswerFooterViewHolder(itemBinding: CannedAnswerListFooterBinding) :
    RecyclerView.ViewHolder(itemBinding.root)
