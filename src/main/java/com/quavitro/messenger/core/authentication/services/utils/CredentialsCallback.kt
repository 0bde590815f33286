/*
 * One method for success with credentials, and one for failure with no detail.
 */
package com.quavitro.messenger.core.authentication.services.utils

/**
 * Result of AuthenticationController.getAuth0Credentials.
 */
interface CredentialsCallback {
    fun onSuccess(credentials: Credentials)

    fun onFailure()
}
