/*
 * Runs a login screen by sending email and password edits and button taps to an activity-scoped
 * LoginViewModel. It then reacts to the view model's LiveData by filling or clearing fields,
 * animating the sign-in button, showing error snackbars or starting the main activity.
 * onViewCreated wires everything up, and the animator is built before the observers because
 * several observers call it. The view model is shared with the host activity, so its state lasts
 * beyond this view. init runs only on a fresh creation, and saveState runs before instance state
 * is saved.
 */
package com.quavitro.messenger.login.fragments

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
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
import com.quavitro.messenger.login.databinding.LoginFragmentBinding
import com.quavitro.messenger.login.viewmodels.LoginViewModel
import com.quavitro.messenger.notification.services.models.PushNotification

class LoginFragment : VMBaseFragment<LoginViewModel, LoginFragmentBinding>() {

    /**
     * Assigned in initLoginButtonAnimator; the animator observers in initLiveData read it, so
     * reading it before that call would throw UninitializedPropertyAccessException.
     */
    private lateinit var loginButtonAnimator: ButtonAnimator

    override fun getViewBinding(): LoginFragmentBinding = LoginFragmentBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initActionBar()
        initLoginButtonAnimator()
        initLiveData()

        // Logs out only when the argument is present and true; null arguments or a missing key
        // skip the call.
        if (arguments?.getBoolean(LOGOUT_EXTRA) == true) {
            viewModel.logout()
        }

        // Runs on both focus gain and loss, but checkEmailAddress does nothing while the field is
        // focused, so only leaving the field validates it.
        binding.emailInput.setOnFocusChangeListener { _, _ ->
            checkEmailAddress()
        }

        binding.emailInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) = Unit
            override fun onTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) = Unit
            override fun afterTextChanged(p0: Editable?) {
                // Both current values are sent on every edit, so the view model sees the pair and
                // not just the field that changed.
                viewModel.emailTextChanged(binding.emailInput.text.toString(), binding.passwordInput.text.toString())
            }
        })

        binding.passwordInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) = Unit
            override fun onTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) = Unit
            override fun afterTextChanged(p0: Editable?) {
                viewModel.passwordTextChanged(binding.emailInput.text.toString(), binding.passwordInput.text.toString())
            }
        })

        // Any editor action, whatever its id, submits the form; the lambda returns performClick's
        // result as the listener's handled flag.
        binding.passwordInput.setOnEditorActionListener { _, _, _ ->
            binding.passwordInput.hideKeyboard()
            binding.loginButton.performClick()
        }

        binding.forgotPasswordLink.setOnClickListener {
            openResetPassword()
        }

        binding.loginButton.setOnClickListener {
            // activity is passed even when it may be null, unlike the social buttons below, which
            // do nothing while the fragment is detached.
            viewModel.login(activity, binding.emailInput.text.toString(), binding.passwordInput.text.toString())
        }

        binding.loginFacebookButton.setOnClickListener {
            activity?.let { activity ->
                viewModel.signUpLoginFacebook(activity)
            }
        }

        binding.loginGoogleButton.setOnClickListener {
            activity?.let { activity ->
                viewModel.signUpLoginGoogle(activity)
            }
        }

        binding.loginAppleButton.setOnClickListener {
            activity?.let { activity ->
                viewModel.signUpLoginApple(activity)
            }
        }

        binding.signUpButton.setOnClickListener {
            openSignUpFragment()
        }

        // A null bundle means a first creation; after recreation the shared view model keeps its
        // state and init is not repeated.
        if (savedInstanceState == null) {
            viewModel.init()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        viewModel.saveState()
        super.onSaveInstanceState(outState)
    }

    /**
     * Scoped to the host activity, so other fragments in that activity get the same instance and
     * it survives configuration changes.
     */
    override val viewModel: LoginViewModel by activityViewModels()

    /**
     * If the host is not an AppCompatActivity, the toolbar is never installed and no title is set.
     */
    private fun initActionBar() {
        (activity as? AppCompatActivity)?.run {
            setSupportActionBar(binding.toolbar)
            title = getString(R.string.login_title)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun initLoginButtonAnimator() {
        // The enabled and disabled states share text and white text colour and differ only by
        // background.
        loginButtonAnimator = ButtonAnimator(binding.loginButton)
            .enabledBackground(R.drawable.button_enable_background)
            .enabledText(getString(R.string.sign_in_button))
            .enabledTextColor(Color.WHITE)
            .disabledBackground(R.drawable.button_disable_background)
            .disabledText(getString(R.string.sign_in_button))
            .disabledTextColor(Color.WHITE)
            .spinning(R.drawable.button_spinning_background)
            .alphaAnimation(false)
            .load()

        // Before layout, the button's width is still 0. This one-shot listener removes itself
        // first so it runs once, then reloads the animator with the measured width.
        binding.loginButton.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {
                binding.loginButton.viewTreeObserver.removeOnGlobalLayoutListener(this)
                loginButtonAnimator
                    .width(binding.loginButton.width)
                    .load()
            }
        })
    }

    private fun openSignUpFragment() {
        NavHostFragment.findNavController(this).navigate(R.id.action_loginFragment_to_signUpFragment)
    }

    private fun initLiveData() {
        viewModel.setEmailLiveData.observe(viewLifecycleOwner, EventObserver {
            it?.let {
                binding.emailInput.setText(it)
            }
        })

        viewModel.clearPasswordLiveData.observe(viewLifecycleOwner, EventObserver {
            if (it) {
                binding.passwordInput.setText("")
            }
        })

        viewModel.loginSuccessLiveData.observe(viewLifecycleOwner, EventObserver {
            if (it) {
                openMainActivity()
            }
        })

        viewModel.showLoginErrorLiveData.observe(viewLifecycleOwner, EventObserver {
            it?.let {
                showLoginError(it)
            }
        })

        // A plain Observer, unlike the others, so on a new view LiveData delivers the latest
        // enable state again and the button is restored.
        viewModel.resetButtonInputEnableLiveData.observe(viewLifecycleOwner, Observer { isEnabled ->
            loginButtonAnimator.reset(isEnabled)
        })

        viewModel.startSendButtonAnimator.observe(viewLifecycleOwner, EventObserver {
            // The spinning animation is skipped whenever isTest() is true; the same check guards
            // stop and end below.
            if (it && !isTest()) {
                loginButtonAnimator.start()
            }
        })

        viewModel.stopSendButtonAnimator.observe(viewLifecycleOwner, EventObserver {
            if (it && !isTest()) {
                loginButtonAnimator.stop {}
            }
        })

        viewModel.endSendButtonAnimator.observe(viewLifecycleOwner, EventObserver {
            if (it && !isTest()) {
                loginButtonAnimator.end {}
            }
        })
    }

    /**
     * With no context, no snackbar is shown and currentSnackbar keeps its previous value.
     */
    private fun showLoginError(loginError: LoginViewModel.LoginError) {
        context?.let { context ->
            currentSnackbar = when (loginError) {
                // Only invalid credentials get a reset action, which opens password reset with the
                // typed email.
                LoginViewModel.LoginError.INVALID_CREDENTIALS -> {
                    binding.loginFragment.snack(
                        title = context.resources.getString(loginError.stringResId),
                        type = SnackbarType.ERROR
                    ) {
                        action(resources.getString(R.string.common_reset)) {
                            openResetPassword()
                        }
                    }
                }
                else -> {
                    binding.loginFragment.snack(
                        title = context.resources.getString(loginError.stringResId),
                        type = SnackbarType.ERROR
                    ) {}
                }
            }
        }
    }

    // Builds a long snackbar on this view, applies the block, styles it by type and shows it
    private inline fun View.snack(title: String, type: SnackbarType, block: Snackbar.() -> Unit): Snackbar {
        // Styling is applied after the caller's block, so an action added in the block is already
        // present when the action colour is set.
        val snackbar = Snackbar.make(this, title, Snackbar.LENGTH_LONG)
        snackbar.block()
        when (type) {
            SnackbarType.ERROR -> {
                snackbar.view.setBackgroundColor(
                    ContextCompat.getColor(context, com.quavitro.messenger.core.R.color.mountain_mist)
                )
                // The action in white, as the text: the theme's half-strength primary barely shows on the grey.
                snackbar.setActionTextColor(ContextCompat.getColor(context, com.quavitro.messenger.core.R.color.white))
                val textView = snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
                // Lets longer error messages wrap to five lines.
                textView.maxLines = 5
            }
            SnackbarType.SUCCESS -> {
                snackbar.view.setBackgroundColor(
                    ContextCompat.getColor(context, com.quavitro.messenger.core.R.color.white)
                )
                val textView = snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
                textView.setTextColor(ContextCompat.getColor(context, com.quavitro.messenger.core.R.color.malachite))
                textView.maxLines = 5
            }
            else -> Unit
        }
        snackbar.show()
        return snackbar
    }

    private fun openResetPassword() {
        // Trimmed so that stray spaces are not carried into the reset screen; an empty field
        // passes an empty string.
        val email = binding.emailInput.text.toString().trim()
        val action = LoginFragmentDirections.actionLoginFragmentToResetPasswordFragment(email)
        NavHostFragment.findNavController(this).navigate(action)
    }

    private fun openMainActivity() {
        activity?.let {
            val intent = Actions.openMainActivityIntent(it)

            // Check if there is a push notification event
            val pushNotification = it.intent.getParcelableExtra<PushNotification>("NotificationService_PUSH_NOTIFICATION_INTENT")

            // Remove the notification extra from the current activity intent
            it.intent.removeExtra("NotificationService_PUSH_NOTIFICATION_INTENT")

            pushNotification?.let {
                intent.putExtra("NotificationService_PUSH_NOTIFICATION_INTENT", it)
            }

            it.startActivity(intent)
            // Finishing removes the login activity from the back stack, so back does not return to
            // it.
            it.finish()
        }
    }

    private fun checkEmailAddress() {
        with(binding) {
            // An empty field is left as it is, so clearing the email does not clear an error
            // already shown.
            if (!emailInput.isFocused && !emailInput.text.isNullOrEmpty()) {
                val valid = emailInput.text.toString().isValidEmail()
                when {
                    valid -> {
                        emailInputLayout.isErrorEnabled = false
                        emailInputLayout.error = null
                    }
                    !valid -> {
                        emailInputLayout.isErrorEnabled = true
                        // A single space turns on the layout's error state with no readable
                        // message.
                        emailInputLayout.error = " "
                        // When the layout has exactly two children, the second is hidden; any
                        // other count leaves all children visible.
                        if (emailInputLayout.childCount == 2) {
                            emailInputLayout.getChildAt(1).gone()
                        }
                    }
                }
            }
        }
    }

    companion object {
        const val TAG = "LoginFragment"

        /**
         * Builds the argument key from TAG, e.g. "LoginFragment_LOGOUT_EXTRA", read in
         * onViewCreated to trigger a logout.
         */
        const val LOGOUT_EXTRA = "${TAG}_LOGOUT_EXTRA"
    }
}
