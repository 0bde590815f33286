/*
 * Renders one comment row. The avatar and the name both open the author's profile, the date line
 * can carry an edited suffix, and the message starts collapsed with a see-more control that
 * expands it. Only the current operator's own comments get an edit/delete menu. Because holders
 * are reused, bind first restores the line limit and bottom padding captured at construction
 * before setting new text. Every user action leaves the holder as an event sent on the event bus,
 * and recycle clears the avatar and see-more listeners.
 */
package com.quavitro.messenger.livefeed.ui.viewholders

import android.app.AlertDialog
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.quavitro.messenger.core.common.ui.transformations.RoundedTransformation
import com.quavitro.messenger.core.common.ui.views.EllipsizedTextView
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible
import com.quavitro.messenger.livefeed.R
import com.quavitro.messenger.livefeed.databinding.CommentItemBinding
import com.quavitro.messenger.livefeed.services.extensions.getAvatar
import com.quavitro.messenger.livefeed.services.extensions.fullName
import com.quavitro.messenger.livefeed.services.models.Comment
import com.quavitro.messenger.livefeed.services.models.VCard
import com.quavitro.messenger.livefeed.ui.events.ClickOnExpertEvent
import com.quavitro.messenger.livefeed.ui.events.DeleteCommentClickedEvent
import com.quavitro.messenger.livefeed.ui.events.EditCommentClickedEvent
import com.quavitro.messenger.livefeed.ui.utils.CustomClickableSpan
import com.quavitro.messenger.livefeed.ui.utils.getFormattedLivefeedDate
import com.quavitro.messenger.livefeed.ui.utils.setLivefeedSpan

class CommentViewHolder(val binding: CommentItemBinding) : RecyclerView.ViewHolder(binding.root) {

    // Collapsed state as inflated, restored on each bind so a reused holder starts collapsed.
    private val collapsedMaxLines = binding.commentItemMessage.maxLines
    private val collapsedPaddingBottom = binding.commentItemMessage.paddingBottom

    fun bind(comment: Comment) {
        val context = itemView.context

        // avatar
        binding.commentItemAvatar.setOnClickListener {
            onProfileClick(comment.author)
        }
        // One drawable serves as both placeholder and error image, so a failed load still shows
        // it, and so does a comment with no author, where the load model is null.
        val avatarPlaceHolder = AppCompatResources.getDrawable(itemView.context, R.drawable.avatar_placeholder)
        val requestOptions =
            RequestOptions().placeholder(avatarPlaceHolder).error(avatarPlaceHolder)
                .transform(
                    CenterCrop(), RoundedTransformation(
                        context.resources.getDimension(R.dimen.livefeed_avatar_size).toInt(), 0, 0
                    )
                )
        Glide.with(context)
            .load(comment.author?.getAvatar())
            .apply(requestOptions)
            .into(binding.commentItemAvatar)

        // name
        val fullText = comment.author?.fullName ?: ""
        // With no author the name is empty, and the span's click does nothing because
        // onProfileClick drops a null card.
        setLivefeedSpan(binding.commentItemName, fullText, fullText,
            object : CustomClickableSpan() {
                override fun onClick(widget: View) {
                    onProfileClick(comment.author)
                }
            }
        )

        // date
        loadDate(comment)

        // message
        binding.commentItemMessage.maxLines = collapsedMaxLines
        // Only the bottom padding is restored from the captured value. Left, top and right are
        // reapplied from their current values, which see-more expansion sets to zero.
        binding.commentItemMessage.setPadding(
            binding.commentItemMessage.paddingLeft,
            binding.commentItemMessage.paddingTop,
            binding.commentItemMessage.paddingRight,
            collapsedPaddingBottom
        )
        // The see-more control is decided only once the view knows whether the text was cut. The
        // else branch matters for a reused holder whose control was left visible by a longer
        // comment.
        binding.commentItemMessage.setText(comment.content, object : EllipsizedTextView.EllipsizedCallback {
            override fun onEllipsized() {
                if (binding.commentItemMessage.isEllipsized()) {
                    binding.commentItemMessageSeeMore.visible()
                } else {
                    binding.commentItemMessageSeeMore.gone()
                }
            }
        })
        // see more: expand the message
        binding.commentItemMessageSeeMore.setOnClickListener {
            // Expanding raises the limit to 100 lines, so even longer messages are still cut. It
            // hides the control until the next bind and replaces the padding with zero sides and
            // the extra-medium margin at the bottom.
            binding.commentItemMessage.maxLines = 100
            binding.commentItemMessageSeeMore.gone()
            binding.commentItemMessage.setPadding(
                0,
                0,
                0,
                context.resources.getDimensionPixelSize(R.dimen.common_margin_extra_medium)
            )
        }

        // more action
        loadMoreAction(comment)
    }

    private fun loadDate(comment: Comment) {
        val context = itemView.context
        // The edited suffix is added only when updatedAt is strictly later than createdAt. Created
        // 1000 and updated 1000 shows the plain date, while updated 1500 shows the date, a middle
        // dot and the edited string. A null updatedAt also gives the plain date.
        var commentDate: String =
            getFormattedLivefeedDate(context, comment.createdAt)
        // mark as edited when updated after creation
        if (comment.updatedAt != null &&
            comment.createdAt < comment.updatedAt!!
        ) {
            commentDate += " · ${itemView.context.getString(R.string.livefeed_content_edited)}"
        }
        binding.commentItemDate.text = commentDate
    }

    /**
     * Clears only the avatar and see-more listeners. The more-action listener and the name span
     * stay until the next bind replaces or hides them.
     */
    fun recycle() {
        binding.commentItemAvatar.setOnClickListener(null)
        binding.commentItemMessageSeeMore.setOnClickListener(null)
    }

    // region Click Methods
    private fun onProfileClick(vCard: VCard?) {
        // A null card sends nothing, so rows without an author ignore avatar and name taps.
        vCard ?: return
        sendEvent(ClickOnExpertEvent(vCard))
    }

    private fun loadMoreAction(comment: Comment) {
        val view = binding.commentItemMessageMoreAction
        val authorId = comment.author?.id
        // The menu button appears only when the author id, converted with toInt, equals the
        // operator id of the current profile. Comments with no author, or by anyone else, hide the
        // button, which a reused holder needs.
        if (authorId != null && authorId.toInt() == Profile.instance.operatorId) {
            view.visible()
            view.setOnClickListener {
                val popup = PopupMenu(itemView.context, view)
                popup.menuInflater.inflate(R.menu.publication_more_action_menu, popup.menu)
                popup.show()
                popup.setOnMenuItemClickListener {
                    when (it.itemId) {
                        R.id.publication_more_action_menu_edit -> {
                            // Edit sends the whole comment at once. Delete first asks for
                            // confirmation and sends only the comment id on OK. Returning true
                            // marks the item as handled, and false lets unknown items pass.
                            sendEvent(
                                EditCommentClickedEvent(comment)
                            )
                            true
                        }
                        R.id.publication_more_action_menu_delete -> {
                            val builder = AlertDialog.Builder(itemView.context)
                            builder.setMessage(R.string.livefeed_delete_comment_confirmation_message)
                            builder.setPositiveButton(R.string.common_button_ok) { _, _ ->
                                sendEvent(DeleteCommentClickedEvent(comment.id))
                            }
                            builder.setNegativeButton(R.string.common_cancel) { dialog, _ ->
                                dialog.dismiss()
                            }

                            val dialog = builder.create()
                            dialog.show()
                            true
                        }
                        else -> false
                    }
                }
            }
        } else {
            view.gone()
        }
    }
    // end region
}
