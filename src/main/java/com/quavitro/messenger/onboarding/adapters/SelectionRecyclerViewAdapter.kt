/*
 * Backs a searchable single-choice list of SelectableItem rows. The full list and a filtered copy
 * are kept, and a non-empty search string makes counting and binding use the copy. Taps arrive
 * from each row holder through itemClicked. It marks the entries whose text matches as selected,
 * redraws every row and then passes the item on to the owner's callback.
 */
package com.quavitro.messenger.onboarding.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavitro.messenger.core.utils.text.contains
import com.quavitro.messenger.onboarding.databinding.SelectionItemBinding

class SelectionRecyclerViewAdapter<T : Any>(
    private var items: List<SelectableItem<T>>,
    private val callback: SelectionRecyclerViewAdapterCallback<T>
) : RecyclerView.Adapter<SelectionItemViewHolder<T>>(), SelectionItemViewHolder.SelectionItemViewHolderCallback<T> {

    private var filteredItems = mutableListOf<SelectableItem<T>>()
    private var currentSearch = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectionItemViewHolder<T> {
        val binding = SelectionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SelectionItemViewHolder(binding, this)
    }

    override fun onBindViewHolder(holder: SelectionItemViewHolder<T>, position: Int) {
        // An empty search shows every item, so a call to setFilter with an empty query looks the
        // same as no filter.
        if (currentSearch.isNotEmpty()) {
            holder.bind(filteredItems[position])
        } else {
            holder.bind(items[position])
        }
    }

    override fun getItemCount(): Int {
        return if (currentSearch.isNotEmpty()) {
            filteredItems.size
        } else {
            items.size
        }
    }

    fun setFilter(query: String) {
        currentSearch = query

        filteredItems.clear()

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
        // Compares toString text, so selecting "B" clears every other entry, while entries with
        // equal text are all marked. Filtered rows are the same objects, so they follow these
        // changes.
        items.forEach { it.isSelected = it.item?.toString() == selectableItem.item?.toString() }
        notifyDataSetChanged()

        // The owner is told only after the flags and rows have been updated.
        callback.itemClicked(selectableItem)
    }

    interface SelectionRecyclerViewAdapterCallback<T : Any> {
        fun itemClicked(selectableItem: SelectableItem<T>)
    }

}
