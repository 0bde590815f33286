/*
 * Builds the navigation action from the reset-password screen to its success screen, passing the
 * email along as a Bundle argument.
 */
package com.quavitro.messenger.login.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.quavitro.messenger.login.R

class ResetPasswordFragmentDirections private constructor() {
    private data class ActionResetPasswordFragmentToResetPasswordSuccessFragment(
        val email: String = ""
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_resetPasswordFragment_to_resetPasswordSuccessFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            // Uses the same "email" key that ResetPasswordSuccessFragmentArgs.fromBundle reads, so
            // the success screen receives this value.
            result.putString("email", this.email)
            return result
        }
    }

    companion object {
        fun actionResetPasswordFragmentToResetPasswordSuccessFragment(email: String = ""):
                NavDirections = ActionResetPasswordFragmentToResetPasswordSuccessFragment(email)
    }
}
