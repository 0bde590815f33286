/*
 * Shows a fixed header at position 0 followed by expertise categories, taken either from the full
 * list or from a search-filtered copy. setFilter fills filteredItems from items by matching the
 * query against category names and the names of their expertises. While currentSearch is
 * non-empty, counting, binding and updates all read filteredItems instead of items. Clicks on a
 * row pass from its item holder through this adapter to the outer callback.
 */
package com.quavitro.messenger.onboarding.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavitro.messenger.core.utils.text.contains
import com.quavitro.messenger.onboarding.databinding.ExpertiseHeaderBinding
import com.quavitro.messenger.onboarding.databinding.ExpertiseItemBinding
import com.quavitro.messenger.onboarding.services.models.ExpertiseCategory

class ExpertiseRecyclerViewAdapter(
    private var items: MutableList<ExpertiseCategory>,
    private val callbacks: ExpertiseRecyclerViewAdapterCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ExpertiseCategoryItemViewHolder.ExpertiseCategoryItemViewHolderCallback {

    companion object {
        private const val ITEM_VIEW_TYPE_HEADER = 0
        private const val ITEM_VIEW_TYPE_ITEM = 1
    }

    interface ExpertiseRecyclerViewAdapterCallback {
        fun itemClicked(expertiseCategory: ExpertiseCategory)
    }

    /**
     * An empty string means no filter is active. Every choice between the two lists tests this
     * value, not whether filteredItems is empty, so a search with no matches shows only the
     * header.
     */
    private var currentSearch: String = ""
    private val filteredItems = mutableListOf<ExpertiseCategory>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_VIEW_TYPE_HEADER -> ExpertiseHeaderViewHolder(
                ExpertiseHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            else -> ExpertiseCategoryItemViewHolder(
                ExpertiseItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                this
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == ITEM_VIEW_TYPE_HEADER) {
            // Header view holder has no data
            return
        }
        // Because of the header, position 1 maps to list index 0; for example, position 3 binds
        // the third category of the list in use.
        if (currentSearch.isNotEmpty()) {
            (holder as ExpertiseCategoryItemViewHolder).bind(filteredItems[position - 1])
        } else {
            (holder as ExpertiseCategoryItemViewHolder).bind(items[position - 1])
        }
    }

    override fun getItemCount() = if (currentSearch.isNotEmpty()) {
        filteredItems.size
    } else {
        items.size
    // Add 1 for the header view holder
    } + 1

    override fun getItemViewType(position: Int) = if (position == 0) {
        ITEM_VIEW_TYPE_HEADER
    } else {
        ITEM_VIEW_TYPE_ITEM
    }

    fun setFilter(query: String) {
        currentSearch = query
        filteredItems.clear()

        // A category is kept if its own name, or the name of any of its expertises, contains the
        // query, with case and accents ignored.
        filteredItems.addAll(
            items.filter { expertiseCategory ->
                expertiseCategory.name.contains(currentSearch, ignoreCase = true, removeAccents = true) ||
                    expertiseCategory.expertise.any {
                        it.name.contains(currentSearch, ignoreCase = true, removeAccents = true)
                    }
            }
        )

        notifyDataSetChanged()
    }

    fun cancelFilter() {
        if (currentSearch.isNotEmpty()) {
            currentSearch = ""
            filteredItems.clear()
            notifyDataSetChanged()
        }
    }

    fun setItems(items: MutableList<ExpertiseCategory>) {
        this.items = items

        // Re-applies the current query to the new list, so filteredItems is rebuilt from the new
        // items rather than the old ones.
        setFilter(currentSearch)

        notifyDataSetChanged()
    }

    override fun itemClicked(expertiseCategory: ExpertiseCategory) {
        callbacks.itemClicked(expertiseCategory)
    }

    /**
     * Categories are matched by name, not by identity. The replacement goes into whichever list is
     * currently on screen; a name that is not found leaves the lists unchanged but still refreshes
     * the view.
     */
    fun updateExpertiseCategory(expertiseCategory: ExpertiseCategory) {
        if (currentSearch.isNotEmpty()) {
            val expertiseCategoryItemIndex = filteredItems.indexOfFirst { it.name == expertiseCategory.name }
            if (expertiseCategoryItemIndex >= 0) {
                filteredItems[expertiseCategoryItemIndex] = expertiseCategory
            }
            notifyDataSetChanged()
        } else {
            val expertiseCategoryItemIndex = items.indexOfFirst { it.name == expertiseCategory.name }
            if (expertiseCategoryItemIndex >= 0) {
                items[expertiseCategoryItemIndex] = expertiseCategory
            }
            notifyDataSetChanged()
        }
    }
}
