/*
 * Feeds a RecyclerView from one ordered list in which each entry is either a publication row or a
 * header row that carries a list of feeds. The entry's isPublication flag picks the view type, and
 * the view type picks which holder is inflated and how it is bound. Callers can replace the whole
 * list, insert a new publication above the unpinned ones, or page more in at the end. At the end,
 * two blank publications serve as refresh rows and must be removed before the next page goes in.
 * Every per-publication update finds its row by id with a linear scan, changes it in place and
 * notifies only that position.
 */
package com.quavitro.messenger.livefeed.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.livefeed.databinding.LivefeedHeaderBinding
import com.quavitro.messenger.livefeed.databinding.LivefeedItemBinding
import com.quavitro.messenger.livefeed.services.extensions.addLike
import com.quavitro.messenger.livefeed.services.extensions.removeLike
import com.quavitro.messenger.livefeed.services.models.Publication
import com.quavitro.messenger.livefeed.services.models.VCard
import com.quavitro.messenger.livefeed.ui.models.FeedsOrPublication
import com.quavitro.messenger.livefeed.ui.viewholders.LivefeedHeaderViewHolder
import com.quavitro.messenger.livefeed.ui.viewholders.LivefeedViewHolder

class LivefeedAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TAG = "LivefeedAdapter"
        /**
         * View type values: 0 creates a header holder, and any other value creates a publication
         * holder.
         */
        const val TYPE_PUBLICATION = 1
        const val TYPE_FEEDS = 0
        /**
         * Number of blank Publication entries kept at the tail while more pages can load;
         * getRealItemCount and removeRefreshPlaceholders both assume exactly this many sit there.
         */
        private const val REFRESH_PLACEHOLDER_COUNT = 2
    }

    /**
     * Every notify call below indexes into this list, so the list must be changed before the
     * matching notify is sent.
     */
    private var feedsOrPublications = ArrayList<FeedsOrPublication>()

    /**
     * Passed to every publication bind; changing it sends no notify, so only rows bound afterwards
     * pick up the new value.
     */
    var displayFeedName = false

    /**
     * The old size is notified as removed before the swap, because the notify must describe the
     * list as it was. The incoming list is copied, so later changes the caller makes to it do not
     * reach the adapter.
     */
    internal fun updateFeedsAndPublications(feedsOrPublications: ArrayList<FeedsOrPublication>) {
        Logger.log(Logger.Level.DEBUG, TAG, "updatePublications")
        notifyItemRangeRemoved(0, this.feedsOrPublications.size)
        this.feedsOrPublications = ArrayList(feedsOrPublications)
        notifyItemRangeInserted(0, this.feedsOrPublications.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        Logger.log(Logger.Level.DEBUG, TAG, "onCreateViewHolder")
        return when (viewType) {
            TYPE_FEEDS -> {
                val binding = LivefeedHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                LivefeedHeaderViewHolder(binding)
            }
            else -> {
                val binding = LivefeedItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                LivefeedViewHolder(binding)
            }
        }
    }

    /**
     * The holder is cast by the entry's own flag, which matches because getItemViewType reads the
     * same flag at the same position; a header with null feeds binds an empty list.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Logger.log(Logger.Level.DEBUG, TAG, "onBindViewHolder")
        val publicationOrFeed = feedsOrPublications[position]
        if (publicationOrFeed.isPublication) (holder as LivefeedViewHolder).bind(
            publicationOrFeed.publication,
            displayFeedName
        )
        else if (!publicationOrFeed.isPublication) (holder as LivefeedHeaderViewHolder).bind(
            publicationOrFeed.feeds ?: ArrayList()
        )
    }

    override fun getItemViewType(position: Int): Int {
        // The base result is discarded; only the entry's flag decides the type.
        super.getItemViewType(position)
        return if (feedsOrPublications[position].isPublication) {
            TYPE_PUBLICATION
        } else {
            TYPE_FEEDS
        }
    }

    /**
     * Only publication holders get recycle(); header holders are left unchanged.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        Logger.log(Logger.Level.DEBUG, TAG, "onViewRecycled")
        (holder as? LivefeedViewHolder)?.recycle()
    }

    override fun getItemCount(): Int = feedsOrPublications.size

    /**
     * Item count without the trailing placeholders, so it is only meaningful while they are
     * present; with 5 entries it returns 3.
     */
    fun getRealItemCount() = itemCount - REFRESH_PLACEHOLDER_COUNT

    private fun getItem(position: Int): Publication? = feedsOrPublications[position].publication

    /**
     * The last real publication, at index getRealItemCount() - 1; with 5 entries this is index 2,
     * the entry just before the two placeholders.
     */
    fun getLastItem(): Publication? = getItem(getRealItemCount() - 1)

    // Inserts before the first unpinned publication, or at the top if there is none
    fun prepend(publication: Publication) {
        Logger.log(Logger.Level.VERBOSE, TAG, "prepend")
        // isPinned == false skips pinned rows and header rows, whose publication is null; for
        // [header, pinned, unpinned] the match is at index 2, so the new row goes to index 2.
        val firstUnpinnedItem =
            feedsOrPublications.firstOrNull { it.isPublication && (it.publication?.isPinned == false) }
        // With no unpinned row the insert goes to index 0, above any header and pinned rows.
        val position = firstUnpinnedItem?.let { feedsOrPublications.indexOf(it) } ?: 0
        feedsOrPublications.add(
            position,
            FeedsOrPublication(publication = publication)
        )
        notifyItemInserted(position)
    }

    fun append(pubs: ArrayList<Publication>, addRefreshPlaceholders: Boolean) {
        Logger.log(Logger.Level.VERBOSE, TAG, "append")
        // This removes the last two entries whatever they hold, so append expects the placeholders
        // to be at the tail when it is called.
        removeRefreshPlaceholders()
        // Read after the removal, so it is the first index past the real items; 6 entries with
        // placeholders give start = 4.
        val start = itemCount
        feedsOrPublications.addAll(
            start,
            transformPublications(pubs)
        )
        // pubs.size equals the inserted range because each publication becomes exactly one entry.
        notifyItemRangeInserted(start, pubs.size)
        if (addRefreshPlaceholders) {
            this.addRefreshPlaceholders()
        }
    }

    fun addRefreshPlaceholders() {
        Logger.log(Logger.Level.DEBUG, TAG, "addRefreshPlaceholders")
        repeat(REFRESH_PLACEHOLDER_COUNT) {
            // Each placeholder is a default Publication wrapped as an ordinary entry.
            feedsOrPublications.add(FeedsOrPublication(publication = Publication()))
        }
        notifyItemRangeInserted(feedsOrPublications.size - REFRESH_PLACEHOLDER_COUNT, REFRESH_PLACEHOLDER_COUNT)
    }

    fun removeRefreshPlaceholders() {
        Logger.log(Logger.Level.DEBUG, TAG, "removeRefreshPlaceholders")
        repeat(REFRESH_PLACEHOLDER_COUNT) {
            feedsOrPublications.remove(feedsOrPublications[feedsOrPublications.size - 1])
        }
        // After the two removals the list size equals the index where the placeholders started; 7
        // entries become 5, and positions 5 and 6 are reported as removed.
        notifyItemRangeRemoved(feedsOrPublications.size, REFRESH_PLACEHOLDER_COUNT)
    }

    fun addComment(publicationId: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "addComment")
        updateCommentNumber(publicationId, 1)
    }

    fun removeComment(publicationId: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "addComment")
        updateCommentNumber(publicationId, -1)
    }

    /**
     * value is +1 or -1 from the two callers above; an unknown id changes nothing and sends no
     * notify.
     */
    private fun updateCommentNumber(idPublication: String, value: Int) {
        Logger.log(Logger.Level.DEBUG, TAG, "addComment")
        val publicationPosition = findPublicationIndex(idPublication)
        if (publicationPosition >= 0) {
            feedsOrPublications[publicationPosition].publication?.apply {
                commentNumber += value
            }
            notifyItemChanged(publicationPosition)
        }
    }

    fun addLike(publicationId: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "addLike")
        val publicationPosition = findPublicationIndex(publicationId)
        if (publicationPosition >= 0) {
            feedsOrPublications[publicationPosition].publication?.addLike()
            notifyItemChanged(publicationPosition)
        }
    }

    fun removeLike(publicationId: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "removeLike")
        val publicationPosition = findPublicationIndex(publicationId)
        if (publicationPosition >= 0) {
            feedsOrPublications[publicationPosition].publication?.removeLike()
            notifyItemChanged(publicationPosition)
        }
    }

    /**
     * The like whose id equals vCard.id is replaced at the same index, so the order of likes is
     * kept. When no like matches, the list stays as it is but the row is still rebound.
     */
    fun updateLike(vCard: VCard, publicationId: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "updateLike")
        val publicationPosition = findPublicationIndex(publicationId)
        if (publicationPosition >= 0) {
            val publication = feedsOrPublications[publicationPosition].publication
            publication?.apply {
                var operatorPosition = -1
                for (i in 0 until likes.size) {
                    if (likes[i].id == vCard.id) {
                        operatorPosition = i
                        break
                    }
                }
                if (operatorPosition >= 0) {
                    likes.removeAt(operatorPosition)
                    likes.add(operatorPosition, vCard)
                }
                notifyItemChanged(publicationPosition)
            }
        }
    }

    fun updateLikeNumber(publicationId: String, isLiked: Boolean) {
        Logger.log(Logger.Level.DEBUG, TAG, "updateLikeNumber")
        val publicationPosition = findPublicationIndex(publicationId)
        if (publicationPosition >= 0) {
            feedsOrPublications[publicationPosition].publication?.apply {
                operatorsLikesNumber = if (isLiked) {
                    operatorsLikesNumber + 1
                } else {
                    operatorsLikesNumber - 1
                }
            }
            notifyItemChanged(publicationPosition)
        }
    }

    /**
     * Linear scan that returns the first entry whose publication id equals the argument, or -1;
     * header rows have a null publication and never match.
     */
    private fun findPublicationIndex(idPublication: String): Int {
        for (index in 0 until feedsOrPublications.size) {
            if (feedsOrPublications[index].publication?.id == idPublication) {
                return index
            }
        }
        return -1
    }

    /**
     * The new object is swapped in only when the comment count or like count differs, so unchanged
     * counts cause no rebind. When it is swapped in, every other field of the new object comes
     * with it.
     */
    fun updatePublicationCommentsAndLikes(publication: Publication) {
        Logger.log(Logger.Level.DEBUG, TAG, "updatePublicationCommentsAndLikes")
        val publicationPosition = findPublicationIndex(publication.id)
        if (publicationPosition >= 0) {
            val publicationToUpdate = feedsOrPublications[publicationPosition].publication
            publicationToUpdate?.apply {
                if (commentNumber != publication.commentNumber ||
                    operatorsLikesNumber != publication.operatorsLikesNumber
                ) {
                    feedsOrPublications[publicationPosition].publication = publication
                    notifyItemChanged(publicationPosition)
                }
            }
        }
    }

    /**
     * Unlike updatePublicationCommentsAndLikes, this replaces the publication and rebinds
     * regardless of what changed.
     */
    fun updatePublication(publication: Publication) {
        Logger.log(Logger.Level.DEBUG, TAG, "updatePublication")
        val publicationPosition = findPublicationIndex(publication.id)
        if (publicationPosition >= 0) {
            feedsOrPublications[publicationPosition].publication = publication
            notifyItemChanged(publicationPosition)
        }
    }

    fun contains(publicationId: String): Boolean = findPublicationIndex(publicationId) >= 0

    private fun transformPublications(publications: List<Publication>) = publications.map { FeedsOrPublication(publication = it)}

    /**
     * Only the first row with the id is removed; an unknown id is ignored.
     */
    fun removePublication(publicationId: String) {
        val publicationPosition = findPublicationIndex(publicationId)
        if (publicationPosition >= 0) {
            feedsOrPublications.removeAt(publicationPosition)
            notifyItemRemoved(publicationPosition)
        }
    }
}
