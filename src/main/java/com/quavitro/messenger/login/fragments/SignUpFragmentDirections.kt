/*
 * Offers the single action from the sign-up screen back to the login screen, an argument-free move
 * identified only by its action id.
 */
package com.quavitro.messenger.login.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.quavitro.messenger.login.R

class SignUpFragmentDirections private constructor() {
    companion object {
        fun actionSignUpFragmentToLoginFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_signUpFragment_to_loginFragment)
    }
}
