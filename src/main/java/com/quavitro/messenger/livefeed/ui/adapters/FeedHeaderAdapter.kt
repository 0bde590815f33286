/*
 * Shows feed headers, one row per Feed in the public feeds list, inflated from
 * FeedHeaderItemBinding and bound by FeedHeaderViewHolder. The adapter sends no change
 * notifications of its own, so any code that edits feeds must notify it.
 */
package com.quavitro.messenger.livefeed.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quavitro.messenger.livefeed.databinding.FeedHeaderItemBinding
import com.quavitro.messenger.livefeed.services.models.Feed
import com.quavitro.messenger.livefeed.ui.viewholders.FeedHeaderViewHolder

/**
 * Adapter for the feed headers
 * */
internal class FeedHeaderAdapter(
    val feeds: ArrayList<Feed>
) : RecyclerView.Adapter<FeedHeaderViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedHeaderViewHolder {
        val binding = FeedHeaderItemBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
        return FeedHeaderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FeedHeaderViewHolder, position: Int) = holder.bind(feeds[position])

    override fun getItemCount() = feeds.size

    override fun onViewRecycled(holder: FeedHeaderViewHolder) {
        // Runs after the base call, when the row leaves the screen and before the holder can be
        // bound to another feed.
        super.onViewRecycled(holder)
        holder.recycle()
    }
}
