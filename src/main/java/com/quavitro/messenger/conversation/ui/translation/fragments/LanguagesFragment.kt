/*
 * Shows a searchable list of languages for one language type, chosen through fragment arguments.
 * The languages come from an activity-scoped view model through LiveData, which feeds them into
 * the adapter. Text typed into the SearchView narrows or clears the adapter's filter. A tapped
 * language is reported to callbacks together with this fragment's language type. The search text
 * is kept across recreation in the saved state, and content is requested from the view model only
 * on first creation.
 */
package com.quavitro.messenger.conversation.ui.translation.fragments

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.activityViewModels

import com.quavitro.messenger.conversation.R
import com.quavitro.messenger.conversation.databinding.LanguagesFragmentBinding
import com.quavitro.messenger.conversation.ui.translation.adapters.LanguagesRecyclerViewAdapter
import com.quavitro.messenger.conversation.ui.translation.viewmodels.LanguagesViewModel
import com.quavitro.messenger.core.common.ui.fragments.VMBaseFragment
import com.quavitro.messenger.core.conversation.services.models.Language
import com.quavitro.messenger.core.conversation.services.models.LanguageType
import com.quavitro.messenger.core.logging.Logger

class LanguagesFragment : VMBaseFragment<LanguagesViewModel, LanguagesFragmentBinding>(),
    LanguagesRecyclerViewAdapter.LanguageRecyclerViewAdapterCallback,
    SearchView.OnQueryTextListener {

    companion object {
        const val TAG = "LanguagesFragment"

        const val LANGUAGE_TYPE_EXTRA = "LanguagesFragment_LANGUAGE_TYPE_EXTRA"
        const val SELECTED_LANGUAGE_CODE_EXTRA = "LanguagesFragment_SELECTED_LANGUAGE_CODE_EXTRA"
        const val EXCEPT_LANGUAGE_CODE_EXTRA = "LanguagesFragment_EXCEPT_LANGUAGE_CODE_EXTRA"

        private const val CURRENT_SEARCH_EXTRA = "LanguagesFragment_CURRENT_SEARCH_EXTRA"
    }

    /**
     * Starts with no languages and is filled when languagesLiveData emits.
     */
    val adapter: LanguagesRecyclerViewAdapter = LanguagesRecyclerViewAdapter(listOf(), this)

    /**
     * This is assigned from outside. While it is null, language clicks are only logged.
     */
    var callbacks: LanguagesFragmentCallbacks? = null

    /**
     * Stays null until the SearchView reports text, or until a value is restored from saved state.
     */
    private var currentSearchQuery: String? = null

    private var languageType: LanguageType = LanguageType.SOURCE

    private var selectedLanguageCode: String = ""

    private var exceptLanguageCode: String = ""

    override val viewModel: LanguagesViewModel by activityViewModels()

    override fun getViewBinding(): LanguagesFragmentBinding {
        return LanguagesFragmentBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger.log(Logger.Level.DEBUG, TAG, "onViewCreated")
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            // The type is stored as an enum ordinal. If the key is missing, getInt returns 0,
            // which is the first LanguageType value.
            languageType = LanguageType.values()[it.getInt(LANGUAGE_TYPE_EXTRA)]
            selectedLanguageCode = it.getString(SELECTED_LANGUAGE_CODE_EXTRA, "")
            exceptLanguageCode = it.getString(EXCEPT_LANGUAGE_CODE_EXTRA, "")
        }

        // The query is restored only into this field, so onSaveInstanceState can write it out
        // again.
        if (savedInstanceState != null) {
            currentSearchQuery = savedInstanceState.getString(CURRENT_SEARCH_EXTRA)
        }

        initRecyclerView()
        binding.searchView.setOnQueryTextListener(this)

        initLanguagesLiveData()

        // On recreation no load is requested. The observer registered above receives whatever
        // value languagesLiveData already holds.
        if (savedInstanceState == null) {
            viewModel.loadContent(selectedLanguageCode, exceptLanguageCode)
        }
    }

    override fun onResume() {
        super.onResume()

        activity?.apply {
            // The title is set in onResume, so it is applied again each time the fragment returns
            // to the foreground.
            title = if (languageType == LanguageType.SOURCE) {
                getString(R.string.translation_settings_my_language_title)
            } else {
                getString(R.string.translation_settings_visitor_language_title)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // A null query is saved as null and restored as null.
        outState.putString(CURRENT_SEARCH_EXTRA, currentSearchQuery)
        super.onSaveInstanceState(outState)
    }

    private fun initRecyclerView() {
        binding.languagesRecycler.apply {
            setHasFixedSize(true)
            layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
            addItemDecoration(com.quavitro.messenger.core.utils.view.SimpleDividerItemDecoration(context, R.drawable.divider))
            adapter = this@LanguagesFragment.adapter
        }
    }

    private fun initLanguagesLiveData() {
        viewModel.languagesLiveData.observe(
            viewLifecycleOwner,
            {
                // The adapter reruns its active search against each new list.
                adapter.setLanguages(it)
            }
        )
    }

    override fun languageClicked(language: Language) {
        Logger.log(Logger.Level.DEBUG, TAG, "languageClicked: ${language.code}")
        callbacks?.let {
            it.languageClicked(language, languageType)
        }
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "onQueryTextSubmit: $query")
        // Returning false leaves submit handling to the SearchView. Filtering already happens as
        // the text changes.
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "onQueryTextChange: $newText")
        currentSearchQuery = newText
        // Null or empty text removes the filter. cancelFilter does nothing if no filter is active.
        if (newText.isNullOrEmpty()) {
            adapter.cancelFilter()
        } else {
            adapter.setFilter(newText)
        }
        // Returning true marks the text change as handled here.
        return true
    }

    /**
     * Implemented by the host that needs the chosen language and the type it was chosen for.
     */
    interface LanguagesFragmentCallbacks {
        fun languageClicked(language: Language, languageType: LanguageType)
    }
}
