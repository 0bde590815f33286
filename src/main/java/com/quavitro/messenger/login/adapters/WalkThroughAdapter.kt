/*
 * Feeds a list of WalkThroughItem models into a RecyclerView, inflating a walkthrough item binding
 * for each new holder and leaving the filling of views to WalkThroughItemViewHolder.bind.
 */
package com.quavitro.messenger.login.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavitro.messenger.login.databinding.WalkthroughItemBinding
import com.quavitro.messenger.login.models.WalkThroughItem

class WalkThroughAdapter(private var walkThroughItems: List<WalkThroughItem>) :
    RecyclerView.Adapter<WalkThroughItemViewHolder>() {
    /**
     * attachToParent is false because RecyclerView adds the row view to its parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WalkThroughItemViewHolder {
        return WalkThroughItemViewHolder(
            WalkthroughItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: WalkThroughItemViewHolder, position: Int) {
        holder.bind(walkThroughItems[position])
    }

    override fun getItemCount(): Int {
        return walkThroughItems.size
    }

    /**
     * Swaps in the new list and rebinds every row, since no diff against the old list is computed.
     */
    fun setWalkThroughItems(walkThroughItems: List<WalkThroughItem>) {
        this.walkThroughItems = walkThroughItems
        notifyDataSetChanged()
    }
}
