/*
 * Shows comments in a RecyclerView, each row inflated from CommentItemBinding and filled by
 * CommentViewHolder. The comments list alone decides row count and positions, and each method that
 * changes it then sends the matching narrow notification, so only the affected rows are bound
 * again. Older comments are added in front of the list, a new one goes in at a position the caller
 * picks, and removal or update first finds the comment by its id. Each recycled holder has its
 * recycle() called.
 */
package com.quavitro.messenger.livefeed.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.livefeed.databinding.CommentItemBinding
import com.quavitro.messenger.livefeed.services.models.Comment
import com.quavitro.messenger.livefeed.ui.viewholders.CommentViewHolder

/**
 * Adapter for the comments
 * */
internal class CommentAdapter(
    val comments: ArrayList<Comment> = arrayListOf()
) : RecyclerView.Adapter<CommentViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val binding = CommentItemBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
        return CommentViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) = holder.bind(comments[position])

    override fun getItemCount() = comments.size

    fun getFirstComment(): Comment? {
        Logger.log(Logger.Level.DEBUG, TAG, "getFirstComment")
        // Returns null for an empty list instead of throwing, so callers can test for "no
        // comments".
        return if (comments.size > 0) comments[0] else null
    }

    fun add(comment: Comment, position: Int) {
        Logger.log(Logger.Level.DEBUG, TAG, "add")
        // The position must be in 0..size, or ArrayList.add throws IndexOutOfBoundsException. The
        // list changes before the notification, so the count already includes the new row.
        comments.add(position, comment)
        notifyItemInserted(position)
    }

    fun addPreviousComments(comments: MutableList<Comment>) {
        Logger.log(Logger.Level.DEBUG, TAG, "addPreviousComments")
        // Here `comments` is the parameter, not the property, so the range length is the number of
        // added items. With 3 existing and 2 older comments, the old ones move to positions 2..4
        // and only the range starting at 0 with length 2 is reported as new.
        this.comments.addAll(0, comments)
        notifyItemRangeInserted(0, comments.size)
    }

    override fun onViewRecycled(holder: CommentViewHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    private fun findCommentIndex(commentId: String): Int {
        // Linear scan that stops at the first matching id, so with duplicate ids only the first is
        // removed or updated. A result of -1 makes removeComment and updateComment do nothing.
        comments.forEachIndexed { i, comment ->
            if (comment.id == commentId) {
                return i
            }
        }

        return -1
    }

    /**
     * Removes the comment with the given id
     *
     * @param commentId : the id of the comment to be removed
     * */
    fun removeComment(commentId: String) {
        val index = findCommentIndex(commentId)

        if (index >= 0) {
            comments.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    /**
     * Replaces the comment having the same id
     *
     * @param comment : the updated comment
     * */
    fun updateComment(comment: Comment) {
        val index = findCommentIndex(comment.id)
        if (index >= 0) {
            comments[index] = comment
            notifyItemChanged(index)
        }
    }

    companion object {
        private const val TAG = "CommentAdapter"
    }
}
