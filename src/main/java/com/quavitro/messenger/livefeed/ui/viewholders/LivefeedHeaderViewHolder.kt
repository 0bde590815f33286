/*
 * Hosts the horizontal list of feed cards at the top of the livefeed, wiring a fresh
 * FeedHeaderAdapter over the given feeds on each bind.
 */
package com.quavitro.messenger.livefeed.ui.viewholders

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.livefeed.databinding.LivefeedHeaderBinding
import com.quavitro.messenger.livefeed.services.models.Feed
import com.quavitro.messenger.livefeed.ui.adapters.FeedHeaderAdapter

internal class LivefeedHeaderViewHolder(val binding: LivefeedHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(feeds: ArrayList<Feed>) {
        Logger.log(Logger.Level.DEBUG, TAG, "bind")

        binding.feedList.apply {
            // A new layout manager and adapter are set on every bind, so the list reflects the
            // passed feeds without diffing.
            layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            setHasFixedSize(true)
            adapter = FeedHeaderAdapter(feeds)
        }
    }

    companion object {
        private const val TAG = "LivefeedHeaderViewHeader"
    }

}
