/*
 * Backs a RecyclerView list where several entries can be ticked, optionally topped by one header
 * row. The adapter keeps the full list plus a filtered copy. A non-empty search string makes
 * counting and binding use the copy, and setFilter, cancelFilter and setItems rebuild it and
 * refresh the whole list. Row clicks come back through itemClicked, which copies the reported
 * selection onto the matching stored entries so that getSelectedItems reads it from items.
 */
package com.quavitro.messenger.onboarding.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavitro.messenger.core.utils.text.contains
import com.quavitro.messenger.onboarding.databinding.MultiSelectionHeaderItemBinding
import com.quavitro.messenger.onboarding.databinding.MultiSelectionItemBinding

class MultiSelectionRecyclerViewAdapter<T : Any>(
    private var items: List<SelectableItem<T>>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), MultiSelectionItemViewHolder.SelectionItemViewHolderCallback<T> {

    companion object {
        private const val ITEM_VIEW_TYPE_HEADER = 0
        private const val ITEM_VIEW_TYPE_ITEM = 1
    }

    /**
     * When non-null, row 0 is the header and every item row sits one position lower; setHeader
     * does not refresh the list, so the header shows on the next refresh.
     */
    private var header: String? = null
    /**
     * Filled by setFilter with the same SelectableItem objects held in items, so a flag change on
     * one is seen through both lists.
     */
    private var filteredItems = mutableListOf<SelectableItem<T>>()
    private var currentSearch = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ITEM_VIEW_TYPE_HEADER) {
            val binding = MultiSelectionHeaderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            MultiSelectionHeaderViewHolder(binding)
        } else {
            val binding = MultiSelectionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            MultiSelectionItemViewHolder(binding, this)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == ITEM_VIEW_TYPE_HEADER) {
            (holder as MultiSelectionHeaderViewHolder).bind(header ?: "")
        } else {
            // Maps an adapter position to a list index: with a header set, position 2 becomes
            // index 1.
            var currentPosition = position
            if (header != null) {
                currentPosition--
            }

            if (currentSearch.isNotEmpty()) {
                (holder as MultiSelectionItemViewHolder<T>).bind(filteredItems[currentPosition])
            } else {
                (holder as MultiSelectionItemViewHolder<T>).bind(items[currentPosition])
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            header != null && position == 0 -> ITEM_VIEW_TYPE_HEADER
            else -> ITEM_VIEW_TYPE_ITEM
        }
    }

    /**
     * Example: with a header set, 3 items and no search, this returns 4 rows.
     */
    override fun getItemCount(): Int {
        val allItemsCount = if (currentSearch.isNotEmpty()) {
            filteredItems.size
        } else {
            items.size
        }
        return when {
            header != null -> allItemsCount + 1
            else -> allItemsCount
        }
    }

    fun setHeader(header: String) {
        this.header = header
    }

    fun setFilter(query: String) {
        currentSearch = query

        filteredItems.clear()

        // Entries whose item is null never match; the test uses the project's contains extension
        // from the core text utilities.
        val filteredResults = items.filter { it.item?.toString()?.contains(query, true, true) ?: false }

        filteredItems.addAll(filteredResults)

        notifyDataSetChanged()
    }

    fun cancelFilter() {
        if (currentSearch.isNotEmpty()) {
            currentSearch = ""
            filteredItems.clear()
            notifyDataSetChanged()
        }
    }

    fun setItems(items: List<SelectableItem<T>>) {
        this.items = items
        setFilter(currentSearch)
        notifyDataSetChanged()
    }

    override fun itemClicked(selectableItem: SelectableItem<T>) {
        // Entries are matched by their toString text, not identity, and find updates only the
        // first entry with that text.
        items.find { it.item.toString() == selectableItem.item.toString() }?.isSelected =
            selectableItem.isSelected
        filteredItems.find { it.item.toString() == selectableItem.item.toString() }?.isSelected =
            selectableItem.isSelected
    }

    /**
     * Reads from the full list, so entries hidden by the current filter still count as selected.
     */
    fun getSelectedItems() = items.filter { it.isSelected }

}
