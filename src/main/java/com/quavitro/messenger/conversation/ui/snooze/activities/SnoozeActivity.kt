/*
 * Hosts a SnoozeFragment under a toolbar with a back arrow. On first creation it passes the
 * SnoozeConversationInformation from the launching intent into the fragment's arguments and
 * inserts the fragment. On recreation it gets back the same fragment instance using the key that
 * onSaveInstanceState wrote. Both the back arrow and a conflicted conversation connection finish
 * the activity.
 */
package com.quavitro.messenger.conversation.ui.snooze.activities

import android.os.Bundle
import android.view.MenuItem
import com.quavitro.messenger.conversation.R
import com.quavitro.messenger.conversation.databinding.SnoozeActivityBinding
import com.quavitro.messenger.conversation.ui.snooze.fragments.SnoozeFragment
import com.quavitro.messenger.conversation.ui.snooze.models.SnoozeConversationInformation
import com.quavitro.messenger.core.common.ui.activities.NewBaseActivity
import com.quavitro.messenger.core.common.ui.activities.replaceFragment
import com.quavitro.messenger.core.logging.Logger

/**
 * Activity used to snooze a conversation
 */
class SnoozeActivity : NewBaseActivity<SnoozeActivityBinding>() {

    /* -- Properties */

    override fun getViewBinding(): SnoozeActivityBinding = SnoozeActivityBinding.inflate(layoutInflater)

    /**
     * This is null when the intent lacks the extra. It is only read in onCreate when there is no
     * saved state.
     */
    private val snoozeConversationInformation: SnoozeConversationInformation? by lazy {
        intent.getParcelableExtra<SnoozeConversationInformation>(SNOOZE_CONVERSATION_INFORMATION_EXTRA)
    }

    /**
     * Both branches of onCreate assign this, and onSaveInstanceState depends on that assignment.
     */
    private lateinit var snoozeFragment: SnoozeFragment

    /* -- Life cycle */

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.log(Logger.Level.DEBUG, TAG, "onCreate")

        super.onCreate(savedInstanceState)

        // add the toolbar as a support action bar
        setSupportActionBar(binding.toolbar.root)

        // and show the back arrow
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        if (savedInstanceState == null) {
            snoozeFragment = SnoozeFragment()
            snoozeFragment.arguments = Bundle().apply {
                // This argument key is separate from SNOOZE_CONVERSATION_INFORMATION_EXTRA, which
                // only names the intent extra.
                putParcelable("SnoozeFragment_SNOOZE_CONVERSATION_INFORMATION_EXTRA", snoozeConversationInformation)
            }
            replaceFragment(snoozeFragment, R.id.snooze_activity_content)
        } else {
            // The key must equal the one used in onSaveInstanceState. The cast throws if the
            // stored fragment has a different type.
            snoozeFragment = supportFragmentManager.getFragment(savedInstanceState, "SnoozeFragment") as SnoozeFragment
        }
    }

    /** Save fragment instance state */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        supportFragmentManager.putFragment(outState, "SnoozeFragment", snoozeFragment)
    }

    /* -- Menu options */

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "onOptionsItemSelected")

        return when (item.itemId) {
            // This is the back arrow enabled above. Returning true marks the item as handled.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /* -- Communication methods */

    /** Finish the activity when the connection to the conversation is conflicted */
    override fun connectionConflicted() {
        // The base handling runs first, and then the activity closes.
        super.connectionConflicted()

        finish()
    }

    /* -- Companion */

    companion object {

        /**
         * Launchers put the SnoozeConversationInformation in the intent under this key.
         */
        const val SNOOZE_CONVERSATION_INFORMATION_EXTRA =
            "SnoozeActivity_SNOOZE_CONVERSATION_INFORMATION_EXTRA"

        private const val TAG = "SnoozeActivity"
    }

}
