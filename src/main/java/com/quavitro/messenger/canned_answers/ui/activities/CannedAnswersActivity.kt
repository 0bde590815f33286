/*
 * Hosts a CannedAnswersFragment, passes the search view's text to that fragment's filter, and
 * tells the caller through its result whether the canned answers were changed. The fragment
 * reference and the current query are kept across recreation. On first creation a new fragment is
 * placed in the content frame. On recreation, both the fragment and the query are restored from
 * the saved bundle, and onCreateOptionsMenu reopens the search view with that query. The up button
 * and back press both set a RESULT_OK result carrying a boolean extra before the activity closes.
 */
package com.quavitro.messenger.canned_answers.ui.activities

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.SearchView
import com.quavitro.messenger.canned_answers.R
import com.quavitro.messenger.canned_answers.databinding.CannedAnswersActivityBinding
import com.quavitro.messenger.canned_answers.ui.fragments.CannedAnswersFragment
import com.quavitro.messenger.core.common.ui.activities.NewBaseActivity
import com.quavitro.messenger.core.common.ui.activities.replaceFragment
import com.quavitro.messenger.core.logging.Logger

class CannedAnswersActivity : NewBaseActivity<CannedAnswersActivityBinding>(), SearchView.OnQueryTextListener {

    companion object {
        private const val TAG = "CannedAnswersActivity"
        /**
         * Bundle key under which the live search query is saved across recreation.
         */
        private const val CURRENT_SEARCH_EXTRA = "CannedAnswersActivity_CURRENT_SEARCH_EXTRA"

        // extra used to inform the caller of a modification made on the canned answers list
        const val CANNED_ANSWERS_UPDATED_EXTRA = "CannedAnswersActivity_CANNED_ANSWERS_UPDATED_EXTRA"
    }

    /**
     * Assigned in onCreate on both paths; the menu, back and search handlers dereference it, so
     * they rely on onCreate having run first.
     */
    private lateinit var cannedAnswersFragment: CannedAnswersFragment

    /**
     * Last text typed into the search view; null until the user types, and null or empty means no
     * filter.
     */
    private var currentSearchQuery: String? = null

    override fun getViewBinding(): CannedAnswersActivityBinding {
        return CannedAnswersActivityBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.log(Logger.Level.DEBUG, TAG, "onCreate")
        super.onCreate(savedInstanceState)

        binding.toolbar.root.apply {
            setSupportActionBar(this)
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        if (savedInstanceState == null) {
            // set the initial canned answers fragment
            CannedAnswersFragment().also {
                cannedAnswersFragment = it
                replaceFragment(
                    fragment = it,
                    frameId = R.id.canned_answers_activity_content
                )
            }
        } else {
            // recover the current search query if it was saved
            currentSearchQuery = savedInstanceState.getString(CURRENT_SEARCH_EXTRA)
            // Looks up the fragment the fragment manager restored, using the same key written in
            // onSaveInstanceState; the cast throws if a different type is stored there.
            cannedAnswersFragment = supportFragmentManager.getFragment(
                savedInstanceState,
                "CannedAnswersFragment"
            ) as CannedAnswersFragment
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(CURRENT_SEARCH_EXTRA, currentSearchQuery)
        supportFragmentManager.putFragment(outState, "CannedAnswersFragment", cannedAnswersFragment)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.canned_answers_menu, menu)

        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchView = (menu.findItem(R.id.search).actionView as SearchView).apply {
            // Links the search view to the searchable configuration declared for this activity's
            // component.
            setSearchableInfo(searchManager.getSearchableInfo(componentName))
        }

        // Restores the visible search after recreation: a saved "hel" reopens the expanded view
        // showing "hel", and submit=false means no submit event fires.
        currentSearchQuery?.let { searchQuery ->
            if (searchQuery.isNotEmpty()) {
                menu.findItem(R.id.search)?.expandActionView()
                searchView.setQuery(searchQuery, false)
                searchView.isFocusable = true
            }
        }
        // Attached only after the restored query is set, so setQuery does not route back through
        // onQueryTextChange.
        searchView.setOnQueryTextListener(this)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "onOptionsItemSelected")
        return when (item.itemId) {
            // the home/up button is clicked on
            android.R.id.home -> {
                // return whether any modification was made on canned answers, then finish the activity
                setResult(cannedAnswersFragment.cannedAnswersUpdated)
                // The result is set before finish so the caller receives the changed flag.
                finish()

                true
            }
            else -> false
        }
    }

    override fun onBackPressed() {
        // return if any modification was made on canned answers
        setResult(cannedAnswersFragment.cannedAnswersUpdated)

        // setResult must come before super, because the default back handling finishes the
        // activity.
        super.onBackPressed()
    }

    /**
     * The result code is always RESULT_OK; whether anything changed travels only in the boolean
     * extra.
     */
    private fun setResult(cannedAnswersUpdated: Boolean) {
        val extras = Intent().also {
            it.putExtra(CANNED_ANSWERS_UPDATED_EXTRA, cannedAnswersUpdated)
        }
        setResult(RESULT_OK, extras)
    }

    // SearchView.OnQueryTextListener
    override fun onQueryTextSubmit(query: String?) : Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "onQueryTextSubmit: $query")
        // Returning false leaves submit to SearchView's default handling; filtering already
        // happens on every text change.
        return false
    }

    override fun onQueryTextChange(newText: String?) : Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "onQueryTextChange: $newText")
        currentSearchQuery = newText

        // Clearing the text removes the filter instead of filtering by an empty string.
        if (newText.isNullOrEmpty()) {
            cannedAnswersFragment.cancelFilter()
        } else {
            cannedAnswersFragment.setFilter(newText)
        }

        // True marks the text change as handled here.
        return true
    }
}
