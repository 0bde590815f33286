/*
 * Renders one feed publication as a card and wires its user actions. load fills every part of the
 * card, while reload and loadLikesAndComments refresh only the parts that can change after the
 * first render. loadEditableContent runs the steps in a fixed order: date, then media, then
 * message, because loadMedia's result decides whether the message gets a link preview. Clicks on
 * likes, avatar, names, feed and the author's edit/delete menu are not handled here; they are sent
 * out as bus events. Liking also calls the service and changes the Publication in place.
 */
package com.quavitro.messenger.livefeed.ui.views

import android.app.AlertDialog
import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupMenu
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.quavitro.messenger.core.common.ui.transformations.RoundedTransformation
import com.quavitro.messenger.core.common.ui.views.EllipsizedTextView
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.tracking.trackEvent
import com.quavitro.messenger.core.utils.text.setDrawables
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.isImage
import com.quavitro.messenger.core.utils.view.visible
import com.quavitro.messenger.livefeed.R
import com.quavitro.messenger.livefeed.databinding.PublicationViewBinding
import com.quavitro.messenger.livefeed.services.LivefeedService
import com.quavitro.messenger.livefeed.services.extensions.MediaAttributes
import com.quavitro.messenger.livefeed.services.extensions.addLike
import com.quavitro.messenger.livefeed.services.extensions.getSupportedMedias
import com.quavitro.messenger.livefeed.services.extensions.getAvatar
import com.quavitro.messenger.livefeed.services.extensions.fullName
import com.quavitro.messenger.livefeed.services.extensions.removeLike
import com.quavitro.messenger.livefeed.services.models.Publication
import com.quavitro.messenger.livefeed.services.trackers.LivefeedPostDeleted
import com.quavitro.messenger.livefeed.ui.adapters.MediaAdapter
import com.quavitro.messenger.livefeed.ui.events.ClickOnExpertEvent
import com.quavitro.messenger.livefeed.ui.events.ClickOnLikesEvent
import com.quavitro.messenger.livefeed.ui.events.DeletePublicationClickedEvent
import com.quavitro.messenger.livefeed.ui.events.EditPublicationClickedEvent
import com.quavitro.messenger.livefeed.ui.events.FeedClickedEvent
import com.quavitro.messenger.livefeed.ui.events.LikeEvent
import com.quavitro.messenger.livefeed.ui.mappers.convertToMedias
import com.quavitro.messenger.livefeed.ui.utils.CustomClickableSpan
import com.quavitro.messenger.livefeed.ui.utils.getFormattedLivefeedDate
import com.quavitro.messenger.livefeed.ui.utils.getLikes
import com.quavitro.messenger.livefeed.ui.utils.getMentionSpan
import com.quavitro.messenger.livefeed.ui.utils.isCommentedByCurrentUser
import com.quavitro.messenger.livefeed.ui.utils.isLikeByCurrentUser
import com.quavitro.messenger.livefeed.ui.utils.setLivefeedSpan
import org.json.JSONException

class PublicationView : LinearLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Set by loadMedia, or forced to false when media parsing fails. loadEditableContent then
     * passes it to loadMessage to decide whether a link preview may appear.
     */
    private var hasMedia: Boolean = false
    /**
     * Each card creates its own service instance, and like and unlike calls go through it.
     */
    private val livefeedService = LivefeedService()
    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * LinearLayout as soon as the view is constructed.
     */
    val binding: PublicationViewBinding = PublicationViewBinding.inflate(LayoutInflater.from(context), this, true)

    // Collapsed as inflated, restored on each load so a reused card starts collapsed.
    private val collapsedMessageMaxLines = binding.livefeedCardMessage.maxLines

    /**
     * Full render for a newly bound publication. Pin header, avatar and name are set only here.
     * Everything else is shared with reload through loadEditableContent.
     */
    fun load(publication: Publication, displayFeedName: Boolean, fromLivefeed: Boolean, withoutLikeClick: Boolean = false) {
        Logger.log(Logger.Level.DEBUG, TAG, "load")

        loadPinHeader(publication)
        loadAvatar(publication)
        loadName(publication, displayFeedName, fromLivefeed)
        loadEditableContent(publication, fromLivefeed, withoutLikeClick)
    }

    /**
     * Refreshes only the content that can change after an edit or interaction: date, media,
     * message, likes, comments and the more-action menu. Avatar, name and pin state are left as
     * they were.
     */
    fun reload(publication: Publication, fromLivefeed: Boolean, withoutLikeClick: Boolean = false) {
        loadEditableContent(publication, fromLivefeed, withoutLikeClick)
    }

    private fun loadEditableContent(publication: Publication, fromLivefeed: Boolean, withoutLikeClick: Boolean) {
        loadDate(publication)

        // A JSONException from reading a media entry's mime type is caught here. The card then
        // hides its media grid and continues with the text, instead of failing the whole render.
        hasMedia = try {
            loadMedia(publication, fromLivefeed)
        } catch (jsonException: JSONException) {
            Logger.log(
                Logger.Level.WARNING,
                tag = "PublicationController",
                message = "Impossible to parse Media: ${jsonException.message}",
                moduleName = "Livefeed",
                values = hashMapOf("publicationId" to publication.id),
                throwable = jsonException
            )
            binding.livefeedCardMedia.gone()
            false
        }

        loadMessage(publication, hasMedia)
        loadLikes(publication)
        // When withoutLikeClick is true, no listeners are set on this call. Listeners already
        // attached by an earlier call on the same view stay in place.
        if (!withoutLikeClick) {
            addLikesClick(publication)
        }
        loadComments(publication)
        loadMoreAction(publication)
    }

    fun loadLikesAndComments(publication: Publication) {
        Logger.log(Logger.Level.DEBUG, TAG, "loadLikesAndComments")
        loadLikes(publication)
        loadComments(publication)
    }

    private fun loadPinHeader(publication: Publication) {
        with(binding.livefeedCardImportantPostImage) {
            if (publication.isPinned) {
                visible()
            } else {
                gone()
            }
        }
    }

    private fun loadDate(publication: Publication) {
        val date = getFormattedLivefeedDate(context, publication.createdAt)
        // The edited suffix is added only when updatedAt is strictly later than createdAt. Equal
        // timestamps, or a null updatedAt, show just the date.
        val dateWithEdition = when {
            publication.updatedAt != null && publication.createdAt < publication.updatedAt -> "$date · ${context.getString(R.string.livefeed_content_edited)}"
            else -> date
        }
        binding.livefeedCardInfoAlphanumericDate.text = dateWithEdition
    }

    fun loadComments(publication: Publication) {
        with(binding.livefeedCardCommentNumber) {
            text = publication.commentNumber.toString()
            // The activated state selects the highlighted comment drawable, and it is on only when
            // the current user wrote one of the comments.
            isActivated = publication.comments.isNotEmpty() && isCommentedByCurrentUser(publication.comments)
            setDrawables(AppCompatResources.getDrawable(context, R.drawable.livefeed_card_action_button_comment))
        }
    }

    fun loadLikes(publication: Publication) {
        val hasCurrentUserLiked: Boolean = isLikeByCurrentUser(publication)
        val likesRes: String? = getLikes(context, publication, hasCurrentUserLiked)

        with(binding.livefeedCardLikes) {
            // A null or empty summary from getLikes hides both the summary text and its divider,
            // so no empty row is left behind.
            if (likesRes.isNullOrEmpty()) {
                gone()
                binding.livefeedCardLikesDivider.gone()
            } else {
                visible()
                binding.livefeedCardLikesDivider.visible()
                text = likesRes
            }
        }

        with(binding.livefeedCardLikeNumber) {
            text = publication.operatorsLikesNumber.toString()
            // The like button is activated only when the likes list is non-empty and the current
            // user is among the likers.
            isActivated = publication.likes.isNotEmpty() && hasCurrentUserLiked
            setDrawables(AppCompatResources.getDrawable(context, R.drawable.livefeed_card_action_button_like))
        }
    }

    fun addLikesClick(publication: Publication) {
        // The summary gets a click listener only when there are likes to list. On a reused view, a
        // listener set by an earlier call is not cleared here.
        if (publication.likes.isNotEmpty()) {
            binding.livefeedCardLikes.setOnClickListener { onLikesClick(publication) }
        }
        binding.livefeedCardLikeNumber.setOnClickListener { onLikeClick(publication) }
    }

    /**
     * Toggles the button first and treats the new state as the request. For example, an inactive
     * button becomes active, which calls addPublicationLike and addLike. The count is then redrawn
     * from the changed publication, a LikeEvent is sent, and loadLikes recomputes the activated
     * state from the publication data.
     */
    private fun onLikeClick(publication: Publication) {
        with(binding.livefeedCardLikeNumber) {
            Logger.log(Logger.Level.DEBUG, TAG, "onLikeClick $isActivated")
            isActivated = !isActivated
            if (isActivated) {
                livefeedService.addPublicationLike(publication.id)
                publication.addLike()
            } else {
                livefeedService.removePublicationLike(publication.id)
                publication.removeLike()
            }
            text = publication.operatorsLikesNumber.toString()
            sendEvent(LikeEvent(publication, isActivated))
            loadLikes(publication)
            // Re-adding the listeners makes the summary clickable after the first like appears.
            // The like-number listener is replaced with one bound to the same publication.
            addLikesClick(publication)
        }
    }

    private fun onLikesClick(publication: Publication) {
        Logger.log(Logger.Level.DEBUG, TAG, "onLikesClick")
        sendEvent(ClickOnLikesEvent(publication.likes))
    }

    private fun loadMessage(publication: Publication, hasMedia: Boolean) {
        // Empty content hides the message, the see-more button and the link preview together, so
        // none of them is left over from a previous publication.
        if (publication.content.isEmpty()) {
            with(binding.livefeedCardMessage) {
                gone()
                binding.livefeedCardMessageSeeMore.gone()
                binding.livefeedCardPreviewLink.hide(false)
                binding.livefeedCardPreviewLinkBubbleView.gone()
            }
        } else {
            with(binding.livefeedCardMessage) {
                // Resets the limit that the see-more click raises, so each load starts collapsed
                // again.
                maxLines = collapsedMessageMaxLines
                visible()

                val maybeTextWithMentions: CharSequence = if (publication.mentions.isNotEmpty()) {
                    // We have at least one mention to display, create a special span
                    val mentionSpan = getMentionSpan(context, publication.mentions, publication.content, true)
                    // LinkMovementMethod is needed for the mention spans to receive taps. The else
                    // branch clears it so a reused view does not keep link handling for plain
                    // text.
                    movementMethod = LinkMovementMethod.getInstance()

                    mentionSpan
                } else {
                    // No mention to display, keep the plain content
                    movementMethod = null
                    publication.content
                }

                setText(
                    maybeTextWithMentions,
                    object : EllipsizedTextView.EllipsizedCallback {
                        // Called by EllipsizedTextView once it knows whether the text was
                        // truncated. See-more is shown only when it was.
                        override fun onEllipsized() {
                            with(binding.livefeedCardMessageSeeMore) {
                                if (isEllipsized()) {
                                    visible()
                                } else {
                                    gone()
                                }
                            }
                        }
                    }
                )
            }


            binding.livefeedCardMessageSeeMore.setOnClickListener {
                with(binding.livefeedCardMessage) {
                    // Expanding raises the line limit to 100 rather than removing it, so a message
                    // longer than 100 lines is still cut off.
                    maxLines = 100
                }

                with(binding.livefeedCardMessageSeeMore) {
                    gone()
                }
            }

            // A link preview is shown only when the card has no image media and the message view
            // exposes at least one URL. Only the first URL is previewed.
            if (!hasMedia && binding.livefeedCardMessage.urls.isNotEmpty()) {
                binding.livefeedCardPreviewLink.loadContent(binding.livefeedCardMessage.urls[0].url)
                binding.livefeedCardPreviewLinkBubbleView.visible()
                binding.livefeedCardPreviewLink.show(false)
            } else {
                binding.livefeedCardPreviewLink.hide(false)
                binding.livefeedCardPreviewLinkBubbleView.gone()
            }
        }
    }

    private fun loadAvatar(publication: Publication) {
        // The same drawable serves as both the loading placeholder and the error image for the
        // avatar.
        val errorPlaceHolder = AppCompatResources.getDrawable(context, R.drawable.avatar_placeholder)
        val requestOptions = RequestOptions()
            .placeholder(errorPlaceHolder)
            .error(errorPlaceHolder)
            .transform(
                CenterCrop(),
                RoundedTransformation(
                    context.resources.getDimension(R.dimen.livefeed_avatar_size).toInt(),
                    0,
                    0
                )
            )

        with(binding.livefeedCardInfoAvatar) {
            // The model passed to Glide is null when the publication has no author.
            Glide.with(context)
                .load(publication.author?.getAvatar())
                .apply(requestOptions)
                .into(this)

            setOnClickListener { onProfileClick(publication) }
        }
    }

    private fun onProfileClick(publication: Publication) {
        Logger.log(Logger.Level.DEBUG, TAG, "onProfileClick")
        // A publication without an author sends no event, so tapping its avatar or name does
        // nothing.
        publication.author?.let { sendEvent(ClickOnExpertEvent(it)) }
    }

    private fun loadName(publication: Publication, displayFeedName: Boolean, fromLivefeed: Boolean) {
        // The feed name is used only when the caller asks for it and the publication has a feed.
        // Otherwise only the author's name is rendered.
        val feedName = if (displayFeedName && publication.feed != null) publication.feed?.name else null
        // A missing author gives an empty name rather than null, because setLivefeedSpan takes the
        // text directly.
        val publicationName = publication.author?.fullName ?: ""

        val publicationNameClick = object : CustomClickableSpan() {
            override fun onClick(widget: View) {
                onProfileClick(publication)
            }
        }

        // Without a feed name the whole text is the author's name, with a single clickable span on
        // it.
        if (feedName.isNullOrEmpty()) {
            setLivefeedSpan(
                binding.livefeedCardInfoAlphanumericName,
                publicationName,
                publicationName,
                publicationNameClick
            )
        } else {
            // The feed name is clickable only when the card is shown inside the livefeed.
            // Elsewhere a null span is passed for it.
            val feedNameClick = if (fromLivefeed) object : CustomClickableSpan() {
                override fun onClick(widget: View) {
                    publication.feed?.let { sendEvent(FeedClickedEvent(it)) }
                }
            } else {
                null
            }

            setLivefeedSpan(
                binding.livefeedCardInfoAlphanumericName,
                String.format(context.resources.getString(R.string.livefeed_publication_on), publicationName, feedName),
                publicationName,
                publicationNameClick,
                feedName,
                feedNameClick
            )
        }
    }

    private fun loadMedia(publication: Publication, fromLivefeed: Boolean): Boolean {
        // Reset at the start so a publication without media reports false even when the previous
        // one had some.
        hasMedia = false
        val livefeedCardMedia = binding.livefeedCardMedia
        if (publication.medias.isNotEmpty()) {
            // Filter only image
            val mediaList = (publication.medias.map { it })
                .filter { isImage(it.getString(MediaAttributes.MIMETYPE.value)) }

            if (mediaList.isNotEmpty()) {

                // One image uses a single column. Two or more use two staggered columns, so three
                // images fill two columns.
                livefeedCardMedia.layoutManager =
                    StaggeredGridLayoutManager(if (mediaList.size == 1) 1 else 2, StaggeredGridLayoutManager.VERTICAL)
                livefeedCardMedia.adapter =
                    MediaAdapter(publication.getSupportedMedias().convertToMedias(), fromLivefeed)
                // Turned off so the grid does not take scroll gestures from the enclosing feed
                // list.
                livefeedCardMedia.isNestedScrollingEnabled = false
            }

            hasMedia = mediaList.isNotEmpty()
        }

        if (hasMedia) {
            livefeedCardMedia.visible()
        } else {
            livefeedCardMedia.gone()
        }
        return hasMedia
    }

    private fun loadMoreAction(publication: Publication) {
        val livefeedCardMoreAction = binding.livefeedCardMoreAction
        // The more-action menu is offered only when the author's id, converted to Int, equals the
        // current profile's operatorId. It is hidden for publications by anyone else or with no
        // author.
        if (publication.author != null && publication.author?.id != null && publication.author?.id!!.toInt() == Profile.instance.operatorId) {
            livefeedCardMoreAction.visible()
            livefeedCardMoreAction.setOnClickListener {
                val popupMenu = PopupMenu(livefeedCardMoreAction.context, livefeedCardMoreAction)
                popupMenu.menuInflater.inflate(R.menu.publication_more_action_menu, popupMenu.menu)
                // The listener is set right after show, before the user can pick an item, so no
                // selection is missed.
                popupMenu.show()
                popupMenu.setOnMenuItemClickListener { menuItem: MenuItem ->
                    when (menuItem.itemId) {
                        R.id.publication_more_action_menu_edit -> {
                            sendEvent(EditPublicationClickedEvent(publication))
                            true
                        }
                        R.id.publication_more_action_menu_delete -> {
                            val dialogBuilder = AlertDialog.Builder(livefeedCardMoreAction.context)
                            // Deleting is confirmed in a dialog first. OK sends the tracking event
                            // with the feed's id and name, falling back to empty strings without a
                            // feed, and then the delete event.
                            dialogBuilder.setMessage(R.string.livefeed_delete_publication_confirmation_message)
                                .setPositiveButton(R.string.common_button_ok) { _, _ ->
                                    trackEvent(
                                        LivefeedPostDeleted(
                                            publication.feed?.id ?: "",
                                            publication.feed?.name ?: ""
                                        )
                                    )
                                    sendEvent(DeletePublicationClickedEvent(publication.id))
                                }.setNegativeButton(R.string.common_cancel) { dialog, _ ->
                                    dialog.dismiss()
                                }
                            dialogBuilder.create().show()
                            // Returning true marks the item as handled. Unknown item ids return
                            // false.
                            true
                        }
                        else -> false
                    }
                }
            }
        } else {
            livefeedCardMoreAction.gone()
        }
    }

    companion object {
        /**
         * Same text as the tag passed literally in the media-parsing warning, so both log paths
         * share one tag.
         */
        private const val TAG = "PublicationController"
    }
}
