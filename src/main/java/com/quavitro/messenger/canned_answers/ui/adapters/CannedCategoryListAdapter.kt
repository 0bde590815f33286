/*
 * Fills a RecyclerView with canned categories followed by a single trailing footer row. The row
 * count is the category count plus one, so the last position is always the footer and every other
 * position maps to the same list index. Category view holders report clicks to this adapter, which
 * relays them to the owner's callbacks. The list is either replaced wholesale or grown one item at
 * a time, and each addition re-sorts it.
 */
package com.quavitro.messenger.canned_answers.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavitro.messenger.canned_answers.databinding.CannedCategoryListFooterBinding
import com.quavitro.messenger.canned_answers.databinding.CannedCategoryListItemBinding
import com.quavitro.messenger.canned_answers.services.models.CannedCategory
import com.quavitro.messenger.canned_answers.ui.viewholders.CannedCategoryViewHolder

class CannedCategoryListAdapter (
    private var cannedCategories: MutableList<CannedCategory> = mutableListOf(),
    private val callbacks: CannedCategoriesAdapterCallbacks
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), CannedCategoryViewHolder.CannedCategoryViewHolderCallback {

    companion object {
        private const val TYPE_CATEGORY = 0
        private const val TYPE_FOOTER = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_FOOTER -> {
                CannedCategoryListFooterBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ).run {
                    // Only footer views get this tag, so the tag on a view's root distinguishes it
                    // from category rows.
                    root.tag = "SimpleDividerItemDecoration_footer"
                    CannedCategoryFooterViewHolder(this)
                }
            }
            else -> {
                CannedCategoryListItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ).run {
                    // The adapter passes itself as the click callback, so clicks route through
                    // cannedCategoryClicked below.
                    CannedCategoryViewHolder(this, this@CannedCategoryListAdapter)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The footer position has no data behind it: with 3 categories, position 3 is the footer,
        // and cannedCategories[3] would throw.
        if (getItemViewType(position) != TYPE_FOOTER ) {
            (holder as? CannedCategoryViewHolder)?.run {
                bind(cannedCategories[position])
            }
        }
    }

    /**
     * Plus one for the footer, so an empty list still shows the footer alone.
     */
    override fun getItemCount() = cannedCategories.size + 1

    private fun isPositionFooter(position: Int): Boolean {
        // For example, with 3 categories itemCount is 4 and position 3 is the footer.
        return position == itemCount - 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (isPositionFooter(position)) TYPE_FOOTER else TYPE_CATEGORY
    }

    // CannedCategoryViewHolderCallback
    override fun cannedCategoryClicked(category: CannedCategory) {
        callbacks.cannedCategoryClicked(category)
    }

    fun setCannedCategories(cannedCategories: List<CannedCategory>) {
        // Copies the list, so later addCategory calls do not mutate the caller's list; all rows
        // are then rebound.
        this.cannedCategories = cannedCategories.toMutableList()
        notifyDataSetChanged()
    }

    /**
     * Returns the live backing list, not a copy.
     */
    fun getCategories() = cannedCategories

    fun addCategory(category: CannedCategory) {
        cannedCategories.add(category)
        // sort() orders by CannedCategory's natural ordering.
        cannedCategories.sort()
        // The position is looked up after sorting: adding B to [A, C] gives [A, B, C], so the
        // insert is reported at 1 and the footer shifts down.
        notifyItemInserted(cannedCategories.indexOf(category))
    }

    interface CannedCategoriesAdapterCallbacks {
        fun cannedCategoryClicked(category: CannedCategory)
    }

}
