/*
 * Hosts the onboarding navigation graph. When started with an OnBoardingStep extra, it skips ahead
 * to the spoken-languages or expertise screen. The extra is read in onStart and then removed from
 * the intent, so the jump happens once rather than on every restart.
 */
package com.quavitro.messenger.onboarding.activities

import android.view.MenuItem
import com.quavitro.messenger.core.common.ui.activities.NewBaseActivity
import androidx.navigation.findNavController
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.onboarding.R
import com.quavitro.messenger.onboarding.databinding.OnboardingActivityBinding
import com.quavitro.messenger.onboarding.services.OnBoardingStep
import com.quavitro.messenger.onboarding.services.OnBoardingStepId
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(NewBaseActivity::class)
class OnBoardingActivity : Hilt_OnBoardingActivity<OnboardingActivityBinding>() {

    companion object {
        private const val TAG = "OnBoardingActivity"

        const val STEP_EXTRA = "${TAG}_STEP_EXTRA"
    }

    override fun getViewBinding(): OnboardingActivityBinding = OnboardingActivityBinding.inflate(layoutInflater)

    override fun onStart() {
        super.onStart()

        val onboardingStepExtra = intent.getParcelableExtra<OnBoardingStep>(STEP_EXTRA)

        // Removing the extra stops a later onStart on the same intent, such as on return from the
        // background, from navigating again.
        intent.removeExtra(STEP_EXTRA)

        onboardingStepExtra?.onBoardingStepId?.let { stepId ->
            when (stepId) {
                OnBoardingStepId.LANGUAGES -> findNavController(R.id.nav_host_fragment)
                    .navigate(R.id.action_personalInformationFragment_to_spokenLanguagesFragment)
                // Order matters: the first action makes the languages screen current, and the
                // second action starts from there. Languages then stays on the back stack below
                // expertise.
                OnBoardingStepId.EXPERTISES -> findNavController(R.id.nav_host_fragment).apply {
                    navigate(R.id.action_personalInformationFragment_to_spokenLanguagesFragment)
                    navigate(R.id.action_spokenLanguagesFragment_to_expertiseFragment)
                }
                else -> {
                    // Other steps need no navigation
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "onOptionsItemSelected")
        return when (item.itemId) {
            android.R.id.home -> {
                // The toolbar up button behaves like system back; any other item returns false so
                // default handling continues.
                onBackPressed()
                true
            }
            else -> {
                false
            }
        }
    }
}
