/*
 * Shows one user's profile by hosting a ProfileFragment inside a layout with a toolbar. onCreate
 * reads the user id from the launching intent and hands it to a new fragment as an argument, but
 * only on first creation. On recreation it instead looks up the fragment that onSaveInstanceState
 * registered with the fragment manager under the key "ProfileFragment", so both methods must keep
 * using that same key. The toolbar's up button closes the activity.
 */
package com.quavitro.messenger.profile.ui.activities

import android.os.Bundle
import android.view.MenuItem
import com.quavitro.messenger.core.common.ui.activities.NewBaseActivity
import com.quavitro.messenger.core.common.ui.activities.replaceFragment
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.profile.R
import com.quavitro.messenger.profile.databinding.ProfileActivityBinding
import com.quavitro.messenger.profile.ui.fragments.ProfileFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(NewBaseActivity::class)
class ProfileActivity :
    Hilt_ProfileActivity<ProfileActivityBinding>() {

    companion object {
        private const val TAG: String = "ProfileActivity"
        /**
         * Prefixed with the tag, so callers put the id under "ProfileActivity_USER_ID_EXTRA".
         */
        const val USER_ID_EXTRA = "${TAG}_USER_ID_EXTRA"
    }

    /**
     * Lazy so the intent is read only when first used. A missing extra gives 0. Its getter is renamed
     * because android-all's Context has a hidden getUserId().
     */
    @get:JvmName("getProfileUserId")
    private val userId by lazy { intent.getIntExtra(USER_ID_EXTRA, 0) }

    private lateinit var profileFragment: ProfileFragment

    override fun getViewBinding(): ProfileActivityBinding =
        ProfileActivityBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.log(Logger.Level.DEBUG, TAG, "onCreate")
        super.onCreate(savedInstanceState)

        // Setup action bar as toolbar
        with(binding.toolbar) {
            setSupportActionBar(root)
            // Add back button
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        // First creation of the activity
        if (savedInstanceState == null) {
            profileFragment = ProfileFragment()
            val bundle = Bundle().apply {
                // The fragment gets the id under its own literal key, not under USER_ID_EXTRA; an
                // intent without the extra passes 0.
                putInt("ProfileFragment_USER_ID_EXTRA", userId)
            }
            profileFragment.arguments = bundle

            // Show the profile fragment in the activity content
            replaceFragment(profileFragment, R.id.profile_activity_content)
        } else {
            // The non-null cast throws if no fragment was saved under this key.
            profileFragment = supportFragmentManager.getFragment(savedInstanceState, "ProfileFragment") as ProfileFragment
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        supportFragmentManager.putFragment(outState, "ProfileFragment", profileFragment)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "onOptionsItemSelected")
        return when (item.itemId) {
            android.R.id.home -> {
                // Returning true marks the up press as handled; other items fall through as
                // unhandled.
                finish()
                true
            }

            else -> false
        }
    }
}
