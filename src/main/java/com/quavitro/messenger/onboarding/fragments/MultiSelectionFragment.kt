/*
 * Generic screen for picking several items from a list. Its title, optional header, the full list
 * and the already-selected items arrive as fragment arguments. Arguments must be read before the
 * toolbar, the list and load run, because those steps use the fields they fill. Each item is
 * wrapped as a SelectableItem. The SearchView filters the adapter as the user types. Back press
 * hands the selected items to the previous back stack entry and navigates up.
 */
package com.quavitro.messenger.onboarding.fragments

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavitro.messenger.core.common.ui.fragments.BaseFragment
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.utils.view.SimpleDividerItemDecoration
import com.quavitro.messenger.onboarding.R
import com.quavitro.messenger.onboarding.adapters.MultiSelectionRecyclerViewAdapter
import com.quavitro.messenger.onboarding.adapters.SelectableItem
import com.quavitro.messenger.onboarding.databinding.MultiSelectionFragmentBinding

class MultiSelectionFragment<T : Any>(
) : BaseFragment<MultiSelectionFragmentBinding>(), SearchView.OnQueryTextListener {

    /**
     * Starts empty and is filled by load once the arguments are read.
     */
    private val selectionRecyclerViewAdapter = MultiSelectionRecyclerViewAdapter<T>(arrayListOf())

    private var title: String = ""

    private var items: List<T> = listOf()
    private var selectedItems: List<T> = listOf()

    private var header: String? = null

    private var currentSearchQuery: String? = null

    override fun getViewBinding(): MultiSelectionFragmentBinding = MultiSelectionFragmentBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            title = it.getString(TITLE_EXTRA, "")
            header = it.getString(HEADER_EXTRA, null)
            // A missing key gives an empty list. The cast to List<T> only checks that the value is
            // a List, because of type erasure, so the element types are not verified here.
            items = it.getParcelableArrayList<Parcelable>(LIST_EXTRA) as? List<T> ?: emptyList()
            selectedItems = it.getParcelableArrayList<Parcelable>(SELECTED_ITEMS_EXTRA) as? List<T> ?: emptyList()
        }

        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed.
        // Because it is created enabled, it handles every back press while the view exists.
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    val updatedItems = selectionRecyclerViewAdapter.getSelectedItems().map { it.item }
                    // The result must be stored before navigateUp so the previous destination can
                    // read ITEM_RESULT when it resumes. If there is no previous entry, nothing is
                    // stored.
                    NavHostFragment.findNavController(this@MultiSelectionFragment).previousBackStackEntry?.savedStateHandle?.set(ITEM_RESULT, updatedItems)
                    NavHostFragment.findNavController(this@MultiSelectionFragment).navigateUp()
                }
            }
        )

        initActionBar(title)
        initRecyclerView(header)

        binding.searchView.setOnQueryTextListener(this)

        load(items, selectedItems)
    }

    private fun initActionBar(title: String) {

        // Does nothing when the fragment is detached or its host is not an AppCompatActivity.
        val activity = (activity as AppCompatActivity?) ?: return

        activity.setSupportActionBar(binding.toolbar)

        activity.title = title

        activity.supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun initRecyclerView(header: String?) {

        // The adapter keeps its own header state when no header argument was given.
        header?.let { selectionRecyclerViewAdapter.setHeader(it) }

        binding.recyclerView.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                SimpleDividerItemDecoration(
                    context,
                    R.drawable.divider
                )
            )
            adapter = selectionRecyclerViewAdapter
        }
    }

    private fun load(items: List<T>,
                     selectedItems: List<T>) {

        // An item counts as selected if any selected entry has the same toString. For example,
        // items A, B, C with selected B mark only B. The lookup scans selectedItems once for each
        // item.
        val newItems = items.map { item ->
            val isItemSelected = selectedItems.find { item.toString() == it.toString() } != null
            SelectableItem(item, isItemSelected)
        }

        selectionRecyclerViewAdapter.setItems(newItems)
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "onQueryTextSubmit: $query")
        // Returning false leaves the submit to the SearchView's default handling. Filtering
        // already happens on each text change.
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "onQueryTextChange: $newText")

        currentSearchQuery = newText

        // A cleared or null query restores the full list rather than filtering on an empty string.
        if (newText.isNullOrEmpty()) {
            selectionRecyclerViewAdapter.cancelFilter()
        } else {
            selectionRecyclerViewAdapter.setFilter(newText)
        }

        return true
    }

    companion object {
        private const val TAG = "MultiSelectionFragment"

        /**
         * Each key is prefixed with TAG so the argument and result keys stay distinct from other
         * screens' keys.
         */
        const val TITLE_EXTRA = "${TAG}_TITLE_EXTRA"
        const val HEADER_EXTRA = "${TAG}_HEADER_EXTRA"
        const val SELECTED_ITEMS_EXTRA = "${TAG}_SELECTED_ITEMS_EXTRA"
        const val LIST_EXTRA = "${TAG}_LIST_EXTRA"

        const val ITEM_RESULT = "${TAG}_ITEM_RESULT"
    }
}
