/*
 * Shows a list of Language entries under a single header row at position 0, optionally narrowed by
 * a search over each entry's displayValue. The adapter keeps the full list in items and the
 * matches in filteredItems, and currentSearch decides which list backs the rows: a non-empty
 * search means filteredItems. Item view holders report clicks back to this adapter, which copies
 * the selection flag onto the matching entries before passing the click on to the owner's
 * callback.
 */
package com.quavitro.messenger.onboarding.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavitro.messenger.core.utils.text.contains
import com.quavitro.messenger.onboarding.databinding.SpokenLanguageHeaderBinding
import com.quavitro.messenger.onboarding.databinding.SpokenLanguageItemBinding
import com.quavitro.messenger.onboarding.services.models.Language

class SpokenLanguagesRecyclerViewAdapter(
    private var items: List<Language>,
    private val callbacks: SpokenLanguagesRecyclerViewAdapterCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), SpokenLanguagesItemViewHolder.SpokenLanguagesItemViewHolderCallback {

    interface SpokenLanguagesRecyclerViewAdapterCallback {
        fun itemClicked(language: Language)
    }

    /**
     * Holds the items whose displayValue matches currentSearch, rebuilt on each setFilter call and
     * emptied by cancelFilter.
     */
    private var filteredItems: MutableList<Language> = ArrayList()
    private var currentSearch: String = ""

    companion object {

        private const val ITEM_VIEW_TYPE_HEADER = 0
        private const val ITEM_VIEW_TYPE_ITEM = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return if (viewType == ITEM_VIEW_TYPE_HEADER) {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = SpokenLanguageHeaderBinding.inflate(layoutInflater, parent, false)
            SpokenLanguagesHeaderViewHolder(binding)
        } else {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = SpokenLanguageItemBinding.inflate(layoutInflater, parent, false)
            SpokenLanguagesItemViewHolder(binding, this)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The header row has no Language to bind.
        if (getItemViewType(position) == ITEM_VIEW_TYPE_HEADER) {
            return
        }

        // Row positions are shifted by one for the header, so position 1 binds index 0 of
        // whichever list is active.
        if (currentSearch.isNotEmpty()) {
            (holder as SpokenLanguagesItemViewHolder).bind(filteredItems[position - 1])
        } else {
            (holder as SpokenLanguagesItemViewHolder).bind(items[position - 1])
        }
    }

    override fun getItemCount(): Int {
        // Adds one row for the header, so an empty list or a search with no matches still shows
        // the header.
        return if (currentSearch.isNotEmpty()) filteredItems.size + 1 else items.size + 1
    }

    fun setFilter(query: String) {
        currentSearch = query
        filteredItems.clear()
        filteredItems.addAll(items.filter { it.displayValue.contains(query, true, true) })
        notifyDataSetChanged()
    }

    fun cancelFilter() {
        if (currentSearch.isNotEmpty()) {
            currentSearch = ""
            filteredItems.clear()
            notifyDataSetChanged()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            ITEM_VIEW_TYPE_HEADER
        } else {
            ITEM_VIEW_TYPE_ITEM
        }
    }

    fun setItems(items: List<Language>) {
        this.items = items
        // Re-applies the current search to the new list so the filtered rows stay in step with it.
        // With an empty search the result is built but unused, because empty currentSearch selects
        // items.
        setFilter(currentSearch)
        notifyDataSetChanged()
    }

    override fun itemClicked(language: Language) {
        // Entries are matched by displayValue rather than by reference. Entries in filteredItems
        // come from items through filter, so a filtered entry is usually the same object as the
        // entry in items.
        items.firstOrNull { it.displayValue == language.displayValue }?.let {
            it.isSelected = language.isSelected
        }
        filteredItems.firstOrNull { it.displayValue == language.displayValue }?.let {
            it.isSelected = language.isSelected
        }
        callbacks.itemClicked(language)
    }
}
