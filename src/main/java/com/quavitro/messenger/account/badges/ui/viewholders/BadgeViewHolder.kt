/*
 * Binds one badge into a recycled cell. Locked badges show a local locked image with no content
 * description. Unlocked ones load their url through Glide with that same image as placeholder and
 * get a description built from their name. Every badge gets its background colour and a click
 * listener. The listener posts a ClickOnBadgeEvent tagged LIST, but only for unlocked badges.
 */
package com.quavitro.messenger.account.badges.ui.viewholders

import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.quavitro.messenger.account.R
import com.quavitro.messenger.account.badges.ui.events.ClickOnBadgeEvent
import com.quavitro.messenger.account.badges.ui.events.From
import com.quavitro.messenger.account.badges.ui.utils.setBadgeBackgroundColor
import com.quavitro.messenger.account.databinding.BadgeItemBinding
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.profile.services.models.Badge

class BadgeViewHolder(
    private val binding: BadgeItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(badge: Badge) {
        // Locked badges use the local drawable, cancel a pending network load and clear the content description.
        binding.badgeItemAvatar.also { avatar ->
            if (!badge.isUnlocked) {
                // Load locked image.
                Glide.with(itemView.context).clear(avatar)
                avatar.setImageResource(R.drawable.badge_locked)
                avatar.contentDescription = null
            } else {
                // The locked drawable shows while the remote image loads, so the cell is not blank
                // in the meantime.
                Glide.with(itemView.context)
                    .load(badge.url)
                    .apply(
                        RequestOptions().placeholder(
                            AppCompatResources.getDrawable(itemView.context, R.drawable.badge_locked)
                        )
                    )
                    .into(avatar)

                // The string resource is used as a format pattern, with the badge name as its
                // argument.
                avatar.contentDescription = String.format(
                    itemView.context.resources.getString(
                        R.string.badges_thumb_accessibility
                    ),
                    badge.name
                )
            }
        }
        // Applied to locked and unlocked badges alike, so a reused cell never keeps the previous
        // badge's colour.
        setBadgeBackgroundColor(itemView.context, badge.iconBackgroundColor, binding.badgeItemAvatarBackground)

        // The listener is set on every bind and replaces the one from the cell's previous badge,
        // so a tap reports the badge now shown. Taps on locked badges do nothing.
        itemView.setOnClickListener {
            if (badge.isUnlocked) {
                sendEvent(
                    ClickOnBadgeEvent(badge, From.LIST)
                )
            }
        }
    }

}
