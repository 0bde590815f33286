/*
 * RecyclerView adapter that binds each Badge in badges to a BadgeViewHolder inflated from
 * BadgeItemBinding.
 */
package com.quavitro.messenger.account.badges.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavitro.messenger.account.badges.ui.viewholders.BadgeViewHolder
import com.quavitro.messenger.account.databinding.BadgeItemBinding
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.models.Badge

/**
 * badges is a public var, and replacing or mutating it outside add sends RecyclerView no change
 * notification.
 */
internal class BadgeAdapter(var badges: ArrayList<Badge> = ArrayList()) :
    RecyclerView.Adapter<BadgeViewHolder>() {

    companion object {

        private const val TAG = "BadgeAdapter"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BadgeViewHolder {
        val binding = BadgeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BadgeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BadgeViewHolder, position: Int) {
        holder.bind(badges[position])
    }

    override fun getItemCount(): Int = badges.size

    /* Public methods */
    fun add(badge: Badge, position: Int) {
        Logger.log(Logger.Level.VERBOSE, TAG, "add")
        // position must lie within 0..badges.size or ArrayList throws. With 3 badges, adding at 1
        // shifts the old items 1 and 2 down to 2 and 3.
        badges.add(position, badge)
        notifyItemInserted(position)
    }
}
