/*
 * Runs the login screen. It links the email and password fields and the login button to a
 * LoginViewModel shared with the host activity, and reacts to events from that view model. Those
 * events fill in the fields, animate the button, show error snackbars or launch the main activity.
 * Each text change sends both field values to the view model, and a click sends them, with the
 * activity, to login. Setup order matters: the button animator must exist before the observers
 * that use it are attached, and init runs only on first creation.
 */
package com.quavitro.messenger.login.fragments

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.snackbar.Snackbar
import com.quavitro.messenger.actions.Actions
import com.quavitro.messenger.core.common.ui.fragments.VMBaseFragment
import com.quavitro.messenger.core.common.ui.viewmodels.EventObserver
import com.quavitro.messenger.core.components.buttons.ButtonAnimator
import com.quavitro.messenger.core.utils.test.isTest
import com.quavitro.messenger.core.utils.text.isValidEmail
import com.quavitro.messenger.core.utils.view.SnackbarType
import com.quavitro.messenger.core.utils.view.action
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.hideKeyboard
import com.quavitro.messenger.login.R
import com.quavitro.messenger.login.databinding.QuavitroLoginFragmentBinding
import com.quavitro.messenger.login.viewmodels.LoginViewModel
import com.quavitro.messenger.notification.services.models.PushNotification

class QuaviTroLoginFragment : VMBaseFragment<LoginViewModel, QuavitroLoginFragmentBinding>() {

    /** The button animator used to log in */
    private lateinit var loginButtonAnimator: ButtonAnimator

    /** @suppress */
    companion object {
        /**
         * Argument key for a boolean. When it is true, onViewCreated calls logout before anything
         * else the user does. A missing key reads as false.
         */
        const val LOGOUT_EXTRA = "LoginFragment_LOGOUT_EXTRA"
    }

    /**
     * Scoped to the host activity, so other fragments of that activity share this instance. It
     * outlives this fragment's view and configuration changes.
     */
    override val viewModel: LoginViewModel by activityViewModels()

    /** @suppress */
    override fun getViewBinding(): QuavitroLoginFragmentBinding = QuavitroLoginFragmentBinding.inflate(layoutInflater)

    /** @suppress */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must come before initLiveData. Several observers call the lateinit loginButtonAnimator,
        // and touching it before assignment would throw.
        initLoginButtonAnimator()
        initLiveData()

        // Check if there is logout extra
        arguments?.let {
            if (it.getBoolean(LOGOUT_EXTRA)) {
                viewModel.logout()
            }
        }

        // Fires on both gaining and losing focus. checkEmailAddress acts only once the field has
        // lost focus.
        binding.emailInput.setOnFocusChangeListener { _, _ ->
            checkEmailAddress()
        }

        binding.emailInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Both fields are sent on every edit, so the view model always judges the current
                // pair rather than one field alone.
                viewModel.emailTextChanged(binding.emailInput.text.toString(), binding.passwordInput.text.toString())
            }

            override fun beforeTextChanged(sequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                // NO OP
            }

            override fun onTextChanged(sequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                // NO OP
            }
        })

        binding.passwordInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Mirrors the email watcher, again sending the latest values of both fields.
                viewModel.passwordTextChanged(binding.emailInput.text.toString(), binding.passwordInput.text.toString())
            }

            override fun beforeTextChanged(sequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                // NO OP
            }

            override fun onTextChanged(sequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                // NO OP
            }
        })

        // Any editor action hides the keyboard and then triggers the same path as tapping login.
        // The lambda returns the result of performClick, which is true here because the button has
        // a click listener, so the action counts as handled.
        binding.passwordInput.setOnEditorActionListener { _, _, _ ->
            binding.passwordInput.hideKeyboard()
            binding.loginButton.performClick()
        }

        binding.forgotPasswordLink.setOnClickListener { openResetPassword() }

        binding.loginButton.setOnClickListener {
            viewModel.login(activity, binding.emailInput.text.toString(), binding.passwordInput.text.toString())
        }

        // A non-null state means recreation; the activity-scoped view model already holds its
        // state then, and calling init again is skipped.
        if (savedInstanceState == null) {
            viewModel.init()
        }
    }

    /** @suppress */
    override fun onSaveInstanceState(outState: Bundle) {
        // The view model saves its own state before the fragment's state is written.
        viewModel.saveState()
        super.onSaveInstanceState(outState)
    }

    /** @suppress */
    private fun initLoginButtonAnimator() {
        // Builds the animator with a width taken from a dimension resource. It is rebuilt below
        // once the real measured width is known.
        loginButtonAnimator = ButtonAnimator(binding.loginButton)
            .enabledBackground(R.drawable.button_enable_background)
            .enabledText(getString(R.string.login_button_connect))
            .enabledTextColor(Color.WHITE)
            .disabledBackground(R.drawable.button_disable_background)
            .disabledText(getString(R.string.login_button_connect))
            .disabledTextColor(Color.WHITE)
            .spinning(R.drawable.button_spinning_background)
            .alphaAnimation(false)
            .width(resources.getDimensionPixelSize(R.dimen.button_width))
            .load()

        binding.loginButton.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed on its first call, so the width is corrected once, after the first
                // layout pass, when binding.loginButton.width is no longer 0.
                binding.loginButton.viewTreeObserver.removeOnGlobalLayoutListener(this)

                loginButtonAnimator.width(binding.loginButton.width).load()
            }
        })
    }

    /** @suppress */
    private fun initLiveData() {
        // Null payloads are ignored, so an event without an email leaves the field untouched.
        viewModel.setEmailLiveData.observe(viewLifecycleOwner, EventObserver {
            it?.let { email ->
                binding.emailInput.setText(email)
            }
        })

        viewModel.setPasswordLiveData.observe(viewLifecycleOwner, EventObserver {
            it?.let { password ->
                binding.passwordInput.setText(password)
            }
        })

        // Only a true payload clears the field, which also fires the password TextWatcher with two
        // values whose password is empty.
        viewModel.clearPasswordLiveData.observe(viewLifecycleOwner, EventObserver { clear ->
            if (clear) {
                binding.passwordInput.setText("")
            }
        })

        viewModel.showLoginErrorLiveData.observe(viewLifecycleOwner, EventObserver {
            it?.let { loginError ->
                showLoginError(loginError)
            }
        })

        viewModel.loginSuccessLiveData.observe(viewLifecycleOwner, EventObserver { launchMainActivity ->
            if (launchMainActivity) openMainActivity()
        })

        // A plain Observer, unlike the others. LiveData hands the current value to each new
        // observer, so the button state is reapplied whenever the view is recreated.
        viewModel.resetButtonInputEnableLiveData.observe(viewLifecycleOwner, Observer {
            loginButtonAnimator.reset(it)
        })

        // Animations are skipped when isTest() is true, while the events themselves are still
        // consumed.
        viewModel.startSendButtonAnimator.observe(viewLifecycleOwner, EventObserver { startAnimation ->
            if (startAnimation && !isTest()) loginButtonAnimator.start()
        })

        viewModel.stopSendButtonAnimator.observe(viewLifecycleOwner, EventObserver { stopAnimation ->
            if (stopAnimation && !isTest()) {
                loginButtonAnimator.stop {}
            }
        })

        viewModel.endSendButtonAnimator.observe(viewLifecycleOwner, EventObserver { endAnimation ->
            if (endAnimation && !isTest()) {
                loginButtonAnimator.end {}
            }
        })
    }

    /** @suppress */
    private fun showLoginError(loginError: LoginViewModel.LoginError) {
        // Without an attached context, no snackbar is built.
        context?.let {
            val view: View = binding.loginFragment
            // The type is fixed to ERROR, so only the first branch of the styling when below runs.
            val type = SnackbarType.ERROR
            val snackbar = when (loginError) {
                // Only INVALID_CREDENTIALS gets a Reset action, which opens the reset-password
                // screen with the typed email. Every other error shows just its message.
                LoginViewModel.LoginError.INVALID_CREDENTIALS -> {
                    val message = it.resources.getString(loginError.stringResId)
                    val errorSnackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
                    errorSnackbar.action(resources.getString(R.string.common_reset)) {
                        openResetPassword()
                    }
                    errorSnackbar
                }
                else -> {
                    val message = it.resources.getString(loginError.stringResId)
                    Snackbar.make(view, message, Snackbar.LENGTH_LONG)
                }
            }

            // Style the snackbar according to its type
            when (type) {
                SnackbarType.ERROR -> {
                    snackbar.view.setBackgroundColor(
                        ContextCompat.getColor(view.context, com.quavitro.messenger.core.R.color.mountain_mist)
                    )
                    // The action in white, as the text: the theme's half-strength primary barely shows on the grey.
                    snackbar.setActionTextColor(ContextCompat.getColor(view.context, com.quavitro.messenger.core.R.color.white))
                    (snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView).maxLines = 5
                }
                SnackbarType.SUCCESS -> {
                    snackbar.view.setBackgroundColor(
                        ContextCompat.getColor(view.context, com.quavitro.messenger.core.R.color.white)
                    )
                    val textView = snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
                    textView.setTextColor(ContextCompat.getColor(view.context, com.quavitro.messenger.core.R.color.malachite))
                    textView.maxLines = 5
                }
                else -> {
                }
            }
            snackbar.show()

            currentSnackbar = snackbar
        }
    }

    /** @suppress */
    private fun openResetPassword() {
        val email = binding.emailInput.text.toString().trim()
        val directions = QuaviTroLoginFragmentDirections.actionQuaviTroLoginFragmentToResetPasswordFragment(email)

        NavHostFragment.findNavController(this).navigate(directions)
    }

    /** @suppress */
    private fun openMainActivity() {
        activity?.let {
            val intent = Actions.openMainActivityIntent(it)
            // A push notification stored in the login activity's intent is carried over to the
            // main activity's intent. It is then removed from the current intent so it is not read
            // again.
            val extra = it.intent.getParcelableExtra<PushNotification>("NotificationService_PUSH_NOTIFICATION_INTENT")
            it.intent.removeExtra("NotificationService_PUSH_NOTIFICATION_INTENT")
            if (extra != null) {
                intent.putExtra("NotificationService_PUSH_NOTIFICATION_INTENT", extra)
            }
            it.startActivity(intent)
            // Finishing the login activity keeps it off the back stack behind the main activity.
            it.finish()
        }
    }

    /** @suppress */
    private fun checkEmailAddress() = with(binding) {
        // Validates only after the user has left the field. An empty field returns early and
        // changes no error state.
        if (!emailInput.isFocused) {
            if (emailInput.text.isNullOrEmpty()) return@with

            val isEmailValid = emailInput.text.toString().isValidEmail()

            if (isEmailValid) {
                emailInputLayout.isErrorEnabled = false
                emailInputLayout.error = null
            } else if (!isEmailValid) {
                emailInputLayout.isErrorEnabled = true
                // A single-space error turns on the layout's error styling without any visible
                // message text.
                emailInputLayout.error = " "

                // Hide the error message view
                if (emailInputLayout.childCount == 2) emailInputLayout.getChildAt(1).gone()
            }
        }
    }
}
