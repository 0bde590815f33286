package com.quavitro.messenger.core.profile.services

import com.google.gson.Gson
import com.quavitro.messenger.core.preferences.getPreference
import com.quavitro.messenger.core.preferences.removePreference
import com.quavitro.messenger.core.preferences.setPreference
import com.quavitro.messenger.core.profile.services.models.Profile

/**
 * Keeps the signed-in user's [Profile] in the preferences, as JSON, so that it outlives the process.
 */
object ProfilePreferences {

    private const val PREFS_PROFILE = "ProfilePreferences.PREFS_PROFILE"

    /**
     * Null when no profile is stored.
     */
    fun get(): Profile? =
        getPreference(PREFS_PROFILE, "").takeIf { it.isNotEmpty() }?.let { Gson().fromJson(it, Profile::class.java) }

    fun save(profile: Profile) = setPreference(PREFS_PROFILE, Gson().toJson(profile))

    fun remove() = removePreference(PREFS_PROFILE)
}
