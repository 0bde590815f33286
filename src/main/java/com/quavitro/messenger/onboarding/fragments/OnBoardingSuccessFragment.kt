/*
 * Closing onboarding screen. Tapping its button records a sign-up-submitted analytics event and
 * then starts the main activity, using an intent built by Actions.
 */
package com.quavitro.messenger.onboarding.fragments

import android.os.Bundle
import android.view.View
import com.quavitro.messenger.actions.Actions
import com.quavitro.messenger.core.common.ui.fragments.BaseFragment
import com.quavitro.messenger.core.tracking.FirebaseAnalyticsManager
import com.quavitro.messenger.onboarding.databinding.OnboardingSuccessFragmentBinding
import com.quavitro.messenger.onboarding.trackers.OnBoardingTrackers

class OnBoardingSuccessFragment : BaseFragment<OnboardingSuccessFragmentBinding>() {

    override fun getViewBinding(): OnboardingSuccessFragmentBinding = OnboardingSuccessFragmentBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.takeQuizButton.setOnClickListener { openMainActivity() }
    }

    private fun openMainActivity() {
        // The event is tracked before the context check, so it is recorded even if the fragment
        // has been detached and no activity starts.
        FirebaseAnalyticsManager.trackEvent(OnBoardingTrackers.SignUpSubmitted())

        // Skips the launch when the fragment has no context, such as after it is detached.
        context?.let {
            val mainActivityIntent = Actions.openMainActivityIntent(it)
            startActivity(mainActivityIntent)
        }
    }
}
