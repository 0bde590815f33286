/*
 * Events that report a token result: the token on success, and the error with the email or the
 * token on failure.
 */
package com.quavitro.messenger.core.authentication.services.events

import com.quavitro.messenger.core.authentication.services.models.AccessToken

class RequestAccessTokenSucceed(val token: AccessToken)

class RequestAccessTokenFailed(val error: Throwable, val email: String)

class RevokeAccessTokenFailed(val error: Throwable, val token: String)
