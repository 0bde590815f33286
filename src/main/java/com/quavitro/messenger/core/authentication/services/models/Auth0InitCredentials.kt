/*
 * Bundles a client id, domain and audience as one immutable value.
 */
package com.quavitro.messenger.core.authentication.services.models

data class Auth0InitCredentials(
        val clientId: String,
        val domain: String,
        val audience: String
)
