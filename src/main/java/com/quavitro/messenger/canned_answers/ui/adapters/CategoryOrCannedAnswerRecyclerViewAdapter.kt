/*
 * Shows category headers, each followed by its canned answers, plus one trailing footer row, in a
 * RecyclerView. It keeps a full list and a search-filtered list, and currentList picks the
 * filtered one whenever the search query is non-empty. Add, edit and delete calls change both
 * lists and then send fine-grained notifications. Those positions are read from currentList,
 * before removal for deletes and after re-sorting for inserts. Click events from the view holders
 * go unchanged to the supplied callback.
 */
package com.quavitro.messenger.canned_answers.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavitro.messenger.canned_answers.databinding.CannedAnswerCategoryListItemBinding
import com.quavitro.messenger.canned_answers.databinding.CannedAnswerListFooterBinding
import com.quavitro.messenger.canned_answers.databinding.CannedAnswerListItemBinding
import com.quavitro.messenger.canned_answers.services.models.CannedCategory
import com.quavitro.messenger.canned_answers.ui.viewholders.CannedAnswerViewHolder
import com.quavitro.messenger.canned_answers.ui.viewholders.CannedAnswersCategoryViewHolder
import com.quavitro.messenger.core.conversation.services.models.CannedAnswer
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.utils.text.contains

/**
 * The list passed here or to setItems is shown in its given order; only the add and edit paths
 * re-sort it.
 */
class CategoryOrCannedAnswerRecyclerViewAdapter(
    private var categoryOrCannedAnswerList: MutableList<CategoryOrCannedAnswerItem> = mutableListOf(),
    val callbacks: CategoryOrCannedAnswerRecyclerViewAdapterCallback
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    CannedAnswersCategoryViewHolder.CannedCategoryViewHolderCallback,
    CannedAnswerViewHolder.CannedAnswerViewHolderCallback {

    companion object {
        private const val TAG = "CategoryOrCannedAnswerRecyclerViewAdapter"

        /**
         * Any view type other than answer or footer is inflated as a category header in
         * onCreateViewHolder.
         */
        private const val TYPE_CATEGORY = 0
        private const val TYPE_CANNED_ANSWER = 1
        private const val TYPE_FOOTER = 2
    }

    /**
     * Holds matching answers, each preceded once by its category, in full-list order; it is
     * rebuilt by setFilter.
     */
    private val filteredCategoryOrCannedAnswerList: MutableList<CategoryOrCannedAnswerItem> = mutableListOf()

    /**
     * Backs every position lookup, so the footer always sits at position currentList.size.
     */
    private val currentList: MutableList<CategoryOrCannedAnswerItem>
        get() = if (isSearchMode) filteredCategoryOrCannedAnswerList else categoryOrCannedAnswerList

    var currentSearch: String = ""
        private set

    /**
     * Search mode depends only on the query being non-empty, so an empty query always shows the
     * full list.
     */
    private val isSearchMode: Boolean
        get() = currentSearch.isNotEmpty()

    /**
     * Returns the adapter's own full list, not a copy, typed as read-only.
     */
    fun getItems(): List<CategoryOrCannedAnswerItem> = categoryOrCannedAnswerList

    /**
     * Both lists are recomputed from the full list on every access.
     */
    val allCategories get() = categoryOrCannedAnswerList.filterIsInstance<CategoryOrCannedAnswerItem.CategoryItem>().map { it.cannedCategory }
    val allCannedAnswers get() = categoryOrCannedAnswerList.filterIsInstance<CategoryOrCannedAnswerItem.CannedAnswerItem>().map { it.cannedAnswer }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_CANNED_ANSWER -> CannedAnswerViewHolder(
            binding = CannedAnswerListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            callbacks = this
        )
        TYPE_FOOTER -> CannedAnswerFooterViewHolder(
            itemBinding = CannedAnswerListFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply {
                root.tag = "SimpleDividerItemDecoration_footer"
            }
        )
        else -> CannedAnswersCategoryViewHolder(
            binding = CannedAnswerCategoryListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply {
                root.tag = "SimpleDividerItemDecoration_section"
            },
            callbacks = this
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The footer has no backing item, so it is skipped; other positions index currentList
        // directly.
        if (getItemViewType(position) != TYPE_FOOTER) {
            val categoryOrCannedAnswer = currentList[position]
            if (categoryOrCannedAnswer is CategoryOrCannedAnswerItem.CannedAnswerItem) {
                (holder as CannedAnswerViewHolder).bind(categoryOrCannedAnswer.cannedAnswer)
            } else if (categoryOrCannedAnswer is CategoryOrCannedAnswerItem.CategoryItem) {
                (holder as CannedAnswersCategoryViewHolder).bind(categoryOrCannedAnswer.cannedCategory)
            }
        }
    }

    /**
     * The extra row is the footer, so an empty list still yields one row.
     */
    override fun getItemCount() = currentList.size + 1

    /**
     * The footer check must run first, because the footer position equals currentList.size and
     * indexing it would be out of range.
     */
    override fun getItemViewType(position: Int) = when {
        isPositionFooter(position) -> TYPE_FOOTER
        currentList[position] is CategoryOrCannedAnswerItem.CannedAnswerItem -> TYPE_CANNED_ANSWER
        else -> TYPE_CATEGORY
    }

    fun setItems(categoryOrCannedAnswerList: List<CategoryOrCannedAnswerItem>) {
        Logger.log(Logger.Level.DEBUG, TAG, "setItems")
        // The incoming list is copied into a new mutable list, and the current query is then
        // re-applied so the filtered list matches the new data.
        this.categoryOrCannedAnswerList = categoryOrCannedAnswerList.toMutableList()
        setFilter(currentSearch)
        notifyDataSetChanged()
    }

    private fun isPositionFooter(position: Int): Boolean {
        return position == itemCount - 1
    }

    /**
     * Example: for full list [CatA, a1 "hello", CatB, b1 "help", b2 "bye"] and query "hel", the
     * result is [CatA, a1, CatB, b1]. Categories without a matching answer are left out. A
     * matching answer whose category is not in the list is added without a header.
     */
    fun setFilter(query: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "setFilter $query")
        currentSearch = query
        filteredCategoryOrCannedAnswerList.clear()

        val listOfCategories = categoryOrCannedAnswerList.filterIsInstance<CategoryOrCannedAnswerItem.CategoryItem>()
            .toMutableList()

        categoryOrCannedAnswerList.forEach { categoryOrCannedAnswer ->
            if (categoryOrCannedAnswer is CategoryOrCannedAnswerItem.CannedAnswerItem &&
                categoryOrCannedAnswer.cannedAnswer.message.contains(query, true, true)
            ) {
                // Removing the category once it is emitted ensures each header appears a single
                // time, just before its first matching answer.
                listOfCategories.find {
                    categoryOrCannedAnswer.hasSameCategoryId(it.cannedCategory.id)
                }?.let {
                    filteredCategoryOrCannedAnswerList.add(it)
                    listOfCategories.remove(it)
                }

                filteredCategoryOrCannedAnswerList.add(categoryOrCannedAnswer)
            }
        }
        notifyDataSetChanged()
    }

    fun cancelFilter() {
        Logger.log(Logger.Level.DEBUG, TAG, "cancelFilter")
        // Nothing is notified when no search is active.
        if (isSearchMode) {
            currentSearch = ""
            filteredCategoryOrCannedAnswerList.clear()
            notifyDataSetChanged()
        }
    }

    fun deleteCategory(category: CannedCategory) {
        // Positions are taken from the displayed list before anything is removed. The range below
        // starts at the first match and spans the match count, relying on the category and its
        // answers being adjacent.
        val categoriesIndexOfChildren = currentList.mapIndexedNotNull { index, item ->
            index.takeIf {
                item.hasSameId(category.id) || item.hasSameCategoryId(category.id)
            }
        }.toMutableList()

        val predicate = { item: CategoryOrCannedAnswerItem ->
            item.hasSameId(category.id) || item.hasSameCategoryId(category.id)
        }

        // The same predicate is applied to both lists so that the full and filtered views stay
        // consistent.
        categoryOrCannedAnswerList.removeAll(predicate)
        filteredCategoryOrCannedAnswerList.removeAll(predicate)
        notifyItemRangeRemoved(categoriesIndexOfChildren[0], categoriesIndexOfChildren.size)
    }

    fun deleteCannedAnswer(cannedAnswer: CannedAnswer) {
        val predicate = { item: CategoryOrCannedAnswerItem ->
            item.hasSameId(cannedAnswer.id)
        }

        // The position is read before removal, from the displayed list, so it matches what the
        // RecyclerView currently shows.
        val indexOfCannedAnswer = currentList.indexOfFirst(predicate)
        categoryOrCannedAnswerList.removeAll(predicate)
        filteredCategoryOrCannedAnswerList.removeAll(predicate)
        notifyItemRemoved(indexOfCannedAnswer)
    }

    fun editCategory(categoryId: String, categoryName: String) {
        val predicate = { item: CategoryOrCannedAnswerItem ->
            item.hasSameId(categoryId)
        }
        // The name is set on the CannedCategory object in place. The filtered list can hold the
        // very same item instance as the full list.
        val indexOfCategory = currentList.indexOfFirst(predicate)
        (categoryOrCannedAnswerList.firstOrNull(predicate) as CategoryOrCannedAnswerItem.CategoryItem?)
            ?.cannedCategory?.name = categoryName
        (filteredCategoryOrCannedAnswerList.firstOrNull(predicate) as CategoryOrCannedAnswerItem.CategoryItem?)
            ?.cannedCategory?.name = categoryName
        notifyItemChanged(indexOfCategory)
    }

    fun addCategories(categories: ArrayList<CannedCategory>) {
        categories.forEach { category ->
            categoryOrCannedAnswerList.add(CategoryOrCannedAnswerItem.CategoryItem(category))
        }
        // Re-sorting rebuilds the full list in category order, so new headers land in their sorted
        // places.
        categoryOrCannedAnswerList.sortCategoryOrCannedAnswers()

        // While searching, the new categories are also shown in the filtered list, even though
        // they have no matching answers.
        if (isSearchMode) {
            categories.forEach { category ->
                filteredCategoryOrCannedAnswerList.add(CategoryOrCannedAnswerItem.CategoryItem(category))
            }
            filteredCategoryOrCannedAnswerList.sortCategoryOrCannedAnswers()
        }

        // Final positions are notified in ascending order, so each index already counts the
        // headers inserted before it.
        categories.map { category ->
            currentList.indexOfFirst { categoryItem -> categoryItem.isSameCategory(category) }
        }.sorted().forEach { indexOfSection ->
            notifyItemInserted(indexOfSection)
        }
    }

    /**
     * Rebuilds the list with categories in their natural sort order, each followed by its answers
     * sorted by their own order. Answers whose categoryId matches no category are dropped, and
     * every item becomes a new wrapper object.
     */
    private fun MutableList<CategoryOrCannedAnswerItem>.sortCategoryOrCannedAnswers() {
        val categories = filterIsInstance<CategoryOrCannedAnswerItem.CategoryItem>()
            .map { it.cannedCategory }
        val cannedAnswers = filterIsInstance<CategoryOrCannedAnswerItem.CannedAnswerItem>()
            .map { it.cannedAnswer }

        clear()
        for (category in categories.sorted()) {
            add(CategoryOrCannedAnswerItem.CategoryItem(category))

            cannedAnswers
                .filter { it.categoryId == category.id }
                .sorted()
                .forEach { cannedAnswer ->
                    add(CategoryOrCannedAnswerItem.CannedAnswerItem(cannedAnswer))
                }
        }
    }

    /**
     * @return The index of the added or edited item.
     */
    fun addOrEditCannedAnswer(cannedAnswer: CannedAnswer): Int {
        // The lookup runs over the full list, so an answer hidden by the filter still counts as
        // existing and is edited rather than added.
        val existingCannedAnswer = categoryOrCannedAnswerList.firstOrNull {
            it.isSameCannedAnswer(cannedAnswer)
        } as CategoryOrCannedAnswerItem.CannedAnswerItem?

        return if (existingCannedAnswer != null) {
            editCannedAnswer(existingCannedAnswer, cannedAnswer)
        } else {
            addCannedAnswer(cannedAnswer = cannedAnswer)
        }
    }

    /**
     * @return The index of the added item.
     */
    private fun addCannedAnswer(cannedAnswer: CannedAnswer): Int {
        // This only adds a header while searching, and it reports true only when the header was
        // newly put into the filtered list.
        val isCategoryAdded = addCategoryIfNotExists(categoryId = cannedAnswer.categoryId)
        val indexOfCannedAnswer = addCannedAnswerInLists(cannedAnswer = cannedAnswer)

        // The index is -1 when the answer is absent after sorting, for example when its category
        // does not exist, and a full refresh is then sent.
        if (indexOfCannedAnswer > -1) {
            if (isCategoryAdded) {
                // A header that was just added to the filtered list has no other answers there, so
                // sorting places it directly before the new answer. For example, if the answer
                // lands at 5, the header is at 4.
                notifyItemInserted(indexOfCannedAnswer - 1)
            }
            notifyItemInserted(indexOfCannedAnswer)
        } else {
            // If indexOfCannedAnswer is not found, notifyDataSetChanged
            notifyDataSetChanged()
        }

        return indexOfCannedAnswer
    }

    /**
     * @return If the category has been added.
     */
    private fun addCategoryIfNotExists(categoryId: String): Boolean {
        // Outside search mode the header is already part of the full list, so nothing is done
        // here.
        if (isSearchMode) {
            val categoryInFilter = filteredCategoryOrCannedAnswerList.find {
                it.hasSameId(categoryId)
            }

            if (categoryInFilter == null) {
                val categoryInList = categoryOrCannedAnswerList.find {
                    it.hasSameId(categoryId)
                }

                if (categoryInList != null) {
                    // The same item instance from the full list is added, so later in-place edits
                    // reach both lists.
                    filteredCategoryOrCannedAnswerList.add(categoryInList)
                    return true
                }
            }
        }

        return false
    }

    /**
     * @return The index of the added item.
     */
    private fun addCannedAnswerInLists(cannedAnswer: CannedAnswer): Int {
        // Both lists are re-sorted, so the index is looked up only after sorting, in the displayed
        // list.
        categoryOrCannedAnswerList.add(CategoryOrCannedAnswerItem.CannedAnswerItem(cannedAnswer = cannedAnswer))
        categoryOrCannedAnswerList.sortCategoryOrCannedAnswers()

        if (isSearchMode) {
            filteredCategoryOrCannedAnswerList.add(CategoryOrCannedAnswerItem.CannedAnswerItem(cannedAnswer = cannedAnswer))
            filteredCategoryOrCannedAnswerList.sortCategoryOrCannedAnswers()
        }

        return currentList.indexOfFirst {
            it.isSameCannedAnswer(cannedAnswer = cannedAnswer)
        }
    }

    /**
     * @return The index of the edited item.
     */
    private fun editCannedAnswer(
        existingCannedAnswer: CategoryOrCannedAnswerItem.CannedAnswerItem,
        newCannedAnswer: CannedAnswer
    ): Int {
        // An edit is a remove followed by a re-add, so a changed category or sort key moves the
        // answer to its new sorted place. The old index is read before removal.
        val indexOfCannedAnswer = removeCannedAnswerFromTheLists(existingCannedAnswer)
        addCategoryIfNotExists(categoryId = newCannedAnswer.categoryId)
        val newIndexOfCannedAnswer = addCannedAnswerInLists(cannedAnswer = newCannedAnswer)

        // During a search, a header may have been added or left without answers, so precise moves
        // are not computed and the whole list is refreshed. Outside search, the move is followed
        // by a change notification so the row rebinds with the new text.
        if (indexOfCannedAnswer > -1 && !isSearchMode) {
            notifyItemMoved(indexOfCannedAnswer, newIndexOfCannedAnswer)
            notifyItemChanged(newIndexOfCannedAnswer)
        } else {
            // If indexOfCannedAnswer is not found or a search is active, notifyDataSetChanged
            notifyDataSetChanged()
        }

        return newIndexOfCannedAnswer
    }

    /**
     * @return The index of the removed item.
     */
    private fun removeCannedAnswerFromTheLists(existingCannedAnswer: CategoryOrCannedAnswerItem.CannedAnswerItem): Int {
        // The item comes from the full list, so it is found there by equality.
        val indexOfCannedAnswer = categoryOrCannedAnswerList.indexOf(existingCannedAnswer)
        categoryOrCannedAnswerList.removeAt(indexOfCannedAnswer)

        // While searching, the filtered position is returned, because that is the position on
        // screen.
        return if (isSearchMode) {
            val filteredIndexOfCannedAnswer = filteredCategoryOrCannedAnswerList.indexOfFirst {
                it.isEquals(existingCannedAnswer)
            }
            filteredCategoryOrCannedAnswerList.removeAt(filteredIndexOfCannedAnswer)
            filteredIndexOfCannedAnswer
        } else {
            indexOfCannedAnswer
        }
    }

    // CallBacks
    interface CategoryOrCannedAnswerRecyclerViewAdapterCallback {
        fun deleteCannedCategoryClicked(category: CannedCategory)
        fun editCannedCategoryClicked(category: CannedCategory)
        fun deleteCannedAnswerClicked(cannedAnswer: CannedAnswer)
        fun editCannedAnswerClicked(cannedAnswer: CannedAnswer)
    }

    /**
     * These overrides only forward to the host callback and leave the adapter's lists untouched.
     */
    override fun editCannedCategoryClicked(category: CannedCategory) {
        callbacks.editCannedCategoryClicked(category)
    }

    override fun deleteCannedCategoryClicked(category: CannedCategory) {
        callbacks.deleteCannedCategoryClicked(category)
    }

    override fun editCannedAnswerClicked(cannedAnswer: CannedAnswer) {
        callbacks.editCannedAnswerClicked(cannedAnswer)
    }

    override fun deleteCannedAnswerClicked(cannedAnswer: CannedAnswer) {
        callbacks.deleteCannedAnswerClicked(cannedAnswer)
    }
}
