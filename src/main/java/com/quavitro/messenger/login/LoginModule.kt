/*
 * Keeps the process-wide AuthenticationInformation, picked by which init overload runs; one of
 * them must run before authenticationInformation is read, or the lateinit access throws
 * UninitializedPropertyAccessException.
 */
package com.quavitro.messenger.login

import com.quavitro.messenger.login.services.models.Auth0Information

object LoginModule {

    lateinit var authenticationInformation: AuthenticationInformation

    const val MODULE_NAME = "LoginModule"

    fun init(forgotEndpoints: Array<String>, launchDarklyKey: String) {
        authenticationInformation =
            AuthenticationInformation.QuaviTroAuthenticationInformation(forgotEndpoints, launchDarklyKey)
    }

    /**
     * Supplying Auth0Information selects the Ibbu variant, which makes LoginActivity load the Ibbu
     * navigation graph.
     */
    fun init(
        auth0Information: Auth0Information,
        forgotEndpoints: Array<String>,
        launchDarklyKey: String
    ) {
        authenticationInformation =
            AuthenticationInformation.IbbuAuthenticationInformation(auth0Information, forgotEndpoints, launchDarklyKey)
    }
}
