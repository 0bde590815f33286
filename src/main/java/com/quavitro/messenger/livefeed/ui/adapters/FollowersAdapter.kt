/*
 * Lists followers, inflating each row from FollowerItemBinding and binding the Follower at its
 * position through FollowerViewHolder. The list is swapped as a whole through updateFollowers
 * rather than edited item by item, and that swap is the only change this class reports.
 */
package com.quavitro.messenger.livefeed.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quavitro.messenger.livefeed.databinding.FollowerItemBinding
import com.quavitro.messenger.livefeed.services.models.Follower
import com.quavitro.messenger.livefeed.ui.viewholders.FollowerViewHolder

/**
 * Adapter for the followers
 * */
internal class FollowersAdapter(var followers: ArrayList<Follower>) : RecyclerView.Adapter<FollowerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FollowerViewHolder {
        val binding = FollowerItemBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
        return FollowerViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FollowerViewHolder, position: Int) {
        holder.bind(this.followers[position])
    }

    override fun getItemCount(): Int {
        return followers.size
    }

    /**
     * Replaces the dataset with the given followers
     *
     * @param mentions : the followers to display
     * */
    fun updateFollowers(mentions: ArrayList<Follower>) {
        // The given list is stored by reference, so later edits to it by the caller appear on the
        // next bind. notifyDataSetChanged then rebinds every row, since old and new items are not
        // compared.
        this.followers = mentions
        notifyDataSetChanged()
    }
}
