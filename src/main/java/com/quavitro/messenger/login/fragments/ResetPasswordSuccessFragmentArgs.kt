/*
 * Converts the success screen's email argument between a Bundle and a typed object; the navArgs
 * delegate in ResetPasswordSuccessFragment reads it through fromBundle.
 */
package com.quavitro.messenger.login.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class ResetPasswordSuccessFragmentArgs(
    val email: String = ""
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("email", this.email)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ResetPasswordSuccessFragmentArgs {
            bundle.setClassLoader(ResetPasswordSuccessFragmentArgs::class.java.classLoader)
            val __email : String
            if (bundle.containsKey("email")) {
                // Null under a present key throws, while only a missing key defaults to an empty
                // string.
                __email = bundle.getString("email") ?:
                        throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.")
            } else {
                __email = ""
            }
            return ResetPasswordSuccessFragmentArgs(__email)
        }
    }
}
