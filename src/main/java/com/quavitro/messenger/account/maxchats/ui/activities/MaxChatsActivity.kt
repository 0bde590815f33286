/*
 * Hosts the chat-limit fragment under a toolbar with an up button and turns the fragment's
 * callbacks into loader visibility and the activity result. On first creation it adds a new
 * fragment. After recreation it takes the same fragment back from the saved state, and it
 * reconnects the callback link on every onCreate. A successful update returns RESULT_OK and closes
 * the screen. A failure only hides the loader.
 */
package com.quavitro.messenger.account.maxchats.ui.activities

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import com.quavitro.messenger.account.R
import com.quavitro.messenger.account.databinding.MaxChatsBinding
import com.quavitro.messenger.account.maxchats.ui.fragments.MaxChatsFragment
import com.quavitro.messenger.core.common.ui.activities.NewBaseActivity
import com.quavitro.messenger.core.common.ui.activities.replaceFragment
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible

class MaxChatsActivity : NewBaseActivity<MaxChatsBinding>(), MaxChatsFragment.MaxChatsFragmentCallbacks {
    /**
     * Assigned on both branches of onCreate before any other use.
     */
    private lateinit var maxChatsFragment: MaxChatsFragment

    override fun getViewBinding(): MaxChatsBinding = MaxChatsBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.log(Logger.Level.DEBUG, TAG, "onCreate")
        super.onCreate(savedInstanceState)

        // toolbar
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // screen content
        if (savedInstanceState == null) {
            maxChatsFragment = MaxChatsFragment()
            replaceFragment(maxChatsFragment, R.id.max_chats_fragment_container)
        } else {
            // The non-null cast relies on onSaveInstanceState having stored the fragment under
            // this key.
            maxChatsFragment =
                supportFragmentManager.getFragment(savedInstanceState, MaxChatsFragment.TAG) as MaxChatsFragment
        }
        // The callbacks field does not survive recreation, so it is reassigned on both paths.
        maxChatsFragment.callbacks = this
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores a reference to the fragment so that the else branch of onCreate finds the same
        // instance.
        supportFragmentManager.putFragment(outState, MaxChatsFragment.TAG, maxChatsFragment)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            // The up arrow closes the screen without setting a result.
            finish()
            true
        }
        else -> {
            super.onOptionsItemSelected(item)
        }
    }

    // region MaxChatsFragment.MaxChatsFragmentCallbacks

    override fun maxChatsItemSelected() {
        // Shown when a new value is picked and hidden again by either outcome.
        binding.maxChatsLoader.visible()
    }

    override fun maxChatsUpdateSucceeded() {
        Logger.log(Logger.Level.DEBUG, TAG, "onUpdateMaxChatsSuccess")
        binding.maxChatsLoader.gone()
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun maxChatsUpdateFailed() {
        binding.maxChatsLoader.gone()
    }

    // endregion

    companion object {
        private const val TAG = "MaxChatsActivity"
    }
}
