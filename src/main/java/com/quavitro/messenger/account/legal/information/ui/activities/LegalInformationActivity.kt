/*
 * Hosts the legal-information fragment and hands its data back to the caller. On first creation,
 * the expert data from the launching intent goes to a new fragment. After recreation, the fragment
 * instance is restored from saved state. Leaving by the up button or by back puts the fragment's
 * current expertInformation into a RESULT_OK intent.
 */
package com.quavitro.messenger.account.legal.information.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.quavitro.messenger.account.R
import com.quavitro.messenger.account.databinding.LegalInformationActivityBinding
import com.quavitro.messenger.account.legal.information.ui.fragments.LegalInformationFragment
import com.quavitro.messenger.core.common.ui.activities.NewBaseActivity
import com.quavitro.messenger.core.common.ui.activities.replaceFragment
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.profile.ui.models.ExpertLegalInformation

class LegalInformationActivity : NewBaseActivity<LegalInformationActivityBinding>() {

    companion object {
        private const val TAG = "LegalInformationActivity"
        /**
         * Both keys are prefixed with TAG: one is read by expertInformation from the incoming
         * intent, the other is written by setActivityResult.
         */
        const val EXPERT_INFORMATION_EXTRA = "${TAG}_EXPERT_INFORMATION_EXTRA"
        const val EXPERT_INFORMATION_RESULT_EXTRA = "${TAG}_EXPERT_INFORMATION_RESULT_EXTRA"
    }

    /**
     * Read from the intent on first access; null when the extra is absent.
     */
    private val expertInformation: ExpertLegalInformation? by lazy {
        intent.getParcelableExtra<ExpertLegalInformation>(EXPERT_INFORMATION_EXTRA)
    }
    /**
     * Assigned in both branches of onCreate, so it must not be read before onCreate runs.
     */
    private lateinit var legalInformationFragment: LegalInformationFragment

    override fun getViewBinding() = LegalInformationActivityBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.log(Logger.Level.DEBUG, TAG, "onCreate")
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Only a fresh start creates and adds the fragment; on recreation the fragment manager has
        // already restored it.
        if (savedInstanceState == null) {
            legalInformationFragment = LegalInformationFragment()
            val bundle = Bundle()
            bundle.putParcelable("LegalInformationFragment_EXPERT_INFORMATION_EXTRA", expertInformation)
            legalInformationFragment.arguments = bundle

            replaceFragment(legalInformationFragment, R.id.legal_information_activity_content)
        } else {
            // Fetches the fragment stored under the same key in onSaveInstanceState.
            legalInformationFragment = supportFragmentManager.getFragment(savedInstanceState, "LegalInformationFragment")
                    as LegalInformationFragment
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        supportFragmentManager.putFragment(outState, "LegalInformationFragment", legalInformationFragment)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "onOptionsItemSelected")
        return when (item.itemId) {
            android.R.id.home -> {
                // The result is set before finish so the caller receives it.
                setActivityResult(legalInformationFragment.expertInformation)
                finish()
                true
            }
            else -> false
        }
    }

    override fun onBackPressed() {
        // Set before super.onBackPressed, which may finish the activity, so the result is already
        // in place.
        setActivityResult(legalInformationFragment.expertInformation)
        super.onBackPressed()
    }

    private fun setActivityResult(expertInformation: ExpertLegalInformation?) {
        val intent = Intent().apply {
            putExtra(EXPERT_INFORMATION_RESULT_EXTRA, expertInformation)
        }
        setResult(Activity.RESULT_OK, intent)
    }
}
