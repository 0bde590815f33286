/*
 * Offers the single action from the reset-password success screen to the login screen; it carries
 * no arguments, so it only wraps the action id.
 */
package com.quavitro.messenger.login.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.quavitro.messenger.login.R

class ResetPasswordSuccessFragmentDirections private constructor() {
    companion object {
        fun actionResetPasswordSuccessFragmentToQuaviTroLoginFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_resetPasswordSuccessFragment_to_quaviTroLoginFragment)
    }
}
