/*
 * Hosts the notification preferences screen, which sets the toolbar as the action bar with an up
 * arrow and places the preferences fragment in its container. The up arrow and a connection
 * conflict both close the screen.
 */
package com.quavitro.messenger.account.notification.preferences.ui.activities

import android.os.Bundle
import android.view.MenuItem
import com.quavitro.messenger.account.R
import com.quavitro.messenger.account.databinding.NotificationPreferencesBinding
import com.quavitro.messenger.account.notification.preferences.ui.fragments.NotificationPreferencesFragment
import com.quavitro.messenger.core.common.ui.activities.NewBaseActivity
import com.quavitro.messenger.core.logging.Logger

class NotificationPreferencesActivity : NewBaseActivity<NotificationPreferencesBinding>() {

    companion object {
        private const val TAG = "NotificationPreferencesActivity"
    }

    override fun getViewBinding(): NotificationPreferencesBinding =
        NotificationPreferencesBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.log(Logger.Level.DEBUG, TAG, "onCreate")

        super.onCreate(savedInstanceState)

        setSupportActionBar(binding.toolbar.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Using replace rather than add leaves only one preferences fragment in the container each
        // time this runs.
        supportFragmentManager.beginTransaction()
            .replace(R.id.notification_preferences_fragment_container, NotificationPreferencesFragment())
            .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            // The up arrow acts as back: the screen closes and the click is reported as handled.
            finish()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun connectionConflicted() {
        super.connectionConflicted()

        // The base handling runs first, and then the screen is closed.
        finish()
    }

}
