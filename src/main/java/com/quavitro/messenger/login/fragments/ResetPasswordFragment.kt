/*
 * Shows the reset-password form and connects it to the activity-scoped ResetPasswordViewModel.
 * Typing and clicks are passed to the view model as the raw field text. All visible changes come
 * back through the LiveData observers registered in initLiveData: input enabling, button
 * animation, error visibility, prefilled email, tracking and navigation on success. The view model
 * receives the navigation argument only on a fresh start, and it is asked to save its state
 * whenever the fragment saves its own.
 */
package com.quavitro.messenger.login.fragments

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import com.quavitro.messenger.core.common.ui.fragments.VMBaseFragment
import com.quavitro.messenger.core.common.ui.viewmodels.EventObserver
import com.quavitro.messenger.core.components.buttons.ButtonAnimator
import com.quavitro.messenger.core.tracking.trackEvent
import com.quavitro.messenger.core.utils.test.isTest
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible
import com.quavitro.messenger.login.R
import com.quavitro.messenger.login.databinding.ResetPasswordFragmentBinding
import com.quavitro.messenger.login.services.trackers.ResetPassword
import com.quavitro.messenger.login.viewmodels.ResetPasswordViewModel
import androidx.lifecycle.Observer

internal class ResetPasswordFragment :
    VMBaseFragment<ResetPasswordViewModel, ResetPasswordFragmentBinding>() {

  /**
   * This is set in onViewCreated after the observers are registered. That works because LiveData
   * delivers nothing to the view lifecycle owner until it is started, which happens after
   * onViewCreated returns.
   */
  private lateinit var sendButtonAnimator: ButtonAnimator

  private val args: ResetPasswordFragmentArgs by navArgs()

  /**
   * The instance belongs to the activity, so it outlives this fragment's view across recreation.
   */
  override val viewModel: ResetPasswordViewModel by activityViewModels()

  override fun getViewBinding(): ResetPasswordFragmentBinding =
      ResetPasswordFragmentBinding.inflate(layoutInflater)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initLiveData()
    // The enabled and disabled states share the same text and white text colour; they differ only
    // in background. The width is fixed from a dimension resource.
    sendButtonAnimator = ButtonAnimator(binding.forgotPasswordFragmentResetButton)
        .enabledBackground(R.drawable.button_enable_background)
        .enabledText(getString(R.string.forgot_send_link))
        .enabledTextColor(Color.WHITE)
        .disabledBackground(R.drawable.button_disable_background)
        .disabledText(getString(R.string.forgot_send_link))
        .disabledTextColor(Color.WHITE)
        .spinning(R.drawable.button_spinning_background)
        .alphaAnimation(false)
        .width(resources.getDimensionPixelSize(R.dimen.button_width))
        .load()

    // Hook Text Views
    binding.forgotPasswordFragmentEmailInput.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
      }

      override fun afterTextChanged(s: Editable?) {
        // Each edit sends the whole current text, not the changed span.
        viewModel.textChanged(emailInputContent)
      }
    })
    // Hook Buttons
    binding.forgotPasswordFragmentBackButton.setOnClickListener {
      // The back button and the login link behave the same way: both hand control to the
      // activity's back handling.
      activity?.onBackPressed()
    }

    binding.forgotPasswordFragmentLoginLink.setOnClickListener {
      activity?.onBackPressed()
    }

    binding.forgotPasswordFragmentResetButton.setOnClickListener {
      // Only the current text is sent here. Progress and outcome come back through the animator
      // and success observers.
      viewModel.resetPassword(emailInputContent)
    }

    // Runs only on a fresh start. When the fragment is restored, load is not called again, so the
    // argument is not reapplied over the view model's current state.
    if (savedInstanceState == null) {
      viewModel.load(args.email)
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    // Runs before the fragment's own state is written.
    viewModel.saveState()
    super.onSaveInstanceState(outState)
  }

  private fun initLiveData() {
    viewModel.resetPasswordSuccessLiveData.observe(viewLifecycleOwner,
        EventObserver { email ->
          if (email != null) {
            openResetPasswordSuccess(email)
          }
        })
    viewModel.startSendButtonAnimator.observe(viewLifecycleOwner,
        EventObserver { event ->
          if (event && !isTest()) {
            sendButtonAnimator.start()
          }
        })
    viewModel.stopSendButtonAnimator.observe(viewLifecycleOwner,
        EventObserver { event ->
          if (event && !isTest()) {
            sendButtonAnimator.stop { }
          }
        })
    viewModel.endSendButtonAnimator.observe(viewLifecycleOwner,
        EventObserver { event ->
          if (event && !isTest()) {
            sendButtonAnimator.end { }
          }
        })
    viewModel.setEmailLiveData.observe(viewLifecycleOwner,
        EventObserver { email ->
          if (email != null) {
            // setText fires afterTextChanged, so the prefilled email is also reported back through
            // textChanged.
            binding.forgotPasswordFragmentEmailInput.setText(email)
          }
        })
    // This uses a plain Observer, so the latest value is reapplied each time the view is
    // recreated.
    viewModel.emailTextInputEnableLiveData.observe(viewLifecycleOwner,
        Observer { event ->
          binding.forgotPasswordFragmentEmailInput.isEnabled = event
        })
    viewModel.resetButtonInputEnableLiveData.observe(viewLifecycleOwner,
        Observer { event ->
          sendButtonAnimator.reset(event)
        })
    viewModel.errorVisibilityLiveData.observe(viewLifecycleOwner,
        Observer {
          // A null value leaves the error message as it is.
          it?.let {
            setErrorMessageVisibility(it)
          }
        })
    viewModel.trackResetPasswordEvent.observe(viewLifecycleOwner,
        EventObserver { event ->
          if (event != null) {
            trackResetPasswordEvent(event)
          }
        })
  }

  private fun setErrorMessageVisibility(visible: Boolean) {
    if (visible) {
      binding.forgotPasswordFragmentErrorMessage.visible()
    } else {
      binding.forgotPasswordFragmentErrorMessage.gone()
    }
  }

  private fun openResetPasswordSuccess(email: String) {
    val action =
        ResetPasswordFragmentDirections
            .actionResetPasswordFragmentToResetPasswordSuccessFragment(email)
    // Moves to the success screen, passing the email the view model reported.
    NavHostFragment.findNavController(this).navigate(action)
  }

  private fun trackResetPasswordEvent(event: ResetPassword) {
    trackEvent(event)
  }

  /**
   * Read afresh from the field on every access. toString gives a string even when the field is
   * empty.
   */
  private val emailInputContent: String
    get() = binding.forgotPasswordFragmentEmailInput.text.toString()
}
