/*
 * Builds navigation directions from the login fragment to the reset-password destination. The
 * directions carry an email argument.
 */
package com.quavitro.messenger.login.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.quavitro.messenger.login.R

class QuaviTroLoginFragmentDirections private constructor() {
  private data class ActionQuaviTroLoginFragmentToResetPasswordFragment(
    val email: String = ""
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_quaviTroLoginFragment_to_resetPasswordFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // Stored under the key "email"; when no email is passed, the empty-string default is stored.
      result.putString("email", this.email)
      return result
    }
  }

  companion object {
    /**
     * Public entry point. The returned NavDirections hides the private data class.
     */
    fun actionQuaviTroLoginFragmentToResetPasswordFragment(email: String = ""): NavDirections =
        ActionQuaviTroLoginFragmentToResetPasswordFragment(email)
  }
}
