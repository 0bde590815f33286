package com.quavitro.messenger.login.services.models

/**
 * The Auth0 application the Ibbu login signs in with: its client, tenant domain, API audience and
 * the scheme of the web-auth callback.
 */
data class Auth0Information(
    val clientId: String,
    val domain: String,
    val audience: String,
    val scheme: String
)
