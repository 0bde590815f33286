/*
 * Derives display strings for a VCard: a location from city and country, a full name falling back
 * to the pseudo, and an avatar URL falling back to the avatar field.
 */
package com.quavitro.messenger.livefeed.services.extensions

import com.quavitro.messenger.core.utils.view.getFormattedAvatarUrl
import com.quavitro.messenger.livefeed.services.models.VCard

val VCard.location: String
    get() {
        // With city "Lyon" and country "France" this gives "Lyon France"; when both are null or
        // empty the result is null, returned as an empty string below.
        val location = when {
            city.isNullOrEmpty() -> country
            country.isNullOrEmpty() -> city
            else -> "$city $country"
        }

        return location ?: ""
    }

val VCard.fullName: String
    get() {
        var value: String = listOf(firstName, name).filter { it.isNotEmpty() }.joinToString(" ")

        // An empty result from two empty names falls back to the pseudo, or to an empty string
        // when that is null.
        if (value.isEmpty() || value.isBlank()) value = pseudo ?: ""

        return value
    }

@Suppress("UNCHECKED_CAST")
fun VCard.getAvatar(): String? {
    // A non-empty avatarUrl is returned as is; otherwise a String avatar, or the "uri" entry of a
    // Map avatar, is formatted.
    return if (avatarUrl.isNullOrEmpty()) {
        when (avatar) {
            is String -> (avatar as String).getFormattedAvatarUrl()
            is Map<*, *> -> (avatar as Map<String, String?>)["uri"]?.getFormattedAvatarUrl()
            else -> null
        }
    } else avatarUrl
}
