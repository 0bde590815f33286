/*
 * Hosts SupportFragment in a screen whose toolbar up arrow closes the activity. onCreate installs
 * the toolbar as the action bar and puts a new fragment into the container. The activity also
 * finishes when the base class reports a connection conflict.
 */
package com.quavitro.messenger.account.support.ui.activities

import android.os.Bundle
import android.view.MenuItem

import com.quavitro.messenger.account.R
import com.quavitro.messenger.account.databinding.SupportBinding
import com.quavitro.messenger.account.support.ui.fragments.SupportFragment
import com.quavitro.messenger.core.common.ui.activities.NewBaseActivity
import com.quavitro.messenger.core.logging.Logger

class SupportActivity : NewBaseActivity<SupportBinding>() {

    companion object {
        private const val TAG = "SupportActivity"
    }

    override fun getViewBinding() = SupportBinding.inflate(layoutInflater)


    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.log(Logger.Level.DEBUG, TAG, "onCreate")

        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // This runs on every onCreate, including recreation, so any restored fragment in the
        // container is replaced by a fresh one.
        supportFragmentManager.beginTransaction()
            .replace(R.id.support_fragment_container, SupportFragment())
            .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "onOptionsItemSelected")
        return when (item.itemId) {
            // The home id is the toolbar's up arrow, which closes the screen. Returning false for
            // other items leaves them to default handling.
            android.R.id.home -> {
                finish()
                true
            }
            else -> false
        }
    }

    override fun connectionConflicted() {
        // Base handling runs first, then the screen closes.
        super.connectionConflicted()
        finish()
    }
}
