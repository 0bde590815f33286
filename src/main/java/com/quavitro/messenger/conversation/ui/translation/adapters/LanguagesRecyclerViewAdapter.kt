/*
 * Shows a list of languages in a RecyclerView and can narrow it to those matching a search query.
 * The full list lives in languages, and the matches for the current query live in
 * filteredLanguages. A non-empty currentSearch makes both getItemCount and onBindViewHolder read
 * from the filtered list. setLanguages swaps in new data and reruns the current filter on it.
 * Clicks from the view holders come in through languageClicked and are passed on to the callback.
 */
package com.quavitro.messenger.conversation.ui.translation.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quavitro.messenger.conversation.databinding.LanguageItemBinding
import com.quavitro.messenger.conversation.ui.translation.viewholders.LanguageViewHolder
import com.quavitro.messenger.core.conversation.services.models.Language
import com.quavitro.messenger.core.utils.text.contains

class LanguagesRecyclerViewAdapter(
    private var languages: List<Language>,
    private val callback: LanguageRecyclerViewAdapterCallback
) : RecyclerView.Adapter<LanguageViewHolder>(), LanguageViewHolder.LanguageViewHolderCallback {

    /**
     * Holds the matches for currentSearch, in the same order as languages. It is read only while
     * currentSearch is non-empty.
     */
    private var filteredLanguages: MutableList<Language> = mutableListOf()

    private var currentSearch: String = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        return LanguageViewHolder(
            LanguageItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            this
        )
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        // This must pick the same list as getItemCount, or position could fall past the end of the
        // list being read.
        if (currentSearch.isNotEmpty()) {
            holder.bind(filteredLanguages[position])
        } else {
            holder.bind(languages[position])
        }
    }

    override fun getItemCount(): Int {
        return if (currentSearch.isNotEmpty()) {
            filteredLanguages.size
        } else {
            languages.size
        }
    }

    override fun languageClicked(language: Language) {
        callback.languageClicked(language)
    }

    /**
     * Rebuilds the filtered list from the full list on each call. If query is empty, the list is
     * still filled, but the full list is shown because currentSearch is empty.
     */
    fun setFilter(query: String) {
        currentSearch = query
        filteredLanguages.clear()
        for (language in languages) {
            if (language.displayValue.contains(query, true, true)) {
                filteredLanguages.add(language)
            }
        }
        notifyDataSetChanged()
    }

    fun cancelFilter() {
        // If no search is active, nothing changes, so no refresh is triggered.
        if (currentSearch.isNotEmpty()) {
            currentSearch = ""
            filteredLanguages.clear()
            notifyDataSetChanged()
        }
    }

    fun setLanguages(languages: List<Language>) {
        this.languages = languages
        // Rerunning the current query keeps the visible matches in step with the new list.
        setFilter(currentSearch)
        notifyDataSetChanged()
    }

    interface LanguageRecyclerViewAdapterCallback {

        fun languageClicked(language: Language)
    }
}
