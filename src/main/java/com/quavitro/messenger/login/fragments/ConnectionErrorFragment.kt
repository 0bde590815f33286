/*
 * Shows a retry screen after a connection failure and sends the user on once a retry succeeds.
 * Both view models are scoped to the host activity, so their state and events are shared with its
 * other screens. A retry click starts the button spinner and asks the login view model for the
 * profile account. A true login-success event is passed on to the connection-error view model,
 * whose events open either the main activity or onboarding and then finish the current activity.
 * Spinner start, stop and end events from both view models drive the retry button, except when
 * isTest() is true.
 */
package com.quavitro.messenger.login.fragments

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import com.quavitro.messenger.actions.Actions
import com.quavitro.messenger.core.common.ui.fragments.VMBaseFragment
import com.quavitro.messenger.core.common.ui.viewmodels.EventObserver
import com.quavitro.messenger.core.components.buttons.ButtonAnimator
import com.quavitro.messenger.core.utils.test.isTest
import com.quavitro.messenger.login.R
import com.quavitro.messenger.login.databinding.ConnectionErrorFragmentBinding
import com.quavitro.messenger.login.viewmodels.ConnectionErrorViewModel
import com.quavitro.messenger.login.viewmodels.LoginViewModel
import com.quavitro.messenger.notification.services.models.PushNotification
import com.quavitro.messenger.onboarding.activities.OnBoardingActivity
import com.quavitro.messenger.onboarding.services.OnBoardingStep

class ConnectionErrorFragment : VMBaseFragment<LoginViewModel, ConnectionErrorFragmentBinding>() {

    companion object {
        const val TAG = "ConnectionErrorFragment"
    }

    /**
     * Activity-scoped, so every fragment of the host activity sees this same instance; its state
     * is saved in onSaveInstanceState.
     */
    override val viewModel by activityViewModels<LoginViewModel>()
    private val connectionErrorViewModel by activityViewModels<ConnectionErrorViewModel>()

    /**
     * Assigned in initRetryButtonAnimator, which onViewCreated runs before the click listener and
     * the observers that use it are attached.
     */
    private lateinit var retryButtonAnimator: ButtonAnimator

    override fun getViewBinding(): ConnectionErrorFragmentBinding {
        return ConnectionErrorFragmentBinding.inflate(layoutInflater)
    }

    /* LIFECYCLE */

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initActionBar()
        // Must come before initLiveData, whose observers call the animator; touching it
        // uninitialised would throw.
        initRetryButtonAnimator()
        initLiveData()
        binding.retryButton.setOnClickListener {
            // Under tests the animation is skipped, but the profile request is still sent.
            if (!isTest()) {
                retryButtonAnimator.start()
            }
            viewModel.getProfileAccount(activity)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the login view model state before the superclass writes the bundle.
        viewModel.saveState()
        super.onSaveInstanceState(outState)
    }

    /* PRIVATE METHODS */

    private fun initActionBar() {
        (activity as AppCompatActivity?)?.apply {
            // The toolbar becomes the activity's action bar. The empty title hides the default
            // label, and the up arrow is turned on.
            setSupportActionBar(binding.toolbar)
            title = ""
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun initRetryButtonAnimator() {
        // Enabled and disabled states share the same label and white text, so only the background
        // shows which state the button is in.
        retryButtonAnimator = ButtonAnimator(binding.retryButton)
            .enabledBackground(R.drawable.button_enable_background)
            .enabledText(getString(R.string.global_action_retry))
            .enabledTextColor(Color.WHITE)
            .disabledBackground(R.drawable.button_disable_background)
            .disabledText(getString(R.string.global_action_retry))
            .disabledTextColor(Color.WHITE)
            .spinning(R.drawable.button_spinning_background)
            .alphaAnimation(false)
            .load()

        // we need to add a GlobalLayoutListener to the button, and when its size is known, reset the size of the animator
        binding.retryButton.viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                // The listener removes itself on its first call, so the width is set once, after
                // layout has measured the button, and not on every later layout pass.
                override fun onGlobalLayout() {
                    binding.retryButton.viewTreeObserver
                        .removeOnGlobalLayoutListener(this)
                    retryButtonAnimator.width(binding.retryButton.width)
                        .load()
                }
            })
    }

    private fun initLiveData() {
        // Only a true value is passed on to the connection-error view model; false is ignored.
        viewModel.loginSuccessLiveData.observe(viewLifecycleOwner, EventObserver { value ->
            if (value) {
                connectionErrorViewModel.retryButtonClicked()
            }
        })
        viewModel.startSendButtonAnimator.observe(viewLifecycleOwner, EventObserver { value ->
            if (value && !isTest()) {
                retryButtonAnimator.start()
            }
        })
        viewModel.stopSendButtonAnimator.observe(viewLifecycleOwner, EventObserver { value ->
            if (value && !isTest()) {
                retryButtonAnimator.stop {}
            }
        })

        viewModel.endSendButtonAnimator.observe(viewLifecycleOwner, EventObserver { value ->
            if (value && !isTest()) {
                retryButtonAnimator.end {}
            }
        })

        // ConnectionErrorViewModel
        connectionErrorViewModel.openMainActivityEventLiveData.observe(
            viewLifecycleOwner,
            EventObserver { openMainActivity ->
                if (openMainActivity) {
                    openMainActivity()
                }
            })

        connectionErrorViewModel.openOnBoardingActivityEventLiveData.observe(
            viewLifecycleOwner,
            EventObserver { onBoardingRequiredStep ->
                onBoardingRequiredStep?.let {
                    openOnBoardingActivity(it)
                }
            })

        // Either view model can end the spinner, so both end events are observed.
        connectionErrorViewModel.endSendButtonAnimator.observe(viewLifecycleOwner, EventObserver { value ->
            if (value && !isTest()) {
                retryButtonAnimator.end {}
            }
        })
    }

    private fun openMainActivity() {
        activity?.let {
            val intent = Actions.openMainActivityIntent(it)
            // The push notification extra is moved from this activity's intent to the new one.
            // Removing it means a later read of this intent no longer finds it.
            val notification: PushNotification? =
                it.intent.getParcelableExtra("NotificationService_PUSH_NOTIFICATION_INTENT")
            it.intent.removeExtra("NotificationService_PUSH_NOTIFICATION_INTENT")
            notification?.let {
                intent.putExtra("NotificationService_PUSH_NOTIFICATION_INTENT", notification)
            }
            it.startActivity(intent)
            // Finishing removes this activity from the back stack, so back does not return to the
            // error screen.
            it.finish()
        }
    }

    private fun openOnBoardingActivity(onBoardingRequiredStep: OnBoardingStep) {
        activity?.let {
            val intent = Intent(it, OnBoardingActivity::class.java)
            intent.putExtra("OnBoardingActivity_STEP_EXTRA", onBoardingRequiredStep)
            it.startActivity(intent)

            val fadeIn = R.anim.fade_in
            val fadeOut = R.anim.fade_out

            // Called right after startActivity so the fade animations apply to this transition.
            it.overridePendingTransition(fadeIn, fadeOut)

            it.finish()
        }
    }
}
