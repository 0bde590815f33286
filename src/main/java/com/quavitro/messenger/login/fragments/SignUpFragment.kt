/*
 * Drives the sign-up screen by passing the email and password edits and the button taps to an
 * activity-scoped SignUpViewModel, then showing what that view model publishes back through
 * LiveData. onViewCreated sets things up in a fixed order: toolbar, button animator, terms text,
 * listeners and observers, and only then the one-time view model init. An edit to either field
 * sends both current values, and the view model answers with five password-rule flags that tick or
 * untick CheckTextViews. It also sends button-animation, error and success events. Success
 * launches the onboarding activity and closes this one, errors appear as snackbars, and the email
 * format is checked here when that field loses focus.
 */
package com.quavitro.messenger.login.fragments

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannedString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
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
import com.quavitro.messenger.core.utils.text.fromHtmlCompat
import com.quavitro.messenger.core.utils.text.isValidEmail
import com.quavitro.messenger.core.utils.text.stripUnderlines
import com.quavitro.messenger.core.utils.text.toHtmlCompat
import com.quavitro.messenger.core.utils.view.SnackbarType
import com.quavitro.messenger.core.utils.view.action
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.login.databinding.SignUpFragmentBinding
import com.quavitro.messenger.login.viewmodels.SignUpViewModel
import com.quavitro.messenger.login.viewmodels.SignUpViewModel.SignUpError
import com.quavitro.messenger.login.views.CheckTextView
import com.quavitro.messenger.login.R

class SignUpFragment : VMBaseFragment<SignUpViewModel, SignUpFragmentBinding>() {

    /**
     * Scoped to the activity, so this fragment's views share the same instance and its state while
     * the activity lives, including across configuration changes.
     */
    override val viewModel: SignUpViewModel by activityViewModels()
    private lateinit var signUpButtonAnimator: ButtonAnimator
    /**
     * Set at the end of every onViewCreated. It lives on the fragment instance rather than on the
     * view, so it stays true when only the view is rebuilt and savedInstanceState arrives as null.
     */
    private var viewModelInitialized = false


    override fun getViewBinding() = SignUpFragmentBinding.inflate(layoutInflater)

    companion object {
        const val TAG = "SignUpFragment"

        private const val PRIVACY_POLICY_LINK =
            "https://static.company.example/uploads/docs/privacy_policy.pdf"

        private const val SERVICES_AGREEMENT_LINK =
            "https://static.company.example/uploads/docs/service_agreement.pdf"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initActionBar()
        initSignUpButtonAnimator()
        initTermsOfService()
        initListeners()
        initLiveData()
        // Only on a fresh start; after recreation or a return from the back stack the
        // activity-scoped view model already holds its state, and calling init again would reset it.
        if (savedInstanceState == null && !viewModelInitialized) {
            viewModel.init()
        }
        viewModelInitialized = true
    }

    /**
     * Asks the view model to save its state before super writes the fragment's own state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        viewModel.saveState()
        super.onSaveInstanceState(outState)
    }

    /**
     * Does nothing when the host is not an AppCompatActivity. Otherwise the binding's toolbar
     * becomes the support action bar, with an up arrow and the sign-up title.
     */
    private fun initActionBar() {
        (activity as? AppCompatActivity)?.apply {
            setSupportActionBar(binding.toolbar)
            title = getString(R.string.sign_up_title)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun initSignUpButtonAnimator() {
        // animator init
        signUpButtonAnimator = ButtonAnimator(binding.signUpButton)
            .enabledBackground(R.drawable.button_enable_background)
            .enabledText(getString(R.string.sign_up_as_an_expert_button))
            .enabledTextColor(Color.WHITE)
            .disabledBackground(R.drawable.button_disable_background)
            .disabledText(getString(R.string.sign_up_as_an_expert_button))
            .disabledTextColor(Color.WHITE)
            .spinning(R.drawable.button_spinning_background)
            .alphaAnimation(false)
            .load()

        // measure setup
        binding.signUpButton.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            // The button has no width until it is laid out, so the animator is loaded again with
            // the measured width on the first layout pass. Removing the listener first makes this
            // run once per view.
            override fun onGlobalLayout() {
                binding.signUpButton.viewTreeObserver.removeOnGlobalLayoutListener(this)
                signUpButtonAnimator.width(binding.signUpButton.width).load()
            }
        })
    }

    private fun initTermsOfService() {
        // getText keeps the resource's styling, and toHtmlCompat turns it into an HTML string. The
        // format placeholders are filled in on that string, privacy policy link first and services
        // agreement second, before it is parsed back into spans.
        val termsOfService = SpannedString(getText(R.string.terms_of_service_message)).toHtmlCompat()
        binding.termsOfService.text =
            String.format(termsOfService, PRIVACY_POLICY_LINK, SERVICES_AGREEMENT_LINK)
                .fromHtmlCompat()
        // Without LinkMovementMethod the link spans would be drawn, but tapping them would do
        // nothing.
        binding.termsOfService.movementMethod = LinkMovementMethod.getInstance()
        binding.termsOfService.stripUnderlines()
    }

    /**
     * Init listeners
     */
    private fun initListeners() {
        // Fires both when the field gains focus and when it loses it. checkEmailAddress returns
        // early while the field is focused, so validation in effect runs only on focus loss.
        binding.emailInput.onFocusChangeListener = View.OnFocusChangeListener { _, _ ->
            checkEmailAddress()
        }

        // On email text change
        binding.emailInput.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(cs: CharSequence?, arg1: Int, arg2: Int, arg3: Int) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Both fields are sent on every email edit so the view model always sees the current
            // pair. The password watcher below does the same.
            override fun afterTextChanged(p0: Editable?) {
                viewModel.emailTextChanged(
                    binding.emailInput.text.toString(),
                    binding.passwordInput.text.toString()
                )
            }
        })

        // On password text change
        binding.passwordInput.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(cs: CharSequence?, arg1: Int, arg2: Int, arg3: Int) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(p0: Editable?) {
                viewModel.passwordTextChanged(
                    binding.emailInput.text.toString(),
                    binding.passwordInput.text.toString()
                )
            }
        })

        binding.signUpButton.setOnClickListener {
            // activity may be null at this point and is passed through unchanged.
            viewModel.signUp(
                activity,
                binding.emailInput.text.toString(),
                binding.passwordInput.text.toString()
            )
        }

        // Each of the three social sign-up buttons is ignored while the fragment has no activity.
        binding.signUpFacebookButton.setOnClickListener {
            activity?.let { viewModel.signUpLoginFacebook(it) }
        }

        binding.signUpGoogleButton.setOnClickListener {
            activity?.let { viewModel.signUpLoginGoogle(it) }
        }

        binding.signUpAppleButton.setOnClickListener {
            activity?.let { viewModel.signUpLoginApple(it) }
        }

        binding.loginButton.setOnClickListener {
            openLoginFragment()
        }
    }

    /**
     * Reached from the login button and from the snackbar action shown for an existing user.
     */
    private fun openLoginFragment() {

        val navController = NavHostFragment.findNavController(this)
        navController.navigate(R.id.action_signUpFragment_to_loginFragment)
    }

    /**
     * Init all live data
     */
    private fun initLiveData() {
        // Every observer is bound to viewLifecycleOwner, so it detaches when the view is destroyed
        // and is attached again by the next onViewCreated. Only a true value acts here: it starts
        // the onboarding activity and finishes this one, so Back does not return to sign-up.
        viewModel.signUpSuccessLiveData.observe(viewLifecycleOwner, EventObserver {
            if (it) {
                activity?.let {
                    it.startActivity(Actions.openOnBoardingActivityIntent(it))
                    it.finish()
                }
            }
        })

        viewModel.showSignUpErrorLiveData.observe(viewLifecycleOwner, EventObserver {
            it?.let { showSignUpError(it) }
        })

        // Uses a plain Observer, unlike the EventObserver-wrapped streams around it, and passes
        // the value straight to reset.
        viewModel.resetButtonInputEnableLiveData.observe(viewLifecycleOwner, Observer {
            signUpButtonAnimator.reset(it)
        })

        // When isTest() is true, the start, stop and end calls are all skipped and the button is
        // left unanimated.
        viewModel.startSendButtonAnimator.observe(viewLifecycleOwner, EventObserver {
            if (it && !isTest()) {
                signUpButtonAnimator.start()
            }
        })

        viewModel.stopSendButtonAnimator.observe(viewLifecycleOwner, EventObserver {
            if (it && !isTest()) {
                signUpButtonAnimator.stop {}
            }
        })

        viewModel.endSendButtonAnimator.observe(viewLifecycleOwner, EventObserver {
            if (it && !isTest()) {
                signUpButtonAnimator.end {}
            }
        })

        // Check password data
        viewModel.passwordHasAtLeast10CharactersLiveData.observe(viewLifecycleOwner, Observer {
            // The five rule flags are each observed directly and redrawn on every value, so the
            // rows always follow the latest result from the view model.
            updateAtLeast10CharactersMessage(it)
        })

        viewModel.passwordHasAtLeast1NumberLiveData.observe(viewLifecycleOwner, Observer {
            updateAtLeast1NumberMessage(it)
        })

        viewModel.passwordHasAtLeast1LowercaseLiveData.observe(viewLifecycleOwner, Observer {
            updateAtLeast1LowercaseMessage(it)
        })

        viewModel.passwordHasAtLeast1UppercaseLiveData.observe(viewLifecycleOwner, Observer {
            updateAtLeast1UppercaseMessage(it)
        })

        viewModel.passwordHasAtLeast1SpecialCharacterLiveData.observe(viewLifecycleOwner, Observer {
            updateAtLeast1SpecialCharacterMessage(it)
        })
    }

    //// Password checker messages ////

    private fun updateAtLeast10CharactersMessage(hasAtLeast10Characters: Boolean) {
        // Each of the five helpers below maps its flag to CHECKED or UNCHECKED on its own
        // CheckTextView. A false flag always unticks the row, even if it was ticked before.
        if (hasAtLeast10Characters) {
            binding.atLeast10CharactersMessage.setState(CheckTextView.State.CHECKED)
        } else {
            binding.atLeast10CharactersMessage.setState(CheckTextView.State.UNCHECKED)
        }
    }

    private fun updateAtLeast1UppercaseMessage(hasAtLeast1Uppercase: Boolean) {
        if (hasAtLeast1Uppercase) {
            binding.atLeast1UppercaseMessage.setState(CheckTextView.State.CHECKED)
        } else {
            binding.atLeast1UppercaseMessage.setState(CheckTextView.State.UNCHECKED)
        }
    }

    private fun updateAtLeast1LowercaseMessage(hasAtLeast1Lowercase: Boolean) {
        if (hasAtLeast1Lowercase) {
            binding.atLeast1LowercaseMessage.setState(CheckTextView.State.CHECKED)
        } else {
            binding.atLeast1LowercaseMessage.setState(CheckTextView.State.UNCHECKED)
        }
    }

    private fun updateAtLeast1NumberMessage(hasAtLeast1Number: Boolean) {
        if (hasAtLeast1Number) {
            binding.atLeast1NumberMessage.setState(CheckTextView.State.CHECKED)
        } else {
            binding.atLeast1NumberMessage.setState(CheckTextView.State.UNCHECKED)
        }
    }

    private fun updateAtLeast1SpecialCharacterMessage(hasAtLeast1SpecialCharacter: Boolean) {
        if (hasAtLeast1SpecialCharacter) {
            binding.atLeast1SpecialCharacterMessage.setState(CheckTextView.State.CHECKED)
        } else {
            binding.atLeast1SpecialCharacterMessage.setState(CheckTextView.State.UNCHECKED)
        }
    }


    /**
     * Shows a snackbar for the given sign up error
     */
    private fun showSignUpError(signUpError: SignUpError) {
        // Without a context, no snackbar is built and currentSnackbar is left as it was.
        context?.let {
            val view: View = binding.signUpFragment
            val snackbar = when (signUpError) {
                // Only USER_ALREADY_EXIST adds a sign-in action, which opens the login screen.
                // Every other error shows just its message for LENGTH_LONG.
                SignUpError.USER_ALREADY_EXIST -> {
                    Snackbar.make(view, it.resources.getString(signUpError.stringResId), Snackbar.LENGTH_LONG)
                        .apply {
                            action(resources.getString(R.string.sign_in_button)) {
                                openLoginFragment()
                            }
                        }
                }

                else -> {
                    Snackbar.make(view, it.resources.getString(signUpError.stringResId), Snackbar.LENGTH_LONG)
                }
            }

            val type = SnackbarType.ERROR
            when (type) {
                // The ERROR styling gives the snackbar the mountain_mist background and lets its
                // message wrap to at most five lines.
                SnackbarType.ERROR -> {
                    snackbar.view.setBackgroundColor(
                        ContextCompat.getColor(view.context, com.quavitro.messenger.core.R.color.mountain_mist)
                    )
                    val textView = snackbar.view
                        .findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
                    textView.maxLines = 5
                }

                SnackbarType.SUCCESS -> {
                    snackbar.view.setBackgroundColor(
                        ContextCompat.getColor(view.context, com.quavitro.messenger.core.R.color.white)
                    )
                    val textView = snackbar.view
                        .findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
                    textView.setTextColor(
                        ContextCompat.getColor(view.context, com.quavitro.messenger.core.R.color.malachite)
                    )
                    textView.maxLines = 5
                }

                else -> {}
            }

            snackbar.show()
            // After show, the snackbar is kept in currentSnackbar, a member this class does not
            // declare.
            currentSnackbar = snackbar
        }
    }


    private fun checkEmailAddress() {
        // An empty field keeps whatever error state it already had. Only non-empty, unfocused
        // input is judged.
        if (!binding.emailInput.isFocused) {
            if (binding.emailInput.text?.isNotEmpty() == true) {
                val isValid = binding.emailInput.text.toString().isValidEmail()

                when {
                    isValid -> {
                        // Valid input clears both the error flag and the message.
                        binding.emailInputLayout.isErrorEnabled = false
                        binding.emailInputLayout.error = null
                    }

                    !isValid -> {
                        binding.emailInputLayout.isErrorEnabled = true
                        // Using a single space rather than null turns the error state on while
                        // showing no readable message.
                        binding.emailInputLayout.error = " "
                        // Hide the second child of the layout when it is present
                        if (binding.emailInputLayout.childCount == 2) {
                            binding.emailInputLayout.getChildAt(1).gone()
                        }
                    }
                }
            }
        }
    }
}
