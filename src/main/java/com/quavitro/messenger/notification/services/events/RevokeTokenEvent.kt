package com.quavitro.messenger.notification.services.events

/**
 * Sent once the push token revoke has been tried, whatever its outcome.
 */
class RevokeTokenEvent(val deviceToken: String)
