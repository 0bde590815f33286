/*
 * Shows one follower row with an avatar, a display name and a community manager badge, and posts a
 * ClickOnMentionEvent carrying the follower when the row is tapped. All work happens in bind,
 * which resets every view, so a recycled holder carries nothing over.
 */
package com.quavitro.messenger.livefeed.ui.viewholders

import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.quavitro.messenger.core.common.ui.transformations.RoundedTransformation
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible
import com.quavitro.messenger.livefeed.R
import com.quavitro.messenger.livefeed.databinding.FollowerItemBinding
import com.quavitro.messenger.livefeed.services.extensions.getAvatar
import com.quavitro.messenger.livefeed.services.extensions.displayName
import com.quavitro.messenger.livefeed.services.models.Follower
import com.quavitro.messenger.livefeed.ui.events.ClickOnMentionEvent

internal class FollowerViewHolder(val binding: FollowerItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(follower: Follower) {
        // When follower.user is null the load model is null, and Glide then shows the error
        // drawable, which is the same placeholder, so rows without a user still get the default
        // avatar.
        Glide.with(itemView.context)
            .load(follower.user?.getAvatar())
            .apply(
                with(itemView.context) {
                    val placeholder =
                        AppCompatResources.getDrawable(
                            itemView.context,
                            R.drawable.avatar_placeholder
                        )
                    RequestOptions()
                        .placeholder(placeholder)
                        .error(placeholder)
                        .transform(
                            CenterCrop(),
                            RoundedTransformation(resources.getDimension(R.dimen.expert_avatar_size).toInt(), 0, 0)
                        )
                }
            )
            .into(binding.followerAvatar)
        binding.followerName.text = follower.displayName
        // Both branches are needed because a recycled row may still show the badge from an earlier
        // follower.
        if (follower.isCommunityManager) binding.followerCommunityManagerRole.visible() else binding.followerCommunityManagerRole.gone()

        // The listener is replaced on every bind and captures the current follower.
        itemView.setOnClickListener { onItemClick(follower) }
    }

    private fun onItemClick(mention: Follower) {
        sendEvent(ClickOnMentionEvent(mention))
    }
}
