/*
 * Fills one walkthrough row by resolving the item's image, title and description resource ids
 * against the row view's context.
 */
package com.quavitro.messenger.login.adapters

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.quavitro.messenger.login.databinding.WalkthroughItemBinding
import com.quavitro.messenger.login.models.WalkThroughItem

class WalkThroughItemViewHolder(private val binding: WalkthroughItemBinding) :
    RecyclerView.ViewHolder(binding.getRoot()) {
    /**
     * Each field must be a valid resource id; an unknown id makes getDrawable or getString throw
     * Resources.NotFoundException.
     */
    fun bind(item: WalkThroughItem) {
        binding.image.setImageDrawable(
            ContextCompat.getDrawable(
                itemView.context,
                item.image
            )
        )
        binding.title.text = itemView.context.getString(item.title)
        binding.description.text = itemView.context.getString(item.description)
    }
}
