/*
 * Converts the reset-password screen's email argument between a Bundle and a typed object, using
 * the same "email" key in both directions.
 */
package com.quavitro.messenger.login.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class ResetPasswordFragmentArgs(
    val email: String = ""
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("email", this.email)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ResetPasswordFragmentArgs {
            bundle.setClassLoader(ResetPasswordFragmentArgs::class.java.classLoader)
            val __email : String
            if (bundle.containsKey("email")) {
                // A key that is present but holds null throws instead of falling back, so only an
                // absent key gives the empty default.
                __email = bundle.getString("email") ?:
                        throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.")
            } else {
                __email = ""
            }
            return ResetPasswordFragmentArgs(__email)
        }
    }
}
