/*
 * A generic pick-one screen. It reads a title, a list of parcelable items and an optional
 * preselected item from the fragment arguments. It shows the items in a searchable RecyclerView,
 * marks the preselected entry and scrolls to it. A tapped item is handed back to the previous
 * back-stack entry's SavedStateHandle under ITEM_RESULT, and then the screen navigates up. Text
 * typed in the SearchView is passed to the adapter as a filter on every change.
 */
package com.quavitro.messenger.onboarding.fragments

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavitro.messenger.core.common.ui.fragments.BaseFragment
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.utils.view.SimpleDividerItemDecoration
import com.quavitro.messenger.onboarding.R
import com.quavitro.messenger.onboarding.adapters.SelectableItem
import com.quavitro.messenger.onboarding.adapters.SelectionRecyclerViewAdapter
import com.quavitro.messenger.onboarding.databinding.SelectionFragmentBinding

internal class SelectionFragment<T : Any> : BaseFragment<SelectionFragmentBinding>(),
    SelectionRecyclerViewAdapter.SelectionRecyclerViewAdapterCallback<T>,
    SearchView.OnQueryTextListener {

    companion object {
        private const val TAG = "SelectionFragment"
        const val LIST_EXTRA = "SelectionFragment_LIST_EXTRA"
        const val SELECTED_ITEM_EXTRA = "SelectionFragment_SELECTED_ITEM_EXTRA"
        const val TITLE_EXTRA = "SelectionFragment_TITLE_EXTRA"
        const val ITEM_RESULT = "SelectionFragment_ITEM_RESULT"
    }

    /**
     * Created empty along with the fragment; load replaces its contents, and this fragment
     * receives its click callbacks.
     */
    private val selectionRecyclerViewAdapter: SelectionRecyclerViewAdapter<T> =
        SelectionRecyclerViewAdapter(mutableListOf(), this)

    private var items: List<T> = listOf()
    private var selectedItem: T? = null
    private var title: String = ""
    private var currentSearchQuery: String? = null

    override fun getViewBinding(): SelectionFragmentBinding {
        return SelectionFragmentBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Arguments must be read before load runs, since load uses the fields set here; without
        // arguments the title and list stay empty.
        arguments?.let {
            title = it.getString(TITLE_EXTRA, "")
            @Suppress("UNCHECKED_CAST")
            items = it.getParcelableArrayList<Parcelable>(LIST_EXTRA) as List<T>? ?: listOf()
            @Suppress("UNCHECKED_CAST")
            selectedItem = it.get(SELECTED_ITEM_EXTRA) as? T
        }

        initActionBar(title)
        initRecyclerView()
        binding.searchView.setOnQueryTextListener(this)

        load(items, selectedItem)
    }

    private fun initActionBar(title: String?) {
        (activity as AppCompatActivity?)?.apply {
            setSupportActionBar(binding.toolbar)
            this.title = title
            this.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun initRecyclerView() {
        binding.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(SimpleDividerItemDecoration(context, R.drawable.divider))
            adapter = selectionRecyclerViewAdapter
        }
    }

    private fun load(items: List<T>, selectedItem: T?) {
        // Copy to List of SelectableItem (model for UI)
        val copy = items.map { SelectableItem(it, it?.toString() == selectedItem?.toString()) }

        // Update of the RecyclerView
        selectionRecyclerViewAdapter.setItems(copy)

        // Scroll to pre-selected item if any
        selectedItem?.also { selected ->
            val index = copy.indexOfFirst { it.item?.toString() == selected.toString() }
            binding.recyclerView.scrollToPosition(index)
        }
    }

    override fun itemClicked(selectableItem: SelectableItem<T>) {
        // The caller reads the result from its own SavedStateHandle under ITEM_RESULT; with no
        // previous entry nothing is stored, but navigateUp still runs.
        NavHostFragment.findNavController(this).previousBackStackEntry?.savedStateHandle?.set(
            ITEM_RESULT,
            selectableItem.item
        )
        NavHostFragment.findNavController(this).navigateUp()
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "onQueryTextSubmit: $query")
        // Returning false leaves submit to SearchView's default handling; filtering already
        // happens as the text changes.
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "onQueryTextChange: $newText")
        currentSearchQuery = newText

        // An empty query clears the filter
        if (newText.isNullOrEmpty()) {
            selectionRecyclerViewAdapter.cancelFilter()
        } else {
            selectionRecyclerViewAdapter.setFilter(newText)
        }
        // True marks the change as handled here.
        return true
    }
}
