package com.quavitro.messenger.core.authentication.services.models

/**
 * Response to a token revocation query.
 * @param message informative message from the service
 */
data class RevocationResponse(
        val message: String
)
