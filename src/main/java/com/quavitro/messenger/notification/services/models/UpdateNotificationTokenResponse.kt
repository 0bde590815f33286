/*
 * Module-internal wrapper that holds a single Data value.
 */
package com.quavitro.messenger.notification.services.models

internal data class UpdateNotificationTokenResponse(val data: Data)
