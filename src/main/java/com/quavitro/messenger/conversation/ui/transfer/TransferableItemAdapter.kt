/*
 * Lists transfer targets in a RecyclerView and narrows them by a search query, forwarding item
 * clicks from the view holders to the owner's TransferableItemCallbacks. The full list lives in
 * transferableList and matches are copied into filteredTransferableList. Binding and counting both
 * pick between the two lists by whether currentSearch is non-empty, so they always agree on which
 * list a position indexes. Each call to setFilter, cancelFilter or the transferableList setter
 * ends with notifyDataSetChanged, and the list is redrawn.
 */
package com.quavitro.messenger.conversation.ui.transfer

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quavitro.messenger.conversation.databinding.TransferableItemBinding
import com.quavitro.messenger.conversation.services.transfer.models.Transferable
import com.quavitro.messenger.conversation.ui.transfer.viewholders.TransferableItemViewHolder
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.utils.text.contains

class TransferableItemAdapter(
        transferableList: List<Transferable> = mutableListOf(),
        private val transferableItemCallbacks: TransferableItemCallbacks
) : RecyclerView.Adapter<TransferableItemViewHolder>(), TransferableItemViewHolder.TransferableItemViewHolderCallback {

    companion object {
        private const val TAG = "TransferableItemAdapter"
    }

    /**
     * Replacing the list re-runs the active search, so a refreshed list stays filtered by what the
     * user has typed.
     */
    var transferableList: List<Transferable> = transferableList
        set(value) {
            Logger.log(Logger.Level.DEBUG, TAG, "setTransferableList")
            field = value
            setFilter(currentSearch)
            notifyDataSetChanged()
        }

    /**
     * Kept as one instance for the adapter's lifetime; setFilter swaps its contents in place.
     */
    private val filteredTransferableList: MutableList<Transferable> = mutableListOf()
    var currentSearch: String = ""
        private set

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransferableItemViewHolder {
        val binding = TransferableItemBinding.inflate(LayoutInflater.from(parent.context),
                parent,
                false)
        return TransferableItemViewHolder(binding, this)
    }

    override fun onBindViewHolder(holder: TransferableItemViewHolder, position: Int) {
        // Must use the same test as getItemCount, or a position could index past the end of the
        // shorter list.
        if (currentSearch.isNotEmpty()) {
            holder.bind(filteredTransferableList[position])
        } else {
            holder.bind(transferableList[position])
        }
    }

    override fun getItemCount(): Int = if (currentSearch.isNotEmpty()) {
        filteredTransferableList.size
    } else {
        transferableList.size
    }

    override fun transferableItemClicked(transferable: Transferable) {
        transferableItemCallbacks.transferableItemClicked(transferable)
    }

    /**
     * An empty query sets currentSearch to "", so the adapter falls back to the unfiltered list
     * even though the filtered list is rebuilt.
     */
    fun setFilter(query: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "setFilter $query")
        currentSearch = query
        val newFilteredList: MutableList<Transferable> = mutableListOf()

        // Users match on their formatted name or any of their skills, and routing rules match on
        // their name, using the project's contains extension with both flags set. Any item that is
        // neither type is never added.
        transferableList.forEach { t ->
            when(t) {
                is Transferable.User -> {
                    val isTransferableUserMatching =
                            t.formattedName.contains(query, true, true) ||
                                    t.skills.any { s -> s.contains(query, true, true) }

                    if (isTransferableUserMatching) {
                        newFilteredList.add(t)
                    }
                }
                is Transferable.RoutingRule ->
                    if (t.name.contains(query, true, true)) {
                        newFilteredList.add(t)
                    }
            }
        }

        // The new matches are gathered in a separate list and copied in only after the scan
        // finishes.
        with(filteredTransferableList) {
            clear()
            addAll(newFilteredList)
        }

        notifyDataSetChanged()
    }

    fun cancelFilter() {
        Logger.log(Logger.Level.DEBUG, TAG, "cancelFilter")
        // Does nothing when no search is active, which avoids a needless full refresh.
        if (currentSearch.isNotEmpty()) {
            currentSearch = ""
            filteredTransferableList.clear()
            notifyDataSetChanged()
        }
    }

    interface TransferableItemCallbacks {
        fun transferableItemClicked(transferable: Transferable)
    }
}
