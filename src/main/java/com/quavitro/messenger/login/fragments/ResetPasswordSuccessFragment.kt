/*
 * Shows the reset-password success message with the email passed by navigation, and returns to the
 * previous screen from either button.
 */
package com.quavitro.messenger.login.fragments

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.navArgs
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.common.ui.fragments.BaseFragment
import com.quavitro.messenger.login.databinding.ResetPasswordSuccessFragmentBinding

internal class ResetPasswordSuccessFragment : BaseFragment<ResetPasswordSuccessFragmentBinding>() {

    private val args: ResetPasswordSuccessFragmentArgs by navArgs()

    override fun getViewBinding() = ResetPasswordSuccessFragmentBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The email fills the placeholder in the forgot_success_subline string; an absent argument
        // puts an empty string there.
        binding.forgotPasswordSuccessFragmentMessage.text = String.format(
            this.resources.getString(R.string.forgot_success_subline),
            args.email
        )
        binding.forgotPasswordSuccessFragmentResetButton.setOnClickListener {
            // Both buttons do the same thing; the safe call skips the action when the fragment has
            // no activity.
            activity?.onBackPressed()
        }
        binding.forgotPasswordSuccessFragmentBackButton.setOnClickListener {
            activity?.onBackPressed()
        }
    }
}
