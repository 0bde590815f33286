/*
 * Shows the list of transfer targets for a conversation by hosting a TransferFragment, with a
 * toolbar SearchView that filters it. Each text change is stored in currentSearchQuery and passed
 * to the fragment as setFilter, or as cancelFilter when the text is empty. On recreation, the
 * query and the fragment instance come back from the saved state, and the menu re-expands the
 * search with the old text. The screen closes when a TransferConversationSucceededEvent arrives,
 * when the conversation connection conflicts, or when the user presses Up.
 */
package com.quavitro.messenger.conversation.ui.transfer.activities

import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.widget.SearchView

import com.quavitro.messenger.conversation.R
import com.quavitro.messenger.conversation.databinding.TransferActivityBinding
import com.quavitro.messenger.conversation.services.conversation.events.ConversationEvents
import com.quavitro.messenger.conversation.ui.transfer.fragments.TransferFragment
import com.quavitro.messenger.conversation.ui.transfer.models.TransferConversationInformation
import com.quavitro.messenger.core.common.ui.activities.NewBaseActivity
import com.quavitro.messenger.core.common.ui.activities.replaceFragment
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.logging.Logger

import io.reactivex.functions.Consumer

class TransferActivity : NewBaseActivity<TransferActivityBinding>(), SearchView.OnQueryTextListener {

    companion object {
        private const val TAG = "TransferActivity"

        // Extras to handle transfer conversation information
        const val TRANSFER_CONVERSATION_INFORMATION_EXTRA =
                "TransferActivity_TRANSFER_CONVERSATION_INFORMATION_EXTRA"

        // Extra to handle current search
        private const val CURRENT_SEARCH_EXTRA = "TransferActivity_CURRENT_SEARCH_EXTRA"
    }

    /**
     * Null when the launching intent carries no such extra; it is passed to the fragment as it is.
     */
    private val transferConversationInformation by lazy {
        intent.getParcelableExtra<TransferConversationInformation?>(
                TRANSFER_CONVERSATION_INFORMATION_EXTRA
        )
    }

    private lateinit var transferFragment: TransferFragment
    /**
     * Holds the latest text from the SearchView so it can be saved and shown again after
     * recreation.
     */
    private var currentSearchQuery: String? = null

    override fun getViewBinding(): TransferActivityBinding {
        return TransferActivityBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.log(Logger.Level.DEBUG, TAG, "onCreate")
        super.onCreate(savedInstanceState)

        setSupportActionBar(binding.toolbar.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        if (savedInstanceState == null) {
            // Prepare fragment
            transferFragment = TransferFragment().apply {
                arguments = Bundle().apply {
                    // This key is written out here in full, so it has to match the key the
                    // fragment reads its arguments with.
                    putParcelable(
                            "TransferFragment_TRANSFER_CONVERSATION_INFORMATION_EXTRA",
                            transferConversationInformation
                    )
                }
            }
            replaceFragment(
                    fragment = transferFragment,
                    frameId = R.id.transfer_activity_content
            )
        } else {
            // Read here because onCreateOptionsMenu runs after onCreate and uses this value to
            // restore the search field.
            currentSearchQuery = savedInstanceState.getString(CURRENT_SEARCH_EXTRA)
            // Gets back the instance that onSaveInstanceState stored under the class's simple
            // name, so filter calls reach the fragment the system restored.
            transferFragment = supportFragmentManager.getFragment(
                    savedInstanceState,
                    TransferFragment::class.java.simpleName
            ) as TransferFragment
        }

        // Registered in the base activity's compositeDisposable, so a successful transfer closes
        // this screen.
        compositeDisposable.add(
                observeEvent(
                        ConversationEvents.TransferConversationSucceededEvent::class.java,
                        Consumer { finish() }
                )
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate menu resource file.
        menuInflater.inflate(R.menu.transfer_menu, menu)

        // Get the SearchView and set the searchable configuration
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        // Assumes current activity is the searchable activity
        (menu.findItem(R.id.search).actionView as SearchView).let { searchView ->
            searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
            // A null or empty saved query leaves the search collapsed.
            currentSearchQuery?.let {
                if (it.isNotEmpty()) {
                    // Stay in research mode if currentSearchQuery is not empty
                    menu.findItem(R.id.search)?.expandActionView()
                    // Set after the view is expanded. Passing false fills in the text without
                    // submitting it.
                    searchView.setQuery(currentSearchQuery, false)
                    searchView.isFocusable = true
                }
            }
            // Attached only after the restored text is set, so setting it does not call
            // onQueryTextChange again.
            searchView.setOnQueryTextListener(this)
        }

        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.apply {
            // A null query is stored as null and read back as null.
            putString(CURRENT_SEARCH_EXTRA, currentSearchQuery)
        }
        supportFragmentManager.putFragment(
                outState,
                TransferFragment::class.java.simpleName,
                transferFragment
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "onOptionsItemSelected")
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> {
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                super.onOptionsItemSelected(item)
            }
        }
    }

    // SearchView.OnQueryTextListener
    override fun onQueryTextSubmit(query: String?): Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "onQueryTextSubmit: $query")
        // Returning false leaves submission to the SearchView's default handling; filtering
        // happens as the text changes.
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "onQueryTextChange: $newText")
        currentSearchQuery = newText
        // For example, deleting "ann" down to "" calls cancelFilter, while typing "an" calls
        // setFilter("an").
        if (newText.isNullOrEmpty()) {
            transferFragment.cancelFilter()
        } else {
            transferFragment.setFilter(newText)
        }
        return true
    }

    /**
     * A connection conflict closes this screen after the base class has handled it.
     */
    override fun connectionConflicted() {
        super.connectionConflicted()
        finish()
    }
}
