/*
 * Hosts the full rewards list screen: it takes the reward list from its launching intent and hands
 * it to a RewardsFragment through the fragment's arguments. It then places that fragment in the
 * content container. The toolbar serves as the action bar, and its up arrow closes the screen.
 */
package com.quavitro.messenger.core.rewards.ui.activities

import android.os.Bundle
import android.view.MenuItem
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.common.ui.activities.NewBaseActivity
import com.quavitro.messenger.core.databinding.RewardsActivityBinding
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.rewards.ui.fragments.RewardsFragment

internal class RewardsActivity : NewBaseActivity<RewardsActivityBinding>() {

    companion object {
        const val EXTRA_REWARDS = "RewardsActivity.EXTRA_REWARDS"
        private const val TAG = "RewardsActivity"
    }

    override fun getViewBinding(): RewardsActivityBinding = RewardsActivityBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.log(Logger.Level.DEBUG, TAG, "onCreate")
        super.onCreate(savedInstanceState)

        setSupportActionBar(binding.toolbar.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val rewardsFragment = RewardsFragment()
        // The extra is copied under the fragment's own key, so callers use EXTRA_REWARDS while the
        // fragment reads its argument key. A missing extra is stored as null.
        val data = Bundle().apply { putParcelableArrayList("RewardsFragment.EXTRA_REWARDS", intent.getParcelableArrayListExtra(EXTRA_REWARDS)) }
        rewardsFragment.arguments = data

        supportFragmentManager.beginTransaction()
            .replace(R.id.rewards_activity_content, rewardsFragment)
            .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else              -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Closes the screen once the base class has handled the conflict.
     */
    override fun connectionConflicted() {
        super.connectionConflicted()
        finish()
    }
}
