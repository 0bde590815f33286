/*
 * Fills one row of the transfer list from a Transferable, which is either a user or a routing
 * rule, and reports taps on the row to the callback. bind branches on the subtype. A user gets a
 * Glide-loaded avatar with a fallback drawable, plus skills, availability and role labels. A
 * routing rule gets a generated initials avatar, and those three labels are hidden. Because
 * RecyclerView reuses holders, every path sets the visibility of the skills, status and role
 * views, so nothing from the previously bound item stays visible.
 */
package com.quavitro.messenger.conversation.ui.transfer.viewholders

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.quavitro.messenger.conversation.R
import com.quavitro.messenger.conversation.databinding.TransferableItemBinding
import com.quavitro.messenger.conversation.services.transfer.models.Transferable
import com.quavitro.messenger.conversation.ui.utils.AvatarPlaceholderDrawable
import com.quavitro.messenger.core.common.ui.transformations.RoundedTransformation
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.getFormattedAvatarUrl
import com.quavitro.messenger.core.utils.view.visible

class TransferableItemViewHolder(val binding: TransferableItemBinding, private val transferableItemViewHolderCallback: TransferableItemViewHolderCallback) : RecyclerView.ViewHolder(binding.root) {

    fun bind(transferable: Transferable) {
        when (transferable) {
            is Transferable.User -> loadUser(transferable)
            is Transferable.RoutingRule -> loadRoutingRule(transferable)
        }

        // The listener is replaced on every bind, so a tap reports the item currently shown, not
        // one from before the holder was recycled.
        binding.transferableItem.setOnClickListener {
            transferableItemViewHolderCallback.transferableItemClicked(transferable)
        }
    }

    private fun loadUser(user: Transferable.User) {
        binding.transferableItemName.text = user.formattedName

        // Bots get the fixed bot drawable. Every other user, including one with a null role, gets
        // an initials drawable on a mountain_mist background.
        val avatarPlaceHolder: Drawable? = if (user.role == Transferable.User.Role.BOT) {
            AppCompatResources.getDrawable(itemView.context, R.drawable.bot_avatar)
        } else {
            getAvatarPlaceholder(user.initials, R.color.mountain_mist)
        }

        // The same drawable serves as both placeholder and error image, so the row still shows an
        // avatar while loading or when the URL fails.
        val requestOptions = RequestOptions()
            .placeholder(avatarPlaceHolder)
            .error(avatarPlaceHolder)
            .transform(
                CenterCrop(),
                RoundedTransformation(itemView.context.resources.getDimension(R.dimen.conversation_item_avatar_size).toInt(), 0, 0)
            )

        Glide.with(itemView.context)
            .load(user.avatarUrl.toString().getFormattedAvatarUrl())
            .apply(requestOptions)
            .into(binding.transferableItemAvatar)

        setSkills(user)
        setStatus(user.isAvailableAndOnline())
        setRole(user.role)
    }

    private fun loadRoutingRule(routingRule: Transferable.RoutingRule) {
        binding.transferableItemName.text = routingRule.formattedName
        // Loading into the same ImageView through Glide replaces any avatar request left over from
        // a user previously bound to this holder.
        Glide.with(itemView.context)
            .load(getAvatarPlaceholder(routingRule.initials, R.color.azure))
            .into(binding.transferableItemAvatar)

        binding.transferableItemSkills.gone()
        binding.transferableItemStatus.gone()
        binding.transferableItemRole.gone()
    }

    /**
     * Builds a drawable the size of the row avatar, showing the given text in white over the given
     * color resource in a bundled semibold font.
     */
    private fun getAvatarPlaceholder(text: String, @ColorRes backgroundColor: Int): AvatarPlaceholderDrawable {
        return AvatarPlaceholderDrawable.Builder()
            .size(itemView.resources.getDimensionPixelSize(R.dimen.conversation_item_avatar_size))
            .color(ContextCompat.getColor(itemView.context, backgroundColor))
            .textColor(ContextCompat.getColor(itemView.context, R.color.white))
            .text(text)
            .textSize(itemView.resources.getDimensionPixelSize(R.dimen.common_textsize_extra_extra_large))
            .typeFace(Typeface.createFromAsset(itemView.context.assets, "fonts/ProximaNova-Semibold.otf"))
            .build()
    }

    private fun setSkills(user: Transferable.User) {
        val skillsView = binding.transferableItemSkills
        if (user.skills.isEmpty()) {
            skillsView.gone()
        } else {
            // Shows the first two skills, then the count of the remaining ones
            val extraNumberSkills = if (user.skills.size > 2) "+" + (user.skills.size - 2) else ""
            skillsView.text = user.skills.joinToString(", ", limit = 2, postfix = extraNumberSkills)
            skillsView.visible()
        }
    }

    private fun setStatus(isUserAvailable: Boolean) {
        val statusView = binding.transferableItemStatus
        // The two branches cover both Boolean values, so exactly one style is applied, and the
        // status view is then always shown for users.
        when {
            isUserAvailable -> {
                statusView.setBackgroundResource(R.drawable.transfer_state_available_background)
                statusView.text = itemView.resources.getString(R.string.transfer_item_status_available)
                statusView.setTextColor(ContextCompat.getColor(itemView.context, R.color.malachite))
            }
            !isUserAvailable -> {
                statusView.setBackgroundResource(R.drawable.transfer_state_unavailable_background)
                statusView.text = itemView.resources.getString(R.string.transfer_item_status_unavailable)
                statusView.setTextColor(ContextCompat.getColor(itemView.context, R.color.orange))
            }
        }
        statusView.visible()
    }

    private fun setRole(role: Transferable.User.Role?) {
        val roleView = binding.transferableItemRole

        // A null role hides the view. The when over the enum is exhaustive, so adding a Role
        // constant stops compilation here until it is mapped to a string.
        role?.let {
            roleView.text = when (it) {
                Transferable.User.Role.PROFESSIONAL -> itemView.resources.getString(R.string.transfer_role_professional)
                Transferable.User.Role.BOT -> itemView.resources.getString(R.string.transfer_role_bot)
                Transferable.User.Role.EXPERT -> itemView.resources.getString(R.string.transfer_role_expert)
            }
            roleView.visible()
        } ?: roleView.gone()
    }

    /**
     * Implemented by the owner of the list. It receives whichever Transferable subtype was bound
     * to the tapped row.
     */
    interface TransferableItemViewHolderCallback {
        fun transferableItemClicked(transferable: Transferable)
    }
}
