/*
 * Derives a follower's display name from its user's full name, or an empty string when the
 * follower has no user.
 */
package com.quavitro.messenger.livefeed.services.extensions

import com.quavitro.messenger.livefeed.services.models.Follower

val Follower.displayName: String
    get() = user?.fullName ?: ""
