/*
 * Builds argument-free NavDirections for the walkthrough screen's two outgoing navigation actions,
 * to login and to sign-up.
 */
package com.quavitro.messenger.login.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.quavitro.messenger.login.R

/**
 * The private constructor leaves the companion factories as the only entry point.
 */
class WalkThroughFragmentDirections private constructor() {
    companion object {
        fun actionWalkThroughFragmentToLoginFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_walkThroughFragment_to_loginFragment)

        fun actionWalkThroughFragmentToSignUpFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_walkThroughFragment_to_signUpFragment)
    }
}
