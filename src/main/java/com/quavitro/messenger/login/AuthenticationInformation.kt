/*
 * Holds the login setup as a sealed choice of two variants that share the forgot endpoints and
 * launchDarklyKey; only the Ibbu variant also carries an Auth0Information.
 */
package com.quavitro.messenger.login

import com.quavitro.messenger.login.services.models.Auth0Information

sealed class AuthenticationInformation(
    val forgotEndpoints: Array<String>,
    val launchDarklyKey: String
) {
    class IbbuAuthenticationInformation(
        val auth0Information: Auth0Information,
        forgotEndpoints: Array<String>,
        launchDarklyKey: String
    ) : AuthenticationInformation(
        forgotEndpoints,
        launchDarklyKey
    )

    class QuaviTroAuthenticationInformation(
        forgotEndpoints: Array<String>,
        launchDarklyKey: String
    ) : AuthenticationInformation(
        forgotEndpoints,
        launchDarklyKey
    )
}
