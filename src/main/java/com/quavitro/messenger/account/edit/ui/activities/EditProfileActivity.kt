/*
 * Hosts the profile-editing fragment under a toolbar titled with the current profile's full name
 * and a back arrow that closes the screen. On first creation it builds the fragment and copies the
 * rewards count from the launching intent into the fragment's arguments. On recreation it takes
 * the same fragment back from the saved state. The fragment reports camera and picker taps to this
 * activity, which opens them through the base activity. Uploaded files then come back through
 * uploadRequested and are handed to the fragment.
 */
package com.quavitro.messenger.account.edit.ui.activities

import android.os.Bundle
import android.view.MenuItem
import com.quavitro.messenger.account.R
import com.quavitro.messenger.account.databinding.EditProfileActivityBinding
import com.quavitro.messenger.account.edit.ui.fragments.EditProfileFragment
import com.quavitro.messenger.core.common.ui.activities.NewBaseActivity
import com.quavitro.messenger.core.common.ui.activities.UploadFile
import com.quavitro.messenger.core.common.ui.activities.replaceFragment
import com.quavitro.messenger.core.common.ui.events.PickerEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.extensions.getFullName
import com.quavitro.messenger.core.profile.services.models.Profile

class EditProfileActivity : NewBaseActivity<EditProfileActivityBinding>(),
    EditProfileFragment.EditProfileFragmentCallbacks {

    /**
     * Assigned in both branches of onCreate, so onSaveInstanceState and uploadRequested can rely
     * on it afterwards.
     */
    private lateinit var editProfileFragment: EditProfileFragment

    companion object {
        private const val TAG = "EditProfileActivity"
        const val REWARDS_COUNT_EXTRA = "EditProfileActivity_REWARDS_COUNT_EXTRA"
    }

    override fun getViewBinding(): EditProfileActivityBinding = EditProfileActivityBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.log(Logger.Level.DEBUG, TAG, "onCreate")
        super.onCreate(savedInstanceState)

        val instance = Profile.getInstance()

        setSupportActionBar(binding.toolbar.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = instance.getFullName()

        // Only a fresh start builds a fragment; after recreation the fragment manager already
        // holds the earlier one, which is looked up by the key saved in onSaveInstanceState.
        if (savedInstanceState == null) {
            // A launch without the extra gives a rewards count of 0.
            val rewardsCount = intent.getIntExtra(REWARDS_COUNT_EXTRA, 0)
            val fragmentArguments = Bundle().apply {
                putInt("EditProfileFragment_REWARDS_COUNT_EXTRA", rewardsCount)
            }
            val fragment = EditProfileFragment()
            editProfileFragment = fragment
            fragment.arguments = fragmentArguments
            replaceFragment(editProfileFragment, R.id.edit_profile_activity_content)
        } else {
            val fragment = supportFragmentManager.getFragment(savedInstanceState, "EditProfileFragment")
            editProfileFragment = (fragment as EditProfileFragment)
        }
        // Runs after either branch, so a new or a restored fragment both report their taps to this
        // activity.
        editProfileFragment.setEditProfileFragmentCallbacks(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This key must match the one read by getFragment in onCreate.
        supportFragmentManager.putFragment(outState, "EditProfileFragment", editProfileFragment)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "onOptionsItemSelected")
        return when (item.itemId) {
            // The up arrow enabled in onCreate just finishes; other items return false so they are
            // handled elsewhere.
            android.R.id.home -> {
                finish()
                true
            }
            else -> false
        }
    }

    override fun onOpenCameraClicked() {
        requestCamera()
    }

    override fun onOpenPickerClicked() {
        requestPicker(PickerEvent(false))
    }

    override fun uploadRequested(uploadFile: UploadFile) {
        // The base activity handles the file first, then the fragment receives it.
        super.uploadRequested(uploadFile)
        editProfileFragment.uploadFile(uploadFile)
    }
}
