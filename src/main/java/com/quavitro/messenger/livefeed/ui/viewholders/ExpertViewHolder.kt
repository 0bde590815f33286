/*
 * Renders one expert row: a rounded avatar loaded from the card, the full name as plain text, and
 * a whole-row tap that sends a click event with the bound card. The row listener is set again on
 * every bind, so a reused holder always reports the card it currently shows.
 */
package com.quavitro.messenger.livefeed.ui.viewholders

import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.quavitro.messenger.core.common.ui.transformations.RoundedTransformation
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.livefeed.R
import com.quavitro.messenger.livefeed.databinding.ExpertItemBinding
import com.quavitro.messenger.livefeed.services.extensions.getAvatar
import com.quavitro.messenger.livefeed.services.extensions.fullName
import com.quavitro.messenger.livefeed.services.models.VCard
import com.quavitro.messenger.livefeed.ui.events.ClickOnExpertEvent

class ExpertViewHolder(val binding: ExpertItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(vCard: VCard) {
        val context = itemView.context

        // avatar
        val avatarPlaceHolder =
            AppCompatResources.getDrawable(itemView.context, R.drawable.avatar_placeholder)
        // The same placeholder drawable covers loading and failure. The image is cropped to fill
        // and then rounded, using expert_avatar_size.
        val requestOptions =
            RequestOptions().placeholder(avatarPlaceHolder).error(avatarPlaceHolder)
                .transform(
                    CenterCrop(), RoundedTransformation(
                        context.resources.getDimension(R.dimen.expert_avatar_size).toInt(), 0, 0
                    )
                )
        Glide.with(context)
            .load(vCard.getAvatar())
            .apply(requestOptions)
            .into(binding.expertItemAvatar)

        // full name
        binding.expertItemName.text = vCard.fullName

        // click on item
        itemView.setOnClickListener {
            onItemClick(vCard)
        }
    }

    /**
     * Sends the same ClickOnExpertEvent that comment rows send for their authors, so taps on both
     * kinds of row reach listeners through one event type.
     */
    private fun onItemClick(expert: VCard) {
        sendEvent(ClickOnExpertEvent(expert))
    }
}
