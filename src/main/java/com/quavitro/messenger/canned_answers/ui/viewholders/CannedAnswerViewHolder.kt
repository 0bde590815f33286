/*
 * Renders one canned answer row in a RecyclerView. bind writes the answer's message into the row
 * and wires a more button that opens a popup menu with edit and delete entries. Picking either
 * entry hands the bound answer to the callback the holder was given, so the holder itself never
 * changes any data.
 */
package com.quavitro.messenger.canned_answers.ui.viewholders

import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.quavitro.messenger.canned_answers.R
import com.quavitro.messenger.canned_answers.databinding.CannedAnswerListItemBinding
import com.quavitro.messenger.core.conversation.services.models.CannedAnswer

internal class CannedAnswerViewHolder(
    val binding: CannedAnswerListItemBinding,
    private val callbacks: CannedAnswerViewHolderCallback
) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Runs on every rebind. Setting the click listener again replaces the previous one, so the
     * lambda always captures the answer the row currently shows.
     */
    fun bind(cannedAnswer: CannedAnswer) {

        // content
        binding.cannedAnswersListItemContent.text = cannedAnswer.message

        // more button
        binding.cannedAnswersListItemMoreButton.setOnClickListener {
            // A new menu is built on every click, anchored to the more button.
            val popupMenu = PopupMenu(itemView.context, binding.cannedAnswersListItemMoreButton)
            popupMenu.menuInflater.inflate(R.menu.canned_answers_more_action_menu, popupMenu.menu)
            popupMenu.show()
            // Returning true marks edit or delete as handled; any other item id returns false and
            // is left unhandled.
            popupMenu.setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.canned_answers_more_action_menu_edit -> {
                        callbacks.editCannedAnswerClicked(cannedAnswer)
                        true
                    }
                    R.id.canned_answers_more_action_menu_delete -> {
                        callbacks.deleteCannedAnswerClicked(cannedAnswer)
                        true
                    }
                    else -> false
                }
            }
        }
    }

    internal interface CannedAnswerViewHolderCallback {

        /**
         * Receives the exact answer that was bound when the menu was opened.
         */
        fun editCannedAnswerClicked(cannedAnswer: CannedAnswer)

        fun deleteCannedAnswerClicked(cannedAnswer: CannedAnswer)
    }
}
