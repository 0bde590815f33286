/*
 * Builds the navigation directions for leaving the login screen: a plain action towards sign-up
 * that carries no arguments, and a reset-password action that carries an email string in the
 * argument Bundle it returns.
 */
package com.quavitro.messenger.login.fragments

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.quavitro.messenger.login.R

class LoginFragmentDirections private constructor() {
  companion object {
    fun actionLoginFragmentToSignUpFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_loginFragment_to_signUpFragment)

    fun actionLoginFragmentToResetPasswordFragment(email: String = ""): NavDirections =
        ActionLoginFragmentToResetPasswordFragment(
            email)
  }

  private data class ActionLoginFragmentToResetPasswordFragment(
    val email: String = ""
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_loginFragment_to_resetPasswordFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The email is stored under the key "email". When the caller passed nothing, the default
      // from the factory method is stored instead.
      result.putString("email", this.email)
      return result
    }
  }
}
